/*
 * Paces battle XP in PlayerTracker. The gain argument of both addBattleXp and addCombatBattleXp is
 * scaled at HEAD. addBattleXp is also cancelled for positive gains when stored battle XP is above
 * what ModConfig.capBattleXp returns for it.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.entity.player.Player;
import net.quavivel.ModConfig;
import net.quavivel.PlayerTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerTracker.class, remap = false)
public abstract class NinjaXpPacingMixin {
    @ModifyVariable(method = {"addBattleXp", "addCombatBattleXp"}, at = @At("HEAD"),
            argsOnly = true, ordinal = 0, remap = false)
    private static double expansion$gain(double gain) {
        return SlowProgression.scale(gain);
    }

    @Inject(method = "addBattleXp", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$preserveEarned(Player player, double gain, CallbackInfo ci) {
        double earned = PlayerTracker.getBattleXp(player);
        // Stored XP is compared with its own capped value, so the call is dropped only when XP
        // already sits above the cap. Zero and negative gains always pass, and addCombatBattleXp
        // has no such check.
        if (gain > 0 && earned > ModConfig.capBattleXp(earned)) ci.cancel();
    }
}
