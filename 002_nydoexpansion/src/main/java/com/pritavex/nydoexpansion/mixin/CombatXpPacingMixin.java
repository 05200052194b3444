/*
 * Adjusts NYCombatProgression.addCombatXp with two HEAD injectors. One passes the gain argument
 * through the player-independent SlowProgression.scale. The other cancels the call outright for a
 * positive gain once the player's combat XP is above 1,000,000.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.server.level.ServerPlayer;
import net.quavivel.combat.progression.NYCombatProgression;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NYCombatProgression.class, remap = false)
public abstract class CombatXpPacingMixin {
    @ModifyVariable(method = "addCombatXp", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private static double expansion$gain(double gain) {
        return SlowProgression.scale(gain);
    }

    @Inject(method = "addCombatXp", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$preserveEarned(ServerPlayer player, double gain,
                                                 CallbackInfo ci) {
        // Only positive gains are dropped, and only when stored combat XP is strictly above
        // 1,000,000. At exactly 1,000,000 the gain still applies, and zero or negative gains and a
        // null player always pass.
        if (player != null && gain > 0
                && NYCombatProgression.getCombatXp(player) > 1_000_000.0D) {
            ci.cancel();
        }
    }
}
