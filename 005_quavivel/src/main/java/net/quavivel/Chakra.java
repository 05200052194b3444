package net.quavivel;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class Chakra {
	// Forge copies this compound of the persistent data to the respawned player.
	private static final String PERSISTED = "PlayerPersisted";
	private static final String AMOUNT = "quavivel:chakra";
	private static final String BASE_MAX = "quavivel:chakraMax";

	/** A player's chakra pool, kept in its persistent data. */
	public static class PathwayPlayer {
		private final Player player;

		PathwayPlayer(Player player) {
			this.player = player;
		}

		private CompoundTag data() {
			CompoundTag data = player.getPersistentData();
			if (!data.m_128441_(PERSISTED))
				data.m_128365_(PERSISTED, new CompoundTag());
			return data.m_128469_(PERSISTED);
		}

		public double getAmount() {
			CompoundTag data = data();
			return data.m_128441_(AMOUNT) ? data.m_128459_(AMOUNT) : getMax();
		}

		public double getMax() {
			return computePlayerMax(player);
		}

		public void setMax(double max) {
			data().m_128347_(BASE_MAX, Math.max(0.0D, max));
		}

		public void clear() {
			data().m_128347_(AMOUNT, 0.0D);
		}

		/** Adds (or with a negative amount takes) chakra, kept between zero and the maximum unless allowed above it. */
		public void add(double amount, boolean ignoreMax) {
			double next = Math.max(0.0D, getAmount() + amount);
			data().m_128347_(AMOUNT, ignoreMax ? next : Math.min(next, getMax()));
		}
	}

	public static PathwayPlayer pathway(Player player) {
		return new PathwayPlayer(player);
	}

	/** The player's maximum chakra: the base it was given, else the one its battle experience earns. */
	public static double computePlayerMax(Player player) {
		CompoundTag data = player.getPersistentData().m_128469_(PERSISTED);
		return data.m_128441_(BASE_MAX) ? Math.max(data.m_128459_(BASE_MAX), ModConfig.getPlayerMaxChakraFromBattleXp(PlayerTracker.getBattleXp(player)))
				: ModConfig.getPlayerMaxChakraFromBattleXp(PlayerTracker.getBattleXp(player));
	}

	/** No client view of the chakra pool is in this slice ({@link ServerMessage} carries no payload): nothing to send. */
	public static void forceSyncToClient(ServerPlayer player) {
	}

	/** Registered on the Forge event bus when the mod is constructed; none of its handlers is in this slice. */
	public static class ChakraHook {
	}

	/** Server to client; no present code sends it, so it carries no payload. */
	public static class ServerMessage {
		public ServerMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Client to server; no present code sends it, so it carries no payload. */
	public static class ConsumeMessage {
		public ConsumeMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
