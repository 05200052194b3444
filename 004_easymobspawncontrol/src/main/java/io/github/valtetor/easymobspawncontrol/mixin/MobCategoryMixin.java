/*
 * Replaces the value returned by m_21608_ on every MobCategory. When MobCapContext holds a level
 * and Storage has a non-negative cap for that level's dimension, that cap wins. Otherwise a
 * non-negative global configured cap wins, and failing both the original method body runs.
 * emsc$getRawMaxInstancesPerChunk reads f_21586_ directly through IEasyMobCategory, so callers can
 * still see the value the injection does not touch.
 */
package io.github.valtetor.easymobspawncontrol.mixin;

import io.github.valtetor.easymobspawncontrol.IEasyMobCategory;
import io.github.valtetor.easymobspawncontrol.MobCapContext;
import io.github.valtetor.easymobspawncontrol.Storage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the vanilla cap readable and makes the category's cap the configured one: the cap of the
 * dimension being spawned in, else the global configured cap, else vanilla's.
 */
@Mixin(MobCategory.class)
public abstract class MobCategoryMixin implements IEasyMobCategory {

    @Shadow
    @Final
    private int f_21586_;

    /**
     * Returns the shadowed field as stored, without going through the overridden method below.
     */
    @Override
    public int emsc$getRawMaxInstancesPerChunk() {
        return this.f_21586_;
    }

    /**
     * Runs at the head and cancels the rest of the method only when it sets a return value; a
     * negative result from either lookup means "not set".
     */
    @Inject(method = "m_21608_", at = @At("HEAD"), cancellable = true)
    private void emsc$getMaxInstancesPerChunk(CallbackInfoReturnable<Integer> cir) {
        MobCategory self = (MobCategory) (Object) this;
        // Null when no level has been pushed, and then only the global configured cap can apply.
        ServerLevel level = MobCapContext.getCurrentLevel();
        if (level != null) {
            int dimensionCap = Storage.getMobCapForDimension(self, level.m_46472_().m_135782_().toString());
            if (dimensionCap >= 0) {
                cir.setReturnValue(dimensionCap);
                return;
            }
        }
        // When this is negative too, cir is left alone and the vanilla body computes the cap.
        int configured = Storage.getConfiguredSpawnCap(self);
        if (configured >= 0) {
            cir.setReturnValue(configured);
        }
    }
}
