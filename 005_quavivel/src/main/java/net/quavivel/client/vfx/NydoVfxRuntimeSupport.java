package net.quavivel.client.vfx;

import net.quavivel.client.vfx.geometry.NydoVfxBasis;

final class NydoVfxRuntimeSupport {
	private NydoVfxRuntimeSupport() {
	}

	// Right = forward x world up (world x when looking straight up or down), up = right x forward.
	static void calculateBasis(float forwardX, float forwardY, float forwardZ, NydoVfxBasis basis) {
		double rx = -forwardZ;
		double ry = 0.0D;
		double rz = forwardX;
		double length = Math.sqrt(rx * rx + rz * rz);
		if (length < 1.0E-6D) {
			rx = 1.0D;
			rz = 0.0D;
			length = 1.0D;
		}
		basis.rx = rx / length;
		basis.ry = ry;
		basis.rz = rz / length;
		basis.ux = basis.ry * forwardZ - basis.rz * forwardY;
		basis.uy = basis.rz * forwardX - basis.rx * forwardZ;
		basis.uz = basis.rx * forwardY - basis.ry * forwardX;
	}

	// Flat sprites are pulled back in front of the surface a world-colliding effect meets.
	static boolean spriteClipGeometry(NydoVfxDefinition.Geometry geometry) {
		return geometry != NydoVfxDefinition.Geometry.CUBE && geometry != NydoVfxDefinition.Geometry.IMPACT_DOME;
	}
}
