/*
 * Redirects each integer tag write inside SharinganProgression's addXp, recordEmotionalTrigger and
 * onHurt. A rise in "NYDOSharinganXp" is scaled before it is stored, and any other key is written
 * unchanged. debugAddXp's gain is clamped separately into 0..(1,000,000 minus current XP).
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.quavivel.system.SharinganProgression;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = SharinganProgression.class, remap = false)
public abstract class SharinganXpPacingMixin {
    @Redirect(method = {"addXp", "recordEmotionalTrigger", "onHurt"}, remap = false,
            at = @At(value = "INVOKE", remap = false,
                    target = "Lnet/minecraft/nbt/CompoundTag;m_128405_(Ljava/lang/String;I)V"))
    private static void expansion$gain(CompoundTag tag, String key, int value) {
        int before = tag.m_128451_(key);
        // Only increases of the XP value are scaled
        if (key.equals("NYDOSharinganXp") && value > before) {
            // For example, a stored 500 and a requested 600 scale the difference of 100 under
            // "sharingan", then write 500 plus the result. Drops and equal values are written as
            // given.
            value = before + SlowProgression.scale(tag, "sharingan", value - before);
        }
        tag.m_128405_(key, value);
    }

    @ModifyVariable(method = "debugAddXp", at = @At("HEAD"), argsOnly = true,
            ordinal = 0, remap = false)
    private static int expansion$safeAdd(int gain, ServerPlayer player, int original) {
        // For example, at 999,900 XP a debug gain of 500 becomes 100. At or above 1,000,000 the
        // room is 0.
        return Math.min(Math.max(0, gain),
                Math.max(0, 1000000 - SharinganProgression.getXp(player)));
    }
}
