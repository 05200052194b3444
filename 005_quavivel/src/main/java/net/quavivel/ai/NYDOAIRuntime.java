package net.quavivel.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * What a NYDO brain remembers about one mob: who hurt it last and when, and when each of
 * its jutsu and its melee attack are ready again. Cooldowns are saved with the mob.
 */
public class NYDOAIRuntime {
	private static final String TAG = "NYDOAIRuntime";

	final NYDOAIProfiles.Profile profile;
	private final Map<String, Long> readyAt = new HashMap<>();
	private long meleeReadyAt;
	@Nullable
	private UUID threat;
	private long threatTick;

	public NYDOAIRuntime(NYDOAIProfiles.Profile profile) {
		this.profile = profile;
	}

	/** The mob took damage: whoever is responsible becomes its threat. */
	public void recordDamage(LivingEntity self, DamageSource source, float amount) {
		LivingEntity attacker = NYDOAIThreatSources.resolve(source);
		if (attacker == null || attacker == self)
			return;
		threat = attacker.m_20148_();
		threatTick = self.m_9236_().m_46467_();
	}

	/** The threat, while it is remembered. */
	@Nullable
	UUID threat(long now) {
		if (threat != null && now - threatTick > profile.threatMemoryTicks())
			threat = null;
		return threat;
	}

	boolean ready(NYDOAIJutsuDescriptor jutsu, long now) {
		return now >= readyAt.getOrDefault(jutsu.id(), 0L);
	}

	void used(NYDOAIJutsuDescriptor jutsu, long now) {
		readyAt.put(jutsu.id(), now + jutsu.cooldownTicks());
	}

	boolean meleeReady(long now) {
		return now >= meleeReadyAt;
	}

	void meleeUsed(long now, int cooldownTicks) {
		meleeReadyAt = now + cooldownTicks;
	}

	/** Forgets what only matters while the mob is loaded (its threat). */
	public void resetVolatileState() {
		threat = null;
		threatTick = 0L;
	}

	public void saveState(CompoundTag tag, long now) {
		CompoundTag state = new CompoundTag();
		CompoundTag cooldowns = new CompoundTag();
		readyAt.forEach((id, at) -> {
			if (at > now)
				cooldowns.m_128356_(id, at - now);
		});
		state.m_128365_("Cooldowns", cooldowns);
		state.m_128356_("Melee", Math.max(0L, meleeReadyAt - now));
		tag.m_128365_(TAG, state);
	}

	public void loadState(CompoundTag tag, long now) {
		readyAt.clear();
		CompoundTag state = tag.m_128469_(TAG);
		CompoundTag cooldowns = state.m_128469_("Cooldowns");
		for (String id : cooldowns.m_128431_())
			readyAt.put(id, now + cooldowns.m_128454_(id));
		meleeReadyAt = now + state.m_128454_("Melee");
	}
}
