/*
 * Clears base-mod state tied to a player during a full reset: shadow clones, stored death
 * snapshots, Totsuka seals, progression items and tagged attribute modifiers. Part of that state
 * is private, so preflight resolves it by reflection and must succeed before clearShadowClones or
 * clearNativeSnapshots use the cached handles. Item cleanup removes progression stacks entirely
 * and also strips serialized progression stacks nested inside other items' NBT.
 */
package com.pritavex.nydoexpansion.progression;

import com.pritavex.nydoexpansion.clan.ClanEnhancementService;
import com.pritavex.nydoexpansion.item.StoredEyeItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.combat.core.NYCombatManager;
import net.quavivel.entity.EntityKageBunshin;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.JutsuScrollInventory;
import net.quavivel.item.NinjaProgressionDeathCleaner;
import net.quavivel.susanoo.TotsukaSealSavedData;

final class NativeCharacterReset {
    /**
     * These handles stay null until preflight succeeds.
     */
    private static Field deathSnapshots;
    private static Field totsukaSeals;
    private static Method cancelCloneControl;

    // Resolves the private members of the base mod once, failing early if their shape has changed.
    static void preflight() throws ReflectiveOperationException {
        if (deathSnapshots != null) return;
        Field snapshots = NinjaProgressionDeathCleaner.class.getDeclaredField("DEATH_SNAPSHOTS");
        Field seals = TotsukaSealSavedData.class.getDeclaredField("seals");
        snapshots.setAccessible(true);
        seals.setAccessible(true);
        if (!(snapshots.get(null) instanceof Map)) throw new IllegalStateException("Native death snapshot storage changed");
        Method cancel = EntityKageBunshin.EC.class.getDeclaredMethod("cancelCloneControl");
        cancel.setAccessible(true);
        // The handles are cached only after every lookup succeeds, so a failure leaves them all
        // null and the next preflight tries again.
        deathSnapshots = snapshots;
        totsukaSeals = seals;
        cancelCloneControl = cancel;
    }

    static void clearShadowClones(ServerPlayer player) throws ReflectiveOperationException {
        for (ServerLevel level : player.f_8924_.m_129785_()) {
            // Clones are collected first and discarded afterwards, so entities are not removed
            // while the level's entity list is being walked.
            ArrayList<EntityKageBunshin.EC> clones = new ArrayList<>();
            level.m_8583_().forEach(entity -> {
                if (entity instanceof EntityKageBunshin.EC clone && clone.getSummoner() == player) clones.add(clone);
            });
            for (EntityKageBunshin.EC clone : clones) {
                // The original clone has cancelCloneControl invoked before it is discarded.
                if (clone.isOriginalClone()) cancelCloneControl.invoke(clone);
                clone.m_146870_();
            }
        }
        player.getPersistentData().m_128473_("I_am_clone_ogCloneIDKey");
        player.getPersistentData().m_128473_("KageBunshinEntityId");
    }

    static void clearNativeSnapshots(ServerPlayer player) throws ReflectiveOperationException {
        ((Map<?, ?>) deathSnapshots.get(null)).remove(player.m_20148_());
        TotsukaSealSavedData seals = TotsukaSealSavedData.get(player.f_8924_);
        // Seal owners are read from the serialized form, then removed from the live map by seal id.
        ListTag saved = ((SavedData) seals).m_7176_(new CompoundTag()).m_128437_("Seals", 10);
        Map<?, ?> loaded = (Map<?, ?>) totsukaSeals.get(seals);
        for (int index = 0; index < saved.size(); index++) {
            CompoundTag seal = saved.m_128728_(index);
            // A seal is removed only when it stores an OwnerId UUID equal to this player's.
            if (seal.m_128403_("OwnerId") && seal.m_128342_("OwnerId").equals(player.m_20148_())) loaded.remove(seal.m_128342_("SealId"));
        }
        // The saved data is marked as changed so the removed seals are written on the next save.
        seals.m_77762_();
    }

    static boolean progression(ItemStack stack) {
        return NinjaProgressionDeathCleaner.isProgressionStack(stack) || stack.m_41720_() instanceof StoredEyeItem;
    }

    static ItemStack cleanStack(ItemStack stack) {
        // Empty and progression stacks become the empty stack. Other stacks are copied, so nested
        // cleaning never changes the source stack.
        if (stack.m_41619_() || progression(stack)) return ItemStack.f_41583_;
        ItemStack clean = stack.m_41777_();
        if (clean.m_41782_()) cleanNested(clean.m_41783_());
        return clean;
    }

    private static void cleanNested(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            for (String key : new ArrayList<>(compound.m_128431_())) {
                Tag child = compound.m_128423_(key);
                if (serializedProgression(child)) compound.m_128473_(key);
                else cleanNested(child);
            }
        } else if (tag instanceof ListTag list) {
            // The list is walked backwards so removing an entry does not shift the next index to
            // be checked.
            for (int index = list.size() - 1; index >= 0; index--) {
                Tag child = list.get(index);
                if (serializedProgression(child)) list.remove(index);
                else cleanNested(child);
            }
        }
    }

    private static boolean serializedProgression(Tag tag) {
        // A compound counts as a serialized stack when it has a string "id" (type 8) and a numeric
        // "Count" (99 matches any numeric type); it is then loaded as an ItemStack and tested.
        return tag instanceof CompoundTag stack && stack.m_128425_("id", 8) && stack.m_128425_("Count", 99) && progression(ItemStack.m_41712_(stack));
    }

    private static void cleanContainer(Container inventory) {
        // Every slot is overwritten with its cleaned copy, and the container is then marked as
        // changed.
        for (int index = 0; index < inventory.m_6643_(); index++) inventory.m_6836_(index, cleanStack(inventory.m_8020_(index)));
        inventory.m_6596_();
    }

    static void clearItems(ServerPlayer player) {
        player.m_5810_();
        cleanContainer(player.m_150109_());
        cleanContainer(player.m_36327_());
        // The item held on the open menu's cursor is cleaned too, so a progression item cannot
        // escape the reset there.
        player.f_36096_.m_142503_(cleanStack(player.f_36096_.m_142621_()));
        JutsuScrollInventory.replaceData(player, new CompoundTag());
        DojutsuSlotInventory.replaceData(player, new CompoundTag());
    }

    static void clearModifiers(ServerPlayer player) {
        ClanEnhancementService.clearForReset(player);
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance instance = player.m_21051_(attribute);
            if (instance == null) continue;
            for (AttributeModifier modifier : new ArrayList<>(instance.m_22122_())) {
                String name = modifier.m_22214_().toLowerCase(Locale.ROOT);
                // Names are lowercased before matching, so "NYDO_speed" and "nydo_speed" are both
                // removed, and "ninja.maxhealth" must match exactly.
                if (name.startsWith("nydo") || name.startsWith("nycombat") || name.equals("ninja.maxhealth") || name.startsWith("bijucloak.") || name.startsWith("senninka.")) {
                    instance.m_22130_(modifier);
                }
            }
        }
        NYCombatManager.forget(player);
        NYCombatManager.refreshProgressionStats(player);
        NYCombatManager.syncState(player);
        // Health is clamped once modifiers are gone; 40 health with a new maximum of 20 becomes
        // 20.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    private NativeCharacterReset() { }
}
