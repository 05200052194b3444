package net.quavivel;

import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.quavivel.network.QuavivelNetwork;
import net.quavivel.progression.NinjaXpProgression;

import org.slf4j.Logger;

/**
 * A player's ninja standing: the battle experience earned in fights, kept with the player
 * (across deaths), and whether the player has become a ninja (the ninja achievement).
 */
public class PlayerTracker {
	private static final Logger LOGGER = LogUtils.getLogger();
	// Forge copies this compound of the persistent data to the respawned player.
	private static final String PERSISTED = "PlayerPersisted";
	private static final String BATTLE_XP = "quavivel:battleExperience";
	private static final ResourceLocation NINJA_ACHIEVEMENT = new ResourceLocation("quavivel", "ninjaachievement");

	/** The battle experience the client last heard of, for its HUD. */
	public static double clientBattleXp;

	private static CompoundTag persisted(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128441_(PERSISTED))
			data.m_128365_(PERSISTED, new CompoundTag());
		return data.m_128469_(PERSISTED);
	}

	public static double getBattleXp(Player player) {
		return persisted(player).m_128459_(BATTLE_XP);
	}

	/** Adds battle experience earned in combat and tells the player's client. */
	public static void addCombatBattleXp(ServerPlayer player, double xp) {
		if (!(xp > 0.0D) || !Double.isFinite(xp))
			return;
		persisted(player).m_128347_(BATTLE_XP, getBattleXp(player) + xp);
		sync(player);
	}

	/** Adds battle experience from any source (rewards, commands); the server tells the client. */
	public static void addBattleXp(Player player, double xp) {
		if (!(xp > 0.0D) || !Double.isFinite(xp))
			return;
		persisted(player).m_128347_(BATTLE_XP, getBattleXp(player) + xp);
		if (player instanceof ServerPlayer serverPlayer)
			sync(serverPlayer);
	}

	/** The ninja level grows with the square root of the battle experience: 100 XP is level 10, 10000 XP level 100. */
	public static double getNinjaLevel(Player player) {
		return Math.sqrt(Math.max(0.0D, getBattleXp(player)));
	}

	public static void syncToClient(ServerPlayer player) {
		sync(player);
	}

	/** Starts a player's ninja life: the battle experience from zero and a full chakra pool. */
	public static void applyStartAsNinja(ServerPlayer player) {
		persisted(player).m_128347_(BATTLE_XP, 0.0D);
		Chakra.PathwayPlayer pathway = Chakra.pathway(player);
		pathway.setMax(ModConfig.getPlayerMaxChakraFromBattleXp(0));
		pathway.clear();
		pathway.add(pathway.getMax(), true);
		sync(player);
	}

	/** Whether the player has the ninja achievement (has become a ninja). */
	public static boolean hasNinjaAchievement(ServerPlayer player) {
		Advancement advancement = player.f_8924_.m_129889_().m_136041_(NINJA_ACHIEVEMENT);
		return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
	}

	/** Notes in the log that the player trained in combat. */
	public static void logCombatTrainingXp(ServerPlayer player) {
		LOGGER.info("{} is training in combat: battle experience {}", player.m_7755_().getString(), String.format("%.2f", getBattleXp(player)));
	}

	private static void sync(ServerPlayer player) {
		QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new BattleXpMessage(getBattleXp(player)));
	}

	/** Sends the player's battle experience to its client when it logs in. */
	public static class PlayerHook {
		@SubscribeEvent
		public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
			if (event.getEntity() instanceof ServerPlayer player)
				sync(player);
		}

		/** Battle experience earned by dealing and taking damage. */
		@SubscribeEvent
		public void onLivingDamage(LivingDamageEvent event) {
			NinjaXpProgression.onDamage(event);
		}
	}

	/** Server to client: the player's battle experience. */
	public static class BattleXpMessage {
		private final double battleXp;

		public BattleXpMessage(double battleXp) {
			this.battleXp = battleXp;
		}

		public BattleXpMessage(FriendlyByteBuf buf) {
			this(buf.readDouble());
		}

		public void toBytes(FriendlyByteBuf buf) {
			buf.writeDouble(battleXp);
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			NetworkEvent.Context ctx = context.get();
			ctx.enqueueWork(() -> clientBattleXp = battleXp);
			ctx.setPacketHandled(true);
		}
	}
}
