/*
 * Performs the eye surgery that fuses two non-eternal Mangekyou dojutsu stacks into one eternal
 * stack, and audits a player's dojutsu slots for eternal stacks that did not come from that
 * surgery. perform runs its checks, builds the result through createSurgeryEternal, and swaps the
 * slots inside an ImplantGuard trusted scope. If the swap fails, it restores a snapshot of the
 * slot data. Stacks created here carry the VALIDATED flag, which audit reads to decide whether an
 * eternal stack stays or is turned back into a plain Mangekyou helmet.
 */
package com.pritavex.nydoexpansion.dojutsu;

import com.pritavex.nydoexpansion.NydoExpansion;
import com.pritavex.nydoexpansion.config.NydoExpansionConfig;
import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.quavivel.init.ModItems;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemDojutsu;
import net.quavivel.item.ItemDynamicMangekyo;
import net.quavivel.item.ItemMangekyoSharingan;
import net.quavivel.item.ItemMangekyoSharinganEternal;
import net.quavivel.item.ItemMangekyoSharinganObito;

public final class EmsService {
    /**
     * Tag flag set on every eternal stack this class creates, and on eternals accepted during the
     * first audit; later audits revert eternal stacks without it.
     */
    public static final String VALIDATED = "NydoExpansionValidatedEms";
    /**
     * Player persistent-data flag recording that the one-time acceptance pass in audit has already
     * run.
     */
    private static final String MIGRATED = "NydoExpansionEmsMigrationDone";

    private EmsService() {
    }

