/*
 * Holds an extracted dojutsu item stack, saved as a compound tag, together with its source
 * player's UUID and name, a death id and a random transfer id. Using the item never implants or
 * consumes it. On the server it only sends instructions about surgery and reports whether a
 * surgeon is nearby through `SurgeryManager.nearSurgeon`. The display name and tooltip are built
 * from the embedded stack read back through `getStoredEye`.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.dojutsu.SurgeryManager;
import com.pritavex.nydoexpansion.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class StoredEyeItem extends Item {

    private static final String EYE_TAG = "StoredDojutsu";
    private static final String SOURCE_UUID = "SourceUuid";
    private static final String SOURCE_NAME = "SourceName";
    private static final String DEATH_ID = "DeathId";

    public StoredEyeItem(Properties properties) {
        super(properties);
    }

    /**
     * The dojutsu stack is saved into a new compound under `EYE_TAG`. The random
     * `NydoExpansionTransferId` gives each created stack a different tag, so two eyes from the
     * same source do not match as equal stacks.
     */
    public static ItemStack create(ItemStack dojutsu, UUID sourceUuid, String sourceName, UUID deathId) {
        ItemStack stack = new ItemStack(ModItems.STORED_EYE.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(EYE_TAG, dojutsu.m_41739_(new CompoundTag()));
        tag.m_128362_(SOURCE_UUID, sourceUuid);
        tag.m_128359_(SOURCE_NAME, sourceName);
        tag.m_128362_(DEATH_ID, deathId);
        tag.m_128362_("NydoExpansionTransferId", UUID.randomUUID());
        return stack;
    }

    public static ItemStack getStoredEye(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Type id 10 is the NBT compound type, so a missing key or a key of another type yields
        // the empty stack, and callers test for that with `m_41619_`.
        return tag != null && tag.m_128425_(EYE_TAG, 10)
                ? ItemStack.m_41712_(tag.m_128469_(EYE_TAG))
                : ItemStack.f_41583_;
    }

    public static UUID sourceUuid(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Never returns null: a missing tag or key yields `new UUID(0L, 0L)`.
        return tag != null && tag.m_128403_(SOURCE_UUID) ? tag.m_128342_(SOURCE_UUID) : new UUID(0L, 0L);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        // Only the server sends messages, and both sides return pass with the stack unchanged.
        if (player instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237113_(
                            "Este dojutsu precisa ser implantado por um Cientista/Cirurgião. "
                                    + "Use /nydoexpansion surgery request pair próximo de um NPC autorizado.")
                    .m_130940_(ChatFormatting.YELLOW));
            // The extra line is sent only when `nearSurgeon` finds one near the player.
            if (SurgeryManager.nearSurgeon(sp)) {
                sp.m_213846_(Component.m_237113_("Cirurgião detectado nas proximidades.")
                        .m_130940_(ChatFormatting.GREEN));
            }
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        ItemStack eye = getStoredEye(stack);
        // An empty or unreadable stored eye falls back to the item's default name.
        return eye.m_41619_()
                ? super.m_7626_(stack)
                : Component.m_237113_("Recipiente Ocular — ").m_7220_(eye.m_41786_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        ItemStack eye = getStoredEye(stack);
        // The dojutsu line is omitted when no stored eye can be read, but the surgery reminder is
        // always added.
        if (!eye.m_41619_()) {
            tooltip.add(Component.m_237113_("Dojutsu: ").m_130940_(ChatFormatting.GRAY).m_7220_(eye.m_41786_()));
        }
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(SOURCE_NAME)) {
            tooltip.add(Component.m_237113_("Extraído de: " + tag.m_128461_(SOURCE_NAME))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237113_("Requer cirurgia para implante.").m_130940_(ChatFormatting.YELLOW));
    }
}
