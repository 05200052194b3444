/*
 * Rewrites the XP amount passed into EntityBijuManager.addCloakXp before the method body runs, so
 * the body sees only the adjusted value. The gain becomes 0 unless a jinchuriki player exists, the
 * cloak level is 1 to 3 and the total is below Integer.MAX_VALUE.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.entity.player.Player;
import net.quavivel.entity.EntityBijuManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = EntityBijuManager.class, remap = false)
public abstract class BijuuXpPacingMixin {
    @ModifyVariable(method = "addCloakXp(I)V", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private int expansion$gain(int gain) {
        EntityBijuManager<?> manager = (EntityBijuManager<?>) (Object) this;
        Player player = manager.getJinchurikiPlayer();
        if (player == null || manager.getCloakLevel() < 1 || manager.getCloakLevel() > 3
                || manager.getTotalCloakXp() == Integer.MAX_VALUE) return 0;
        // The gain is scaled per player under "bijuu". For example, a total of 2147483000 leaves
        // room for 647, so a scaled gain of 1000 becomes 647.
        int scaled = SlowProgression.scale(player, "bijuu", gain);
        // Clamp so the running total cannot overflow
        return Math.min(Math.max(0, scaled),
                Integer.MAX_VALUE - Math.max(0, manager.getTotalCloakXp()));
    }
}
