/*
 * Raises a player's maximum chakra by adding AttributeTree.chakraBonus to whatever
 * Chakra.computePlayerMax returns. It runs at RETURN, so the bonus is added on each return path.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.AttributeTree;

import net.minecraft.world.entity.player.Player;
import net.quavivel.Chakra;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Chakra.class, remap = false)
public abstract class ChakraCapacityMixin {
    @Inject(method = "computePlayerMax", at = @At("RETURN"), cancellable = true, remap = false)
    private static void nydoexpansion$capacity(Player player, CallbackInfoReturnable<Double> cir) {
        // For example, a base of 100.0 with a bonus of 25.0 returns 125.0.
        cir.setReturnValue((double) cir.getReturnValue() + AttributeTree.chakraBonus(player));
    }
}
