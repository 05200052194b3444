/*
 * Reroutes the jutsu XP award inside ItemTaijutsu.RangedItem.castJutsuNow so that the amount
 * passes through SlowProgression.scale before addJutsuXpExternal receives it.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SlowProgression;

import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemJutsu;
import net.quavivel.item.ItemTaijutsu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ItemTaijutsu.RangedItem.class, remap = false)
public abstract class TaijutsuTechniqueXpPacingMixin {
    @Redirect(
            method = "castJutsuNow",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/quavivel/item/ItemTaijutsu$RangedItem;addJutsuXpExternal(Lnet/minecraft/world/item/ItemStack;Lnet/quavivel/item/ItemJutsu$JutsuEnum;I)V",
                    remap = false
            )
    )
    private void expansion$gain(ItemTaijutsu.RangedItem base, ItemStack stack, ItemJutsu.JutsuEnum jutsu, int gain) {
        // The target and the stack are passed through unchanged, so only the gain differs.
        // SlowProgression.scale gets data from the stack and a per-technique key built from the
        // jutsu index; index 3, for example, gives "jutsu_3".
        base.addJutsuXpExternal(stack, jutsu, SlowProgression.scale(stack.m_41784_(), "jutsu_" + jutsu.index, gain));
    }
}
