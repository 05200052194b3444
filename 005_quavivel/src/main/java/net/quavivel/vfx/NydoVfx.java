package net.quavivel.vfx;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.quavivel.network.QuavivelNetwork;

/** Server side of the NYDO VFX engine: tells clients to play an effect. */
public final class NydoVfx {
	private NydoVfx() {
	}

	/** Plays the effect for every player of the level within {@code range} blocks of its origin. */
	public static void play(Level level, ResourceLocation effect, Vec3 origin, Vec3 direction, @Nullable Entity source, @Nullable LivingEntity target,
			float scale, int variant, double range) {
		if (!(level instanceof ServerLevel server))
			return;
		NydoVfxTriggerMessage message = message(effect, origin, direction, source, target, scale, variant);
		for (ServerPlayer player : server.m_6907_()) {
			if (player.m_20182_().m_82557_(origin) <= range * range)
				QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), message);
		}
	}

	/** Plays an effect that follows its source for every player of the level; late joiners get it from the source's replay. */
	public static void playTracking(Level level, ResourceLocation effect, Vec3 origin, Vec3 direction, @Nullable Entity source, @Nullable LivingEntity target,
			float scale, int variant) {
		if (!(level instanceof ServerLevel server))
			return;
		NydoVfxTriggerMessage message = message(effect, origin, direction, source, target, scale, variant);
		for (ServerPlayer player : server.m_6907_())
			QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), message);
	}

	/** Plays the effect for one player. */
	public static void sendTo(ServerPlayer player, ResourceLocation effect, Vec3 origin, Vec3 direction, @Nullable Entity source, @Nullable LivingEntity target,
			float scale, int variant) {
		QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), message(effect, origin, direction, source, target, scale, variant));
	}

	private static NydoVfxTriggerMessage message(ResourceLocation effect, Vec3 origin, Vec3 direction, @Nullable Entity source, @Nullable LivingEntity target,
			float scale, int variant) {
		return new NydoVfxTriggerMessage(effect, source != null ? source.m_19879_() : -1, target != null ? target.m_19879_() : -1, origin, direction, scale, variant);
	}
}
