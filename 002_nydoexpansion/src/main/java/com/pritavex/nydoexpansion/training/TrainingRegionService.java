/*
 * Finds the saved region that holds the player's block in the player's current dimension and
 * matches a requested domain, then turns it into a multiplier. The first time a player is found in
 * a region, it is recorded as discovered and an advancement is awarded.
 */
package com.pritavex.nydoexpansion.training;

import com.pritavex.nydoexpansion.progression.PlayerProgressData;
import com.pritavex.nydoexpansion.util.AdvancementUtil;

import net.minecraft.server.level.ServerPlayer;

public final class TrainingRegionService {
    /**
     * A domain of "all" accepts any region type, and a region type of "all" accepts any domain;
     * otherwise they must match ignoring case. The first match in insertion order wins, and null
     * means none.
     */
    public static TrainingRegionSavedData.Region current(ServerPlayer player, String domain) {
        String dimension = player.m_284548_().m_46472_().m_135782_().toString();
        for (TrainingRegionSavedData.Region region : TrainingRegionSavedData.get(player.f_8924_).all()) {
            if (!region.contains(dimension, player.m_20183_())) continue;
            if (domain.equalsIgnoreCase("all") || region.type.equalsIgnoreCase("all")
                    || region.type.equalsIgnoreCase(domain)) {
                boolean firstDiscovery = !PlayerProgressData.hasDiscoveredRegion(player, region.name);
                if (firstDiscovery) {
                    PlayerProgressData.markDiscoveredRegion(player, region.name);
                    AdvancementUtil.award(player, "training_region_discovered");
                }
                return region;
            }
        }
        return null;
    }
    /**
     * Returns 1.0 outside every matching region. Calling this can also record a discovery and
     * award the advancement.
     */
    public static double multiplier(ServerPlayer player, String domain) {
        TrainingRegionSavedData.Region region=current(player, domain);
        return region==null?1.0:region.multiplier;
    }
    private TrainingRegionService(){}
}
