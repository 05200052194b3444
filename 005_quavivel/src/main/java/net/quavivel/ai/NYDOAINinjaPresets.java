package net.quavivel.ai;

import java.util.List;

import net.quavivel.combat.attack.CombatAttack;

/** The fighting kits of the ninja NPCs. */
public final class NYDOAINinjaPresets {
	public static final String TENTEN_SHURIKEN_ID = "tenten_shuriken";

	/** The basic taijutsu every ninja knows. */
	static final List<CombatAttack> BASIC_TAIJUTSU = List.of(
			new CombatAttack("basic_taijutsu_jab", 3.0F, 12),
			new CombatAttack("basic_taijutsu_heavy_uppercut", 6.0F, 30),
			new CombatAttack("basic_taijutsu_native_launcher", 5.0F, 40));

	/** Tenten: a weapon specialist throwing shuriken from range. */
	public static final NYDOAINinjaPreset TENTEN = new NYDOAINinjaPreset("tenten", 100.0D, 2.0D,
			List.of(new NYDOAIJutsuDescriptor(TENTEN_SHURIKEN_ID, 5.0D, 30, 3.0D, 16.0D)), BASIC_TAIJUTSU);

	private NYDOAINinjaPresets() {
	}
}
