/*
 * Turns server-side damage events into battle XP for players: the damaged player earns defense XP
 * and the player resolved as the source earns offense XP scaled by the target's strength. Both
 * rewards pass through award, which checks PlayerTracker.hasNinjaAchievement, limits XP per
 * 20-tick window using a timestamp and running total kept in the player's persistent NBT data,
 * then adds the XP. Offense and defense use separate keys and so have separate budgets. The
 * training log timestamp is shared by both.
 */
package net.quavivel.progression;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.quavivel.ModConfig;
import net.quavivel.PlayerTracker;
import net.quavivel.ai.NYDOAIThreatSources;
import net.quavivel.procedure.ProcedureUtils;

public final class NinjaXpProgression {
	static final int WINDOW_TICKS = 20;
	static final double BASE_WINDOW_CAP = 60.0;
	static final String OFFENSE_WINDOW_TICK = "quavivel:ninja_xp_offense_window_tick";
	static final String OFFENSE_WINDOW_AWARDED = "quavivel:ninja_xp_offense_window_awarded";
	static final String DEFENSE_WINDOW_TICK = "quavivel:ninja_xp_defense_window_tick";
	static final String DEFENSE_WINDOW_AWARDED = "quavivel:ninja_xp_defense_window_awarded";
	static final String TRAINING_PULSE_TICK = "quavivel:ninja_xp_training_pulse_tick";

	private NinjaXpProgression() {
	}

	public static void onDamage(LivingDamageEvent event) {
		var target = event.getEntity();
		// Returns early when the m_5776_ check on the target's level passes, so later steps never
		// run for those levels.
		if (target.m_9236_().m_5776_())
			return;
		float amount = event.getAmount();
		if (!(amount > 0.0F) || !Float.isFinite(amount))
			return;
		LivingEntity responsible = NYDOAIThreatSources.resolve(event.getSource());
		if (responsible == null || responsible == target)
			return;
		if (target instanceof ServerPlayer defender && amount < defender.m_21223_()) {
			double totalBattleXp = PlayerTracker.getBattleXp(defender);
			// Below 1 total XP the reward is a flat 1. Otherwise it is damage over the fourth root
			// of total XP, e.g. 6 damage at 16 XP gives 6 / 2 = 3.
			double defenseReward = totalBattleXp < 1.0 ? 1.0 : amount / Math.sqrt(Math.sqrt(totalBattleXp));
			award(defender, defenseReward, DEFENSE_WINDOW_TICK, DEFENSE_WINDOW_AWARDED, BASE_WINDOW_CAP);
		}
		if (responsible instanceof ServerPlayer attacker && isValidTrainingTarget(attacker, target)) {
			// A negative multiplier becomes 0, which also makes the cap 0, so consumeWindowBudget
			// grants nothing. The cap scales with the multiplier so that a larger reward is not
			// clipped at the base cap.
			double multiplier = Math.max(0.0, ModConfig.NINJAXP_MULTIPLIER);
			double offenseReward = offensiveReward(target, amount) * multiplier;
			award(attacker, offenseReward, OFFENSE_WINDOW_TICK, OFFENSE_WINDOW_AWARDED, BASE_WINDOW_CAP * multiplier);
		}
	}

	// Reward scales with the target's strength and the share of its max health dealt as damage.
	static double offensiveReward(LivingEntity target, float damage) {
		double maxHealth = Math.max(1.0, target.m_21233_());
		double attack = Math.max(0.0, ProcedureUtils.getModifiedAttackDamage(target));
		double armor = Math.max(0.0, ProcedureUtils.getArmorValue(target));
		int resistanceLevel = target.m_21023_(MobEffects.f_19606_)
				? Math.min(target.m_21124_(MobEffects.f_19606_).m_19564_() + 2, 6)
				: 1;
		// Example: max health 20, attack 4, armor 3 and level 1 give sqrt(20 * 4 * 2 * 1), about
		// 12.65. Dealing 5 damage is a rate of 0.25, so the reward is about 3.16.
		double targetPower = Math.sqrt(maxHealth * attack * Math.sqrt(armor + 1.0) * resistanceLevel);
		double damageRate = Math.min(Math.max(0.0, damage) / maxHealth, 1.0);
		double reward = Math.min(targetPower * damageRate, BASE_WINDOW_CAP);
		return Double.isFinite(reward) && reward > 0.0 ? reward : 0.0;
	}

