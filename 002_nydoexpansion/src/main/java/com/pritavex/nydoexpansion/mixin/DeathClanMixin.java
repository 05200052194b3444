/*
 * Changes what NinjaProgressionDeathCleaner does on death. The clan leave call inside
 * clearClanAndProfileOnNonKeptDeath is replaced so ClanSavedData.salir never runs there. After
 * onPlayerClone finishes, DeathContinuity.reconcile receives the same clone event.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.compat.DeathContinuity;

import java.util.UUID;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.quavivel.item.NinjaProgressionDeathCleaner;
import net.quavivel.system.clan.ClanSavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NinjaProgressionDeathCleaner.class, remap = false)
public abstract class DeathClanMixin {
    // Keeps clan membership by skipping the leave call on death
    @Redirect(method = "clearClanAndProfileOnNonKeptDeath", remap = false,
            at = @At(value = "INVOKE",
                    target = "Lnet/quavivel/system/clan/ClanSavedData;salir(Ljava/util/UUID;)Z"))
    private static boolean expansion$membership(ClanSavedData data, UUID id) {
        // Hands false back to the caller without calling salir, so the caller sees the same result
        // as a leave that did nothing.
        return false;
    }

    @Inject(method = "onPlayerClone", at = @At("RETURN"), remap = false)
    private void expansion$clone(PlayerEvent.Clone e, CallbackInfo ci) {
        // Runs at RETURN, so reconcile sees the player state after the original clone handling has
        // completed.
        DeathContinuity.reconcile(e);
    }
}
