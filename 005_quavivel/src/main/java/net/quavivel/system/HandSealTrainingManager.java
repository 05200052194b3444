package net.quavivel.system;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.quavivel.network.MsgOpenHandSealTraining;
import net.quavivel.network.QuavivelNetwork;

/**
 * Hand-seal memory training: the player is shown a sequence of seals for a few seconds and must repeat it.
 * A passed sequence is added to the player's "learned" keys, a failed one (no lives left) to its "blocked" keys,
 * both kept in the persistent data under "quavivel_hsts".
 */
@Mod.EventBusSubscriber(modid = "quavivel")
public final class HandSealTrainingManager {
	private static final String ROOT = "quavivel_hsts";
	private static final int INPUT_SECONDS = 10;
	private static final Map<UUID, Session> SESSIONS = new HashMap<>();

	private HandSealTrainingManager() {
	}

	private static final class Session {
		final String key;
		final String title;
		final int[] sequence;
		final int memorizeSeconds;
		int lives;
		long ticksLeft;

		Session(String key, String title, int[] sequence, int memorizeSeconds, int lives) {
			this.key = key;
			this.title = title;
			this.sequence = sequence.clone();
			this.memorizeSeconds = memorizeSeconds;
			this.lives = lives;
			this.ticksLeft = (long) (memorizeSeconds + INPUT_SECONDS) * 20L;
		}
	}

	public static boolean hasSession(ServerPlayer player) {
		return SESSIONS.containsKey(player.m_20148_());
	}

	public static void startSession(ServerPlayer player, String key, String title, int[] sequence, int memorizeSeconds, int lives) {
		Session session = new Session(key, title, sequence, Math.max(0, memorizeSeconds), Math.max(1, lives));
		SESSIONS.put(player.m_20148_(), session);
		open(player, session);
	}

	// The client shows the sequence, then sends back the seals the player made
	private static void open(ServerPlayer player, Session session) {
		QuavivelNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new MsgOpenHandSealTraining(session.title, session.sequence, session.memorizeSeconds, session.lives));
	}

	/** The seals the player made: the whole sequence in order is learned, anything else costs a life. */
	public static void input(ServerPlayer player, byte[] seals) {
		Session session = SESSIONS.get(player.m_20148_());
		if (session == null) {
			return;
		}
		boolean same = seals.length == session.sequence.length;
		for (int i = 0; same && i < seals.length; i++) {
			same = seals[i] == session.sequence[i];
		}
		if (same) {
			record(player, "learned", session.key);
			SESSIONS.remove(player.m_20148_());
		} else {
			loseLife(player, session);
		}
	}

	public static boolean hasLearned(ServerPlayer player, String key) {
		return contains(player, "learned", key);
	}

	public static boolean isBlocked(ServerPlayer player, String key) {
		return contains(player, "blocked", key);
	}

	public static void closeSession(ServerPlayer player) {
		SESSIONS.remove(player.m_20148_());
	}

	private static boolean contains(ServerPlayer player, String list, String key) {
		ListTag keys = player.getPersistentData().m_128469_(ROOT).m_128437_(list, 8);
		for (int i = 0; i < keys.size(); i++) {
			if (keys.m_128778_(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	private static void record(ServerPlayer player, String list, String key) {
		CompoundTag data = player.getPersistentData();
		CompoundTag root = data.m_128469_(ROOT);
		ListTag keys = root.m_128437_(list, 8);
		if (!contains(player, list, key)) {
			keys.add(StringTag.m_129297_(key));
		}
		root.m_128365_(list, keys);
		data.m_128365_(ROOT, root);
	}

	// A sequence not repeated within its time costs a life; the last life lost blocks the key
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || SESSIONS.isEmpty()) {
			return;
		}
		for (Map.Entry<UUID, Session> entry : new HashMap<>(SESSIONS).entrySet()) {
			Session session = entry.getValue();
			if (--session.ticksLeft > 0) {
				continue;
			}
			ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
			if (player == null) {
				SESSIONS.remove(entry.getKey());
				continue;
			}
			loseLife(player, session);
		}
	}

	// The last life lost blocks the key; otherwise the sequence is shown again
	private static void loseLife(ServerPlayer player, Session session) {
		session.lives--;
		if (session.lives <= 0) {
			record(player, "blocked", session.key);
			SESSIONS.remove(player.m_20148_());
		} else {
			session.ticksLeft = (long) (session.memorizeSeconds + INPUT_SECONDS) * 20L;
			open(player, session);
		}
	}
}
