package net.quavivel.client.vfx;

import net.minecraft.client.ParticleStatus;

/** How much the engine may emit and draw, by the player's particle setting. */
final class NydoVfxLimits {
	private NydoVfxLimits() {
	}

	static int particleBudget(ParticleStatus status) {
		return status == ParticleStatus.ALL ? 16384 : status == ParticleStatus.DECREASED ? 8192 : 2048;
	}

	static int vertexBudget(ParticleStatus status) {
		return particleBudget(status) * 4;
	}

	static int materialPassBudget(ParticleStatus status) {
		return status == ParticleStatus.ALL ? 32 : status == ParticleStatus.DECREASED ? 16 : 8;
	}
}
