/*
 * Routes a scroll use on a living target to one of two server-side actions. A tailed-beast target
 * goes to BijuuScrollService.captureWild and a server-player target goes to
 * BijuuRitualManager.start; in both cases a true result becomes CONSUME and a false one becomes
 * FAIL. Off-hand use and any other target pass, and the client side only reports success.
 */
package com.pritavex.nydoexpansion.item;

import com.pritavex.nydoexpansion.bijuu.BijuuRitualManager;
import com.pritavex.nydoexpansion.bijuu.BijuuScrollService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.quavivel.entity.EntityTailedBeast;

public final class BijuuSealingScrollItem extends Item {
    public BijuuSealingScrollItem(Properties properties) { super(properties); }

    @Override public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client answers SUCCESS without acting, so only the server runs the capture or ritual
        // checks.
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // The player is bound as ServerPlayer here because both services take the server-side
        // player.
        if (!(player instanceof ServerPlayer extractor)) return InteractionResult.PASS;
        if ((Object) target instanceof EntityTailedBeast.Base beast) {
            return BijuuScrollService.captureWild(extractor, beast, hand) ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }
        if (target instanceof ServerPlayer victim) {
            return BijuuRitualManager.start(extractor, victim) ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }

}
