package net.quavivel.combat.progression;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Taijutsu (combat) experience of a player, kept in its persisted data. The combat level, the square root of
 * a tenth of the experience, strengthens blows and dashes of every combat style.
 */
public final class NYCombatProgression {
	private static final String PERSISTED = "PlayerPersisted";
	private static final String COMBAT_XP = "quavivel:combatExperience";

	private NYCombatProgression() {
	}

	/** What the player's combat level adds to a style's blows. */
	public record Modifiers(double damageMultiplier) {
	}

	private static CompoundTag persisted(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128425_(PERSISTED, 10)) {
			data.m_128365_(PERSISTED, new CompoundTag());
		}
		return data.m_128469_(PERSISTED);
	}

	public static double getCombatXp(Player player) {
		return persisted(player).m_128459_(COMBAT_XP);
	}

	public static void addCombatXp(ServerPlayer player, double xp) {
		if (!(xp > 0.0D) || !Double.isFinite(xp)) {
			return;
		}
		persisted(player).m_128347_(COMBAT_XP, getCombatXp(player) + xp);
	}

	public static int getCombatLevel(Player player) {
		return (int) Math.floor(Math.sqrt(Math.max(0.0D, getCombatXp(player)) / 10.0D));
	}

	/** Up to +50 % damage at combat level 50. */
	public static Modifiers modifiers(ServerPlayer player, String styleId) {
		return new Modifiers(1.0D + Math.min(0.5D, getCombatLevel(player) * 0.01D));
	}

	/** Up to +25 % dash speed at combat level 50. */
	public static double movementDashSpeedMultiplier(ServerPlayer player, String styleId) {
		return 1.0D + Math.min(0.25D, getCombatLevel(player) * 0.005D);
	}

	/** A new ninja life starts its taijutsu from nothing. */
	public static void clearForNewNinjaLife(ServerPlayer player) {
		persisted(player).m_128473_(COMBAT_XP);
	}

	/** No message carries the combat experience to the client in this slice (NYCombatProgressionSyncMessage has no payload). */
	public static void syncToClient(ServerPlayer player) {
	}
}
