/*
 * Intercepts the jutsu XP grant made inside KageBunshinModeManager.onJutsuTrainHit. It swaps in a
 * scaled amount, keyed per jutsu, before forwarding to ItemJutsu.Base.addJutsuXpExternal, so other
 * callers of that method keep the raw amount.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemJutsu;
import net.quavivel.system.KageBunshinModeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = KageBunshinModeManager.class, remap = false)
public abstract class CloneTrainingXpPacingMixin {
    @Redirect(method = "onJutsuTrainHit", remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lnet/quavivel/item/ItemJutsu$Base;addJutsuXpExternal(Lnet/minecraft/world/item/ItemStack;Lnet/quavivel/item/ItemJutsu$JutsuEnum;I)V"))
    private static void expansion$gain(ItemJutsu.Base base, ItemStack stack,
                                       ItemJutsu.JutsuEnum jutsu, int gain) {
        // Scaling state lives on the stack's m_41784_ tag under a key built from the jutsu index,
        // for example "jutsu_7" for index 7. This is the same "jutsu_" prefix that
        // JutsuXpPacingMixin uses.
        base.addJutsuXpExternal(stack, jutsu,
                SlowProgression.scale(stack.m_41784_(), "jutsu_" + jutsu.index, gain));
    }
}
