/*
 * Stops PlayerTracker.applyStartAsNinja for a player whose persistent data carries the reset
 * marker.
 */
package com.pritavex.nydoexpansion.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.quavivel.PlayerTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerTracker.class, remap = false)
public abstract class PlayerTrackerMixin {
    // Skips the native start once a reset marker has been stored
    @Inject(method = "applyStartAsNinja", at = @At("HEAD"), cancellable = true, remap = false)
    private static void nydoexpansion$preserveCompletedReset(ServerPlayer player, CallbackInfo ci) {
        // The marker is sought inside the "PlayerPersisted" compound under
        // "NydoExpansionResetEpoch" through m_128403_. Only that check matters, and when it
        // returns false the original method runs.
        if (player.getPersistentData().m_128469_("PlayerPersisted")
                .m_128403_("NydoExpansionResetEpoch")) ci.cancel();
    }
}
