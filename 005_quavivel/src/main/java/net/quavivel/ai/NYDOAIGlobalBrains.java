/*
 * Drives NYDO ninja mobs through one shared NinjaBrain, which ninja() returns. All per-mob memory
 * lives in NYDOAIRuntime and in the host behind NYDONinjaAIHost, so the brain keeps no fields. On
 * each server tick it may restore chakra, then pick a target through chooseTarget. It then tries
 * jutsu in preset order and otherwise falls back to taijutsu or chasing.
 */
package net.quavivel.ai;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.quavivel.combat.attack.CombatAttack;

/** The shared brains of NYDO-driven mobs; each keeps its memory in the mob's {@link NYDOAIRuntime}. */
public final class NYDOAIGlobalBrains {
	/**
	 * Because NinjaBrain keeps no fields, a single instance can be shared.
	 */
	private static final NinjaBrain NINJA = new NinjaBrain();

	private NYDOAIGlobalBrains() {
	}

	public static NinjaBrain ninja() {
		return NINJA;
	}

	/**
	 * A ninja's combat: keep or pick a target (whoever hurt it, else the nearest it may
	 * attack unprovoked), cast a ready jutsu from range when chakra allows, else close in
	 * and strike with a taijutsu attack. Chakra flows back every second.
	 */
	public static final class NinjaBrain {
		private NinjaBrain() {
		}

		public void serverTick(NYDONinjaAIHost host, NYDOAIRuntime runtime) {
			Mob mob = host.nydoAIActor();
			// On a non-server level the tick does nothing.
			if (!(mob.m_9236_() instanceof ServerLevel level))
				return;
			long now = level.m_46467_();
			NYDOAINinjaPreset preset = host.nydoAICombatPreset();
			// Game time divisible by 20 means once per 20 ticks, that is once a second, and only
			// while chakra is below its maximum.
			if (now % 20 == 0 && host.nydoAIChakra() < host.nydoAIMaxChakra())
				host.nydoAITryRestoreChakra(preset.chakraRegenPerSecond());
			// A blocked mob still regains chakra above, but it picks no target and makes no
			// attack.
			if (host.nydoAIIsExecutionBlocked())
				return;

			LivingEntity target = chooseTarget(host, runtime, mob, level, now);
			// The target is set even when it is null, which clears the previous one.
			mob.m_6710_(target);
			if (target == null)
				return;

			// The square root turns the squared distance into blocks, the unit of the jutsu
			// ranges.
			double distance = Math.sqrt(mob.m_20280_(target));
			if (!host.nydoAIIsJutsuBlocked()) {
				// The first jutsu in preset order that passes every check is cast. The checks
				// short-circuit, so a cast is tried only after the cooldown, range, chakra and
				// permission checks pass. Chakra is deducted only after a successful cast, and the
				// tick then ends without melee.
				for (NYDOAIJutsuDescriptor jutsu : preset.jutsu()) {
					if (runtime.ready(jutsu, now) && distance >= jutsu.minRange() && distance <= jutsu.maxRange()
							&& host.nydoAIChakra() >= jutsu.chakraCost() && host.nydoAICanUseJutsu(jutsu, target)
							&& host.nydoAITryCastJutsu(jutsu, target)) {
						host.nydoAITryConsumeChakra(jutsu.chakraCost());
						runtime.used(jutsu, now);
						return;
					}
				}
			}

			// The first taijutsu attack the host allows is used, and its cooldown is the one
			// recorded.
			CombatAttack attack = null;
			for (CombatAttack candidate : preset.taijutsu()) {
				if (host.nydoAICanUseTaijutsuAttack(candidate)) {
					attack = candidate;
					break;
				}
			}
			// Example: a profile reach of 3 with a host multiplier of 1.5 gives 4.5 blocks.
			double reach = runtime.profile.meleeReach() * host.nydoAITaijutsuCommitRangeMultiplier();
			// In reach, the mob strikes only when the runtime's melee cooldown allows it. Out of
			// reach, or with no usable attack, it is sent after the target at the profile's chase
			// speed.
			if (attack != null && distance <= reach) {
				mob.m_21573_().m_26573_();
				if (runtime.meleeReady(now)) {
					mob.m_7327_(target);
					runtime.meleeUsed(now, attack.cooldownTicks());
				}
			} else {
				mob.m_21573_().m_5624_(target, runtime.profile.chaseSpeed());
			}
		}

		@Nullable
		private static LivingEntity chooseTarget(NYDONinjaAIHost host, NYDOAIRuntime runtime, Mob mob, ServerLevel level, long now) {
			double range = runtime.profile.aggroRange();
			LivingEntity current = mob.m_5448_();
			// The current target is kept while it remains attackable within twice the aggro range,
			// since the squared check uses (2r)² = 4r². Example: a range of 16 keeps it out to 32
			// blocks.
			if (current != null && !current.m_213877_() && host.nydoAICanAttack(current) && mob.m_20280_(current) <= 4 * range * range)
				return current;
			// When no current target qualifies, the threat the runtime recalls at this time is
			// looked up by UUID across the level's entities.
			UUID threat = runtime.threat(now);
			if (threat != null) {
				for (Entity e : level.m_8583_()) {
					if (e.m_20148_().equals(threat) && e instanceof LivingEntity living && host.nydoAICanAttack(living))
						return living;
				}
			}
			LivingEntity nearest = null;
			// The search box uses half the range on the vertical axis, for example 16 across and 8
			// up and down.
			AABB area = mob.m_20191_().m_82377_(range, range / 2, range);
			// Only candidates the host may attack unprovoked count. On equal distance the one
			// found first is kept.
			for (LivingEntity candidate : level.m_6443_(LivingEntity.class, area, e -> e != mob && e.m_6084_())) {
				if (host.nydoAICanProactivelyTarget(candidate) && host.nydoAICanAttack(candidate)
						&& (nearest == null || mob.m_20280_(candidate) < mob.m_20280_(nearest)))
					nearest = candidate;
			}
			return nearest;
		}
	}
}