    /**
     * Returns true only when the fusion completed. The first checks fail silently: config off,
     * player state, a surgery or extraction already running for this player, or no surgeon nearby.
     * Every later refusal sends a red chat message.
     */
    public static boolean perform(ServerPlayer player) {
        if (!NydoExpansionConfig.SURGERY_ENABLED.get() || !player.m_6084_() || player.m_5833_() || SurgeryManager.active(player.m_20148_()) || EyeExtractionManager.active(player.m_20148_()) || !SurgeryManager.nearSurgeon(player)) return false;
        if (!PlayerProgressData.knows(player, "ocular_extraction")) {
            player.m_213846_(Component.m_237113_("EMS: estude Cirurgia Ocular antes da operação.").m_130940_(ChatFormatting.RED));
            return false;
        }
        String kitProblem = SurgeryManager.surgicalKitProblem(player);
        if (kitProblem != null) {
            player.m_213846_(Component.m_237113_("EMS: " + kitProblem + ".").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Takes the first two slots, in allRefs order, that hold a Mangekyou which is not already
        // eternal; eternals must be skipped explicitly because isMangekyo also accepts them.
        DojutsuSlotInventory.StackRef one = null, two = null;
        for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(player)) {
            if (ref == null || ref.isEmpty() || !isMangekyo(ref.get()) || isEternal(ref.get())) continue;
            if (one == null) one = ref;
            else {
                two = ref;
                break;
            }
        }
        // A single qualifying slot is not enough: two is only set after one is filled, so a null
        // two covers both zero and one match.
        if (two == null) {
            player.m_213846_(Component.m_237113_("EMS: são necessários dois Mangekyou não eternos, em slots distintos.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // The result and both unique keys are taken before the swap, since afterwards slot one
        // holds the eternal and slot two is empty.
        ItemStack eternal = EmsService.createSurgeryEternal(player, one.get(), two.get());
        String oneKey = UniqueDojutsuSavedData.uniqueKey(one.get()), twoKey = UniqueDojutsuSavedData.uniqueKey(two.get());
        // Snapshot of the slot data so a failed swap can be rolled back
        CompoundTag before = DojutsuSlotInventory.getData(player).m_6426_();
        // Marking the eternal as implanted also gives it an implant ID, so later guarded writes
        // treat it as a locked implant.
        ImplantGuard.mark(eternal);
        // The trusted scope lets these writes pass the ImplantGuard checks; both eyes point at
        // slot one because the single eternal stack now serves both.
        try (ImplantGuard.Scope ignored = ImplantGuard.trusted(player)) {
            DojutsuSlotInventory.setStack(player, one.slot(), eternal);
            DojutsuSlotInventory.remove(player, two.slot());
            DojutsuSlotInventory.setEyeSlot(player, DojutsuSlotInventory.Eye.LEFT, one.slot());
            DojutsuSlotInventory.setEyeSlot(player, DojutsuSlotInventory.Eye.RIGHT, one.slot());
            DojutsuSlotInventory.setEnabled(player, true);
        } catch (RuntimeException ex) {
            try (ImplantGuard.Scope ignored = ImplantGuard.trusted(player)) {
                DojutsuSlotInventory.replaceData(player, before);
            }
            DojutsuSlotInventory.syncToClient(player);
            NydoExpansion.LOGGER.error("EMS_ROLLED_BACK player={}", player.m_36316_().getName(), ex);
            player.m_213846_(Component.m_237113_("EMS cancelado por falha interna; olhos e kits preservados.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // Unique-dojutsu claims for the two consumed eyes are released only after the swap has
        // succeeded.
        UniqueDojutsuSavedData.get(player.f_8924_).release(oneKey, player.m_20148_());
        UniqueDojutsuSavedData.get(player.f_8924_).release(twoKey, player.m_20148_());
        SurgeryManager.consumeSurgicalKits(player);
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        DojutsuSlotInventory.markDirty(player);
        DojutsuSlotInventory.syncToClient(player);
        AdvancementUtil.award(player, new ResourceLocation("quavivel", "eternalmangekyoachieved"));
        AdvancementUtil.award(player, "ems_unlocked");
        player.m_213846_(Component.m_237113_("Eternal Mangekyou Sharingan estabilizado com sucesso.").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        return true;
    }

    /**
     * On the first call for a player it only stamps VALIDATED on the eternals already present and
     * sets MIGRATED. Each later call replaces unvalidated eternals with a Mangekyou Sharingan
     * helmet that keeps the old tag data.
     */
    public static void audit(ServerPlayer player) {
        boolean changed = false;
        // First run: existing eternals are accepted as valid once
        if (!player.getPersistentData().m_128471_(MIGRATED)) {
            for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(player)) if (ref != null && !ref.isEmpty() && isEternal(ref.get())) {
                ref.get().m_41784_().m_128379_(VALIDATED, true);
                ref.save();
                changed = true;
            }
            player.getPersistentData().m_128379_(MIGRATED, true);
            if (changed) {
                DojutsuSlotInventory.markDirty(player);
                DojutsuSlotInventory.syncToClient(player);
            }
            return;
        }
        for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(player)) {
            if (ref == null || ref.isEmpty()) continue;
            ItemStack stack = ref.get();
            // Stacks that are not eternal, and eternal stacks with VALIDATED set, are left alone.
            if (!isEternal(stack) || stack.m_41784_().m_128471_(VALIDATED)) continue;
            ItemStack fallback = new ItemStack(ModItems.MANGEKYO_SHARINGAN_HELMET.get());
            // The original tag is copied so owner and other data survive the downgrade; VALIDATED
            // is then dropped so the copy cannot pass as validated later.
            if (stack.m_41782_()) fallback.m_41751_(stack.m_41783_().m_6426_());
            fallback.m_41784_().m_128473_(VALIDATED);
            // A trusted scope is needed because the slot may hold a locked implant that
            // ImplantGuard would otherwise refuse to replace.
            try (ImplantGuard.Scope ignored = ImplantGuard.trusted(player)) {
                DojutsuSlotInventory.setStack(player, ref.slot(), fallback);
            }
            changed = true;
            player.m_213846_(Component.m_237113_("Um EMS criado por uma combinação inválida foi revertido. Use o sistema de cirurgia do Nydo Expansion.").m_130940_(ChatFormatting.RED));
        }
        // Marks and syncs once after the loop rather than once per reverted slot.
        if (changed) {
            DojutsuSlotInventory.markDirty(player);
            DojutsuSlotInventory.syncToClient(player);
        }
    }

    /**
     * Chooses between two eternal items by a weighted roll, then stamps ownership, the VALIDATED
     * flag and a record of where the stack came from; primary and donor are only read for their
     * registry names.
     */
    public static ItemStack createSurgeryEternal(ServerPlayer player, ItemStack primary, ItemStack donor) {
        // Negative chances are clamped to zero before the sum check, so Sasuke -5 with Madara 100
        // passes as 0/100, while 70/20 sums to 90 and falls back to 80/20.
        int sasuke = Math.max(0, NydoExpansionConfig.EMS_SASUKE_CHANCE.get()), madara = Math.max(0, NydoExpansionConfig.EMS_MADARA_CHANCE.get());
        if (sasuke + madara != 100) {
            NydoExpansion.LOGGER.warn("Config EMS inválida: Sasuke={} + Madara={} != 100. Usando defaults 80/20 nesta cirurgia.", sasuke, madara);
            sasuke = 80;
            madara = 20;
        }
        int roll = player.m_217043_().m_188503_(100);
        // Rolls at or above the Sasuke chance pick the Madara item; with 80/20, a roll of 79 gives
        // the standard eternal and a roll of 80 gives Madara's.
        boolean easterEgg = roll >= sasuke;
        ItemStack result = easterEgg ? new ItemStack(ModItems.MANGEKYO_MADARA_EMS.get()) : new ItemStack(ModItems.MANGEKYO_SHARINGAN_ETERNAL_HELMET.get());
        if (result.m_41720_() instanceof ItemDojutsu.Base ecto) ecto.setOwner(result, player);
        result.m_41784_().m_128379_(VALIDATED, true);
        // Explicitly false here; perform then adds the IMPLANTED mark, which on its own is enough
        // for ImplantGuard.marked.
        result.m_41784_().m_128379_("NydoExpansionTransplanted", false);
        // Items missing from the registry are recorded as unknown instead of failing.
        ResourceLocation keyA = ForgeRegistries.ITEMS.getKey(primary.m_41720_()), keyB = ForgeRegistries.ITEMS.getKey(donor.m_41720_());
        result.m_41784_().m_128359_("NydoExpansionEmsPrimary", keyA == null ? "unknown" : keyA.toString());
        result.m_41784_().m_128359_("NydoExpansionEmsDonor", keyB == null ? "unknown" : keyB.toString());
        result.m_41784_().m_128359_("NydoExpansionEmsVariant", easterEgg ? "madara" : "sasuke");
        result.m_41784_().m_128405_("NydoExpansionEmsRoll", roll);
        return result;
    }

    /**
     * Covers the eternal item family plus the separate Madara item, which is matched by item
     * rather than by class.
     */
    public static boolean isEternal(ItemStack stack) {
        return stack != null && !stack.m_41619_() && (stack.m_41720_() instanceof ItemMangekyoSharinganEternal.Base || stack.m_150930_(ModItems.MANGEKYO_MADARA_EMS.get()));
    }

    /**
     * Includes eternal Mangekyou too, so callers that want only non-eternal ones must also test
     * isEternal.
     */
    public static boolean isMangekyo(ItemStack stack) {
        return stack != null && !stack.m_41619_() && (stack.m_41720_() instanceof ItemMangekyoSharingan.Base
                || stack.m_41720_() instanceof ItemMangekyoSharinganObito.Base
                || stack.m_41720_() instanceof ItemDynamicMangekyo.Base
                || stack.m_41720_() instanceof ItemMangekyoSharinganEternal.Base);
    }
}
