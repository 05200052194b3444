/*
 * Lets ClanRouletteService veto ClanAssignmentHandler.auditPlayer: when it reports that native
 * assignment is blocked for a player, the audit is cancelled before its body runs.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.clan.ClanRouletteService;

import net.minecraft.server.level.ServerPlayer;
import net.quavivel.system.clan.ClanAssignmentHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClanAssignmentHandler.class, remap = false)
public abstract class ClanAssignmentMixin {
    @Inject(method = "auditPlayer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void nydoexpansion$waitForAcceptedRoll(ServerPlayer player, CallbackInfo ci) {
        // When blockNativeAssignment returns false, the original audit runs unchanged.
        if (ClanRouletteService.blockNativeAssignment(player)) ci.cancel();
    }
}
