package net.quavivel.ai;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.quavivel.combat.attack.CombatAttack;

/** A mob driven by a NYDO ninja brain: the brain asks it what it may do and has it do it. */
public interface NYDONinjaAIHost {
	Mob nydoAIActor();

	NYDOAIRuntime nydoAIRuntime();

	NYDOAINinjaPreset nydoAICombatPreset();

	/** Scales how close the mob closes in before a taijutsu attack. */
	double nydoAITaijutsuCommitRangeMultiplier();

	boolean nydoAICanUseTaijutsuAttack(CombatAttack attack);

	double nydoAIChakra();

	double nydoAIMaxChakra();

	boolean nydoAITryConsumeChakra(double amount);

	boolean nydoAITryRestoreChakra(double amount);

	boolean nydoAICanAttack(@Nullable LivingEntity target);

	/** Whether the mob picks this one as a target without being provoked. */
	boolean nydoAICanProactivelyTarget(@Nullable LivingEntity target);

	boolean nydoAICanUseJutsu(NYDOAIJutsuDescriptor jutsu, @Nullable LivingEntity target);

	boolean nydoAITryCastJutsu(NYDOAIJutsuDescriptor jutsu, LivingEntity target);

	boolean nydoAITryApplyJutsuHit(NYDOAIJutsuDescriptor jutsu, NYDOAIActionInstance action, NYDOAIActionMarker marker, LivingEntity victim);

	boolean nydoAIIsJutsuBlocked();

	boolean nydoAIIsExecutionBlocked();
}
