/*
 * Scales the battle XP passed to ItemEightGates.RangedItem.addBattleXP, keyed "gates" on the
 * stack's tag. It then clamps the gain so that adding it to the stored "battleExperience" integer
 * cannot pass Integer.MAX_VALUE.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemEightGates;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = ItemEightGates.RangedItem.class, remap = false)
public abstract class GatesXpPacingMixin {
    @ModifyVariable(method = "addBattleXP", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private int expansion$gain(int gain, ItemStack stack, int original) {
        int scaled = SlowProgression.scale(stack.m_41784_(), "gates", gain);
        // A negative scaled gain becomes 0. With 2147483600 stored, a scaled gain of 100 is cut to
        // 47.
        return Math.min(Math.max(0, scaled), Integer.MAX_VALUE -
                Math.max(0, stack.m_41784_().m_128451_("battleExperience")));
    }
}
