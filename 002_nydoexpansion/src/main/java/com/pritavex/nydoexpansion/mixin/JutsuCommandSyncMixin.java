/*
 * After CommandNinja.persistJutsuMutation finishes, pushes the changed jutsu state to the player.
 * It refreshes the main-hand row view if a jutsu row is active, syncs the scroll inventory, calls
 * m_6596_ on the player's inventory and m_38946_ on f_36095_, and then requests a UI snapshot
 * refresh.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.network.UiSnapshotRequest;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.quavivel.command.CommandNinja;
import net.quavivel.item.JutsuRowSwap;
import net.quavivel.item.JutsuScrollInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CommandNinja.class, remap = false)
public abstract class JutsuCommandSyncMixin {
    @Inject(method = "persistJutsuMutation", at = @At("TAIL"), remap = false)
    private static void expansion$sync(ServerPlayer player, ItemStack stack, CallbackInfo ci) {
        // Runs only while a row is active, and before the scroll inventory sync.
        if (JutsuScrollInventory.isRowActive(player)) {
            JutsuRowSwap.refreshMainHandView(player);
        }
        JutsuScrollInventory.syncToClient(player);
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        UiSnapshotRequest.refresh(player);
    }
}
