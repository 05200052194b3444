/*
 * Limits Susanoo mastery XP. award's gain is scaled per player under "susanoo" and capped to the
 * room left below maxXp on the eye chosen by SusanooMastery.sourceEye. debugAddXp's gain is capped
 * the same way on the referenced eye. A null player, an eye failing m_41619_, or a null or empty
 * reference turns the gain into 0.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.quavivel.entity.EntitySusanooBase;
import net.quavivel.item.DojutsuSlotInventory;
import net.quavivel.susanoo.SusanooMastery;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = SusanooMastery.class, remap = false)
public abstract class SusanooXpPacingMixin {
    @ModifyVariable(method = "award", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private static int expansion$gain(int gain, ServerPlayer player,
                                      EntitySusanooBase entity, int original) {
        if (player == null) return 0;
        ItemStack eye = SusanooMastery.sourceEye(player, entity);
        if (eye.m_41619_()) return 0;
        // For example, maxXp 1000 and current XP 950 leave room for 50, so a scaled gain of 80
        // becomes 50.
        return Math.min(SlowProgression.scale(player, "susanoo", gain),
                Math.max(0, SusanooMastery.maxXp(eye) - SusanooMastery.getXp(eye)));
    }

    @ModifyVariable(method = "debugAddXp", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private static int expansion$safeAdd(int gain, ServerPlayer player,
                                         DojutsuSlotInventory.StackRef ref, int original) {
        if (ref == null || ref.isEmpty()) return 0;
        // The gain is floored at 0 first, so -20 becomes 0. An eye already at or above maxXp
        // allows nothing.
        return Math.min(Math.max(0, gain),
                Math.max(0, SusanooMastery.maxXp(ref.get()) - SusanooMastery.getXp(ref.get())));
    }
}
