/*
 * Reports whether the extractor has a chain attached to the target. It searches the target's level
 * for EntitySealingChains.EC entities inside the target's box widened by 12.0, and matches both
 * the target and the shooter by reference.
 */
package com.pritavex.nydoexpansion.bijuu;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.quavivel.entity.EntitySealingChains;

/** Integration with the Adamantine Sealing Chains entity from QuaviVel. */
public final class AdamantineChainsIntegration {
    private AdamantineChainsIntegration() {}

    public static boolean hasConnectedChain(ServerPlayer extractor, ServerPlayer target) {
        AABB search = target.m_20191_().m_82400_(12.0D);
        List<EntitySealingChains.EC> chains = target.m_284548_().m_6443_(EntitySealingChains.EC.class, search,
                chain -> chain.getTarget() == target && chain.getChainShooter() == extractor);
        return !chains.isEmpty();
    }
}