	private static boolean isValidTrainingTarget(ServerPlayer attacker, LivingEntity target) {
		if (!(target instanceof Player) && !(target instanceof Mob))
			return false;
		// Rejects targets that fail m_6084_ or pass m_213877_ or m_20147_.
		if (!target.m_6084_() || target.m_213877_() || target.m_20147_())
			return false;
		if (target.m_7307_(attacker) || attacker.m_7307_(target))
			return false;
		// Targets whose m_21805_ equals the attacker's UUID give no XP.
		if (target instanceof TamableAnimal tameable
				&& attacker.m_20148_().equals(tameable.m_21805_()))
			return false;
		if (target instanceof OwnableEntity ownable
				&& attacker.m_20148_().equals(ownable.m_21805_()))
			return false;
		return true;
	}

	private static void award(ServerPlayer player, double requested, String windowKey, String totalKey, double cap) {
		if (!PlayerTracker.hasNinjaAchievement(player))
			return;
		double xp = consumeWindowBudget(player, requested, windowKey, totalKey, cap);
		if (!(xp > 0.0))
			return;
		PlayerTracker.addCombatBattleXp(player, xp);
		if (consumeTrainingPulse(player))
			PlayerTracker.logCombatTrainingXp(player);
	}

	// Limits the XP granted within each window of WINDOW_TICKS ticks to the given cap.
	static double consumeWindowBudget(ServerPlayer player, double requested, String windowKey, String totalKey, double cap) {
		// Non-positive, NaN or infinite requests and caps grant nothing and leave the stored
		// window untouched.
		if (!(requested > 0.0) || !Double.isFinite(requested) || !(cap > 0.0) || !Double.isFinite(cap))
			return 0.0;
		CompoundTag tag = player.getPersistentData();
		long worldTicks = player.m_9236_().m_46467_();
		long windowTick = tag.m_128454_(windowKey);
		// The window restarts when it was never stored, when the world tick went backwards, or
		// when 20 or more ticks have passed. The running total then resets to 0.
		if (!tag.m_128441_(windowKey) || worldTicks < windowTick || worldTicks - windowTick >= WINDOW_TICKS) {
			windowTick = worldTicks;
			tag.m_128356_(windowKey, windowTick);
			tag.m_128347_(totalKey, 0.0);
		}
		double awarded = Math.max(0.0, tag.m_128459_(totalKey));
		double accepted = boundedAward(requested, awarded, cap);
		// Example: cap 60, already 50, request 15 gives 10 accepted, and the stored total becomes
		// 60.
		if (accepted > 0.0)
			tag.m_128347_(totalKey, Math.min(cap, awarded + accepted));
		return accepted;
	}

	static double boundedAward(double requested, double alreadyAwarded, double cap) {
		if (!(requested > 0.0) || !Double.isFinite(requested) || !(cap > 0.0) || !Double.isFinite(cap))
			return 0.0;
		// A non-finite stored total counts as the full cap, so no more XP is granted in that
		// window.
		double safeAlreadyAwarded = Double.isFinite(alreadyAwarded) ? Math.max(0.0, alreadyAwarded) : cap;
		double remaining = Math.max(0.0, cap - safeAlreadyAwarded);
		return Math.min(requested, remaining);
	}

	private static boolean consumeTrainingPulse(ServerPlayer player) {
		CompoundTag tag = player.getPersistentData();
		long worldTicks = player.m_9236_().m_46467_();
		long lastPulse = tag.m_128454_(TRAINING_PULSE_TICK);
		// Returns true at most once per 20-tick span, so the training log fires only for the first
		// award in that span.
		if (tag.m_128441_(TRAINING_PULSE_TICK) && worldTicks >= lastPulse && worldTicks - lastPulse < WINDOW_TICKS)
			return false;
		tag.m_128356_(TRAINING_PULSE_TICK, worldTicks);
		return true;
	}
}
