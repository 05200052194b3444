/*
 * Lets the vanilla camera setup run, then, while CutsceneCamera reports an active cutscene,
 * replaces the resulting camera coordinates and angles with the cutscene's values for the current
 * frame.
 */
package com.quavelio.mixin;

import com.quavelio.client.CutsceneCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides camera position/rotation while a cutscene is active.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    /**
     * Shadowed camera method that the injection calls with the cutscene x, y and z.
     */
    @Shadow
    protected abstract void m_90584_(double x, double y, double z);

    /**
     * Shadowed camera method that the injection calls with the cutscene yaw and pitch.
     */
    @Shadow
    protected abstract void m_90572_(float yaw, float pitch);

    /**
     * Hooking RETURN means these values overwrite whatever setup computed; hooking earlier would
     * let setup undo them.
     */
    @Inject(method = "setup", at = @At("RETURN"))
    private void cnpcext$overrideCutsceneCamera(BlockGetter level, Entity entity,
                                                 boolean detached, boolean mirrored,
                                                 float partialTick, CallbackInfo ci) {
        if (!CutsceneCamera.isActive()) return;
        // Must run before the getters below, which read the state this call advances using the
        // frame's partial tick.
        CutsceneCamera.updateCamera(partialTick);
        m_90584_(CutsceneCamera.getCamX(), CutsceneCamera.getCamY(), CutsceneCamera.getCamZ());
        m_90572_(CutsceneCamera.getCamYaw(), CutsceneCamera.getCamPitch());
    }
}
