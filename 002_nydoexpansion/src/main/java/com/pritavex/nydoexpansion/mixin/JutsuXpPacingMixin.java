/*
 * Scales the XP passed to ItemJutsu.Base.addCurrentJutsuXp through SlowProgression, storing pacing
 * state on the stack's tag.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemJutsu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = ItemJutsu.Base.class, remap = false)
public abstract class JutsuXpPacingMixin {
    @ModifyVariable(method = "addCurrentJutsuXp", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private int expansion$gain(int gain, ItemStack stack, int original) {
        // The key comes from the jutsu selected at call time, for example "jutsu_3" for index 3,
        // so each jutsu index is paced separately.
        return SlowProgression.scale(stack.m_41784_(), "jutsu_" +
                ((ItemJutsu.Base) (Object) this).getSelectedIndex(stack), gain);
    }
}
