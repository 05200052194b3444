package net.quavivel.system;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Sharingan experience of a player, kept as "NYDOSharinganXp" in its persisted data; it grows by use, by emotion and by being hurt. */
public final class SharinganProgression {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String XP_KEY = "NYDOSharinganXp";
	private static final int MAX_XP = 1000000;
	private static final int EMOTIONAL_TRIGGER_XP = 50;

	private SharinganProgression() {
	}

	private static CompoundTag data(Player player) {
		CompoundTag root = player.getPersistentData();
		if (!root.m_128425_(PERSISTED, 10)) {
			root.m_128365_(PERSISTED, new CompoundTag());
		}
		return root.m_128469_(PERSISTED);
	}

	public static int getXp(Player player) {
		return data(player).m_128451_(XP_KEY);
	}

	public static void addXp(ServerPlayer player, int amount) {
		if (amount <= 0) {
			return;
		}
		CompoundTag tag = data(player);
		int current = tag.m_128451_(XP_KEY);
		tag.m_128405_(XP_KEY, (int) Math.min(MAX_XP, (long) current + amount));
	}

	// A strong emotion (an ally falling before the player's eyes) pushes the eye further
	public static void recordEmotionalTrigger(ServerPlayer player) {
		CompoundTag tag = data(player);
		int current = tag.m_128451_(XP_KEY);
		tag.m_128405_(XP_KEY, (int) Math.min(MAX_XP, (long) current + EMOTIONAL_TRIGGER_XP));
	}

	// One point of experience per point of damage the player survives
	public static void onHurt(ServerPlayer player, float damage) {
		int gain = (int) Math.floor(damage);
		if (gain <= 0 || !player.m_6084_()) {
			return;
		}
		CompoundTag tag = data(player);
		int current = tag.m_128451_(XP_KEY);
		tag.m_128405_(XP_KEY, (int) Math.min(MAX_XP, (long) current + gain));
	}

	/** Adds experience as an operator asks; returns the experience afterwards. */
	public static int debugAddXp(ServerPlayer player, int amount) {
		addXp(player, amount);
		return getXp(player);
	}
}
