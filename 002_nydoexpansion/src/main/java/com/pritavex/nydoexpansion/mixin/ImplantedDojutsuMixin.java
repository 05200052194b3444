/*
 * Protects a player's dojutsu slots through ImplantGuard by cancelling DojutsuSlotInventory
 * mutators at HEAD. Single-slot and eye writes are checked by blockStack and blockEye.
 * replaceData, clearForNonKeptDeath and setEnabled are stopped when the player is guarded and has
 * an implant. A cancelled call skips the original body, so the inventory keeps what it held
 * before.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.dojutsu.ImplantGuard;
import com.pritavex.nydoexpansion.progression.TreeConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.quavivel.item.DojutsuSlotInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DojutsuSlotInventory.class, remap = false)
public abstract class ImplantedDojutsuMixin {
    @Inject(method = "setStack", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$stack(Player player, int slot, ItemStack stack, CallbackInfo ci) {
        if (ImplantGuard.blockStack(player, slot, stack)) ci.cancel();
    }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$remove(Player player, int slot,
                                         CallbackInfoReturnable<ItemStack> ci) {
        // Removal is checked as a write of ItemStack.f_41583_ to the slot. When it is blocked,
        // that same stack is returned to the caller and the slot keeps its item.
        if (ImplantGuard.blockStack(player, slot, ItemStack.f_41583_)) {
            ci.setReturnValue(ItemStack.f_41583_);
        }
    }

    @Inject(method = "setEyeSlot", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$eye(Player player, DojutsuSlotInventory.Eye eye, int slot,
                                      CallbackInfo ci) {
        if (ImplantGuard.blockEye(player, eye, slot)) ci.cancel();
    }

    @Inject(method = "clearEyeForNormalWheel", at = @At("HEAD"), cancellable = true,
            remap = false)
    private static void expansion$wheel(Player player, DojutsuSlotInventory.Eye eye,
                                        CallbackInfoReturnable<Boolean> ci) {
        // Slot -1 is passed because this call names no slot. A blocked clear reports false to its
        // caller.
        if (ImplantGuard.blockEye(player, eye, -1)) ci.setReturnValue(false);
    }

    @Inject(method = "replaceData", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$replace(Player player, CompoundTag data, CallbackInfo ci) {
        // guarded is tested first, so hasImplant is consulted only for guarded players.
        if (ImplantGuard.guarded(player) && ImplantGuard.hasImplant(player)) ci.cancel();
    }

    @Inject(method = "clearForNonKeptDeath", at = @At("HEAD"), cancellable = true,
            remap = false)
    private static void expansion$clear(Player player, CallbackInfo ci) {
        // A guarded player holding an implant keeps the dojutsu inventory intact when
        // clearForNonKeptDeath fires.
        if (ImplantGuard.guarded(player) && ImplantGuard.hasImplant(player)) ci.cancel();
    }

    @Inject(method = "setEnabled", at = @At("HEAD"), cancellable = true, remap = false)
    private static void expansion$toggle(Player player, boolean enabled, CallbackInfo ci) {
        // Toggling is blocked only when all three conditions hold. If TreeConfig.allowToggle is
        // true, the call proceeds whether it enables or disables.
        if (ImplantGuard.guarded(player)
                && !TreeConfig.allowToggle.get()
                && ImplantGuard.hasImplant(player)) ci.cancel();
    }
}
