/*
 * Picks and names the entities a player may treat as surgeons. authorized needs two state checks
 * and the string nydoexpansion_surgeon in m_19880_, plus the CUSTOM_NPC_SURGEONS setting for
 * Custom NPCs entities. inRange adds a same-level test and a SURGEON_DISTANCE limit, and nearest
 * applies it to a box search before taking the closest hit. lookingAt casts an eight-block sight
 * line instead.
 */
package com.pritavex.nydoexpansion.compat.customnpcs;

import com.pritavex.nydoexpansion.config.NydoExpansionConfig;

import java.util.Comparator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class SurgeonAccess {
	public static String displayName(Entity entity) {
		if (customNpc(entity)) {
			// The bridge uses Custom NPCs classes directly, so a LinkageError is caught along with
			// runtime failures. A null or blank name falls through to the default.
			try {
				String name = CustomNpcApiBridge.displayName(entity);
				if (name != null && !name.isBlank()) return name;
			} catch (LinkageError | RuntimeException ignored) {
			}
		}
		return entity.m_7755_().getString();
	}

	public static boolean customNpc(Entity entity) {
		ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		return ModList.get().isLoaded("customnpcs") && key != null && key.m_135827_().equals("customnpcs");
	}

	public static boolean authorized(Entity entity) {
		return entity != null && entity.m_6084_() && !entity.m_213877_()
			&& entity.m_19880_().contains("nydoexpansion_surgeon")
			&& (!customNpc(entity) || NydoExpansionConfig.CUSTOM_NPC_SURGEONS.get());
	}

	public static boolean inRange(ServerPlayer player, Entity entity) {
		// m_20280_ is compared against the squared SURGEON_DISTANCE, so a limit of 4 accepts
		// values up to 16.
		return authorized(entity) && entity.m_9236_() == player.m_9236_()
			&& player.m_20280_(entity) <= Math.pow(NydoExpansionConfig.SURGEON_DISTANCE.get(), 2);
	}

	public static Entity nearest(ServerPlayer player) {
		return player.m_284548_().m_6249_(player,
			player.m_20191_().m_82400_(NydoExpansionConfig.SURGEON_DISTANCE.get()), e -> inRange(player, e)).stream()
			.min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
	}

	// Closest living entity whose hitbox lies on the player's line of sight before any block.
	public static Entity lookingAt(ServerPlayer player) {
		Vec3 start = player.m_146892_();
		Vec3 end = start.m_82549_(player.m_20154_().m_82490_(8));
		BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(start, end,
			ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		// Entity boxes are widened by 0.2 before the clip test. Hits farther from start than the
		// block hit are rejected, so blocks hide entities behind them.
		double distance = start.m_82557_(block.m_82450_());
		return player.m_284548_().m_6249_(player,
			player.m_20191_().m_82369_(player.m_20154_().m_82490_(8)).m_82400_(1),
			Entity::m_6084_).stream().filter(e -> e.m_20191_().m_82400_(0.2)
			.m_82371_(start, end).filter(p -> p.m_82557_(start) <= distance).isPresent())
			.min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
	}

	private SurgeonAccess() {
	}
}
