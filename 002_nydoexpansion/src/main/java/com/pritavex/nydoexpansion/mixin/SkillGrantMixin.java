/*
 * Clears tree-unlock records on a jutsu stack when a jutsu is enabled outside a SkillGrantScope.
 * Enabling one technique removes its unlocalizedName from the "NydoExpansionTreeUnlocks" compound,
 * and enabling all removes that compound entirely. Neither injector cancels, so the original
 * enable still runs afterward.
 */
package com.pritavex.nydoexpansion.mixin;

import com.pritavex.nydoexpansion.progression.SkillGrantScope;

import net.minecraft.world.item.ItemStack;
import net.quavivel.item.ItemJutsu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemJutsu.Base.class, remap = false)
public abstract class SkillGrantMixin {
    @Inject(method = "enableJutsu(Lnet/minecraft/world/item/ItemStack;Lnet/quavivel/item/ItemJutsu$JutsuEnum;Z)V",
            at = @At("HEAD"), remap = false)
    private void expansion$external(ItemStack stack, ItemJutsu.JutsuEnum technique,
                                    boolean enable, CallbackInfo ci) {
        // Disabling, an active scope, or a stack failing m_41782_ leaves the record alone. This
        // check comes before m_41783_ is read.
        if (!enable || SkillGrantScope.active() || !stack.m_41782_()) return;
        stack.m_41783_().m_128469_("NydoExpansionTreeUnlocks")
                .m_128473_(technique.unlocalizedName);
    }

    @Inject(method = "enableAllJutsus", at = @At("HEAD"), remap = false)
    private void expansion$externalAll(ItemStack stack, boolean enable, CallbackInfo ci) {
        if (!enable || SkillGrantScope.active() || !stack.m_41782_()) return;
        stack.m_41783_().m_128473_("NydoExpansionTreeUnlocks");
    }
}
