/*
 * Handles dojutsu tagged as transplanted: it counts them across all dojutsu slots for the surgery
 * cap, and once per second charges chakra while an enabled eye slot holds one. A failed chakra
 * payment applies two timed effects and leaves the eye in place.
 */
package com.pritavex.nydoexpansion.dojutsu;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.item.ItemJutsu;

public final class TransplantedEyeService {
    /**
     * Surgery sets this true only for newly added dojutsu, not for EMS evolutions.
     */
    public static final String TRANSPLANTED = "NydoExpansionTransplanted";
    public static final String SIDE = "NydoExpansionTransplantedSide";

    /**
     * Counts every non-empty slot carrying the flag, whether or not an eye uses it.
     */
    public static int countTransplanted(ServerPlayer player) {
        int count = 0;
        for (DojutsuSlotInventory.StackRef ref : DojutsuSlotInventory.allRefs(player)) {
            if (ref != null && !ref.isEmpty()) {
                ItemStack s = ref.get();
                if (s.m_41782_() && s.m_41783_().m_128471_(TRANSPLANTED)) count++;
            }
        }
        return count;
    }

    public static void tick(ServerPlayer player) {
        // Runs every 20 player ticks, so the configured drain is charged per second.
        if (player.f_19797_ % 20 != 0 || !player.m_6084_() || player.m_5833_()) return;
        boolean any = false;
        boolean changed = false;
        Set<Integer> active = new HashSet<>();
        for (DojutsuSlotInventory.Eye eye : DojutsuSlotInventory.Eye.values()) {
            DojutsuSlotInventory.StackRef ref = DojutsuSlotInventory.getEyeRef(player, eye);
            if (ref == null || ref.isEmpty() || !active.add(ref.slot())) continue; // o mesmo item nos dois olhos conta uma vez
            ItemStack stack = ref.get();
            if (!stack.m_41782_() || !stack.m_41783_().m_128471_(TRANSPLANTED)) continue;
            any = true;
        }
        // The drain is charged once per check, however many eyes are transplanted.
        if (!any) return;
        if (!DojutsuSlotInventory.isEnabled(player)) return;
        double drain = NydoExpansionConfig.TRANSPLANTED_EYE_CHAKRA_DRAIN_PER_SECOND.get();
        // When the drain is positive and chakra cannot be paid, effect f_19613_ is applied for 60
        // ticks at amplifier 1 and f_19610_ for 40 ticks.
        if (drain > 0 && !ItemJutsu.consumeChakraForJutsu(player, drain)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        }
        if (changed) {
            DojutsuSlotInventory.markDirty(player);
            DojutsuSlotInventory.syncOwnerOnly(player);
        }
    }

    private TransplantedEyeService() {}
}
