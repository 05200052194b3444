/*
 * Turns each stored particle into four camera-relative vertices. It reads position, age, size,
 * normal, rotation, colour, phase and light from NydoVfxParticleStore, and it reads per-emitter
 * looks from the emitter. beginFrame must run first each frame, because it resets the counters and
 * chooses whether texture coordinates are written. When a shader pack is active, texture
 * coordinates are left out, so the buffer must use a matching vertex format. The counters can be
 * read after drawing to measure the frame's output.
 */
package net.quavivel.client.vfx;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Writes each particle as one quad, relative to the camera: sparks and aligned particles are stretched along their
 * direction, the rest face the camera at their rotation. Particles shrink and fade over their life and flicker by phase.
 */
final class NydoVfxGeometryRenderer {
	private final NydoVfxParticleStore particles;
	private final Vector3f axisA = new Vector3f();
	private final Vector3f axisB = new Vector3f();
	private boolean untextured;
	private int renderedParticles;
	private int renderedVertices;

	NydoVfxGeometryRenderer(NydoVfxParticleStore particles) {
		this.particles = particles;
	}

	void beginFrame(ClientLevel level, boolean shaderPack) {
		untextured = shaderPack;
		renderedParticles = 0;
		renderedVertices = 0;
	}

	void renderParticle(BufferBuilder builder, int slot, NydoVfxDefinition.Emitter emitter, Vec3 camera,
			Vector3f cameraRight, Vector3f cameraUp, float partialTick) {
		NydoVfxParticleStore p = particles;
		// Life runs from 0 to 1. For example, age 5 with partial tick 0.5 and lifetime 11 gives
		// 0.5.
		float life = Mth.m_14036_((p.age[slot] + partialTick) / p.lifetime[slot], 0.0F, 1.0F);
		// The position is blended between the last two ticks and then made relative to the camera,
		// which keeps the float values small.
		float x = (float) (Mth.m_14139_(partialTick, p.previousX[slot], p.x[slot]) - camera.f_82479_);
		float y = (float) (Mth.m_14139_(partialTick, p.previousY[slot], p.y[slot]) - camera.f_82480_);
		float z = (float) (Mth.m_14139_(partialTick, p.previousZ[slot], p.z[slot]) - camera.f_82481_);
		// Half the quad's width, shrinking to half over the particle's life: size 0.25, factor 1
		// and scale 1 give 0.125 at birth and 0.0625 at the end.
		float half = emitter.size * p.size[slot] * p.owner[slot].scale * 0.5F * (1.0F - 0.5F * life);
		if (emitter.alignToSpawnDirection || emitter.geometry == NydoVfxDefinition.Geometry.SPARK
				|| emitter.geometry == NydoVfxDefinition.Geometry.WATER_LANCE) {
			axisA.set(p.normalX[slot], p.normalY[slot], p.normalZ[slot]);
			// The cross product of the view ray and the particle's direction lies across both, so
			// the stretched quad turns toward the camera. When the two are parallel, the product
			// is near zero and cameraRight is used instead.
			axisB.set(x, y, z).cross(axisA);
			if (axisB.lengthSquared() < 1.0E-8F) axisB.set(cameraRight);
			axisB.normalize(half);
			// The normal is scaled to four times half, so a unit normal makes the quad four times
			// longer than it is wide.
			axisA.mul(half * 4.0F);
		} else {
			// Spin is added by partial tick, matching how tick adds spin to rotation once per
			// tick.
			float angle = p.rotation[slot] + p.spin[slot] * partialTick;
			float cos = Mth.m_14089_(angle);
			float sin = Mth.m_14031_(angle);
			axisA.set(cameraRight).mul(cos * half).add(cameraUp.x * sin * half, cameraUp.y * sin * half, cameraUp.z * sin * half);
			axisB.set(cameraUp).mul(cos * half).sub(cameraRight.x * sin * half, cameraRight.y * sin * half, cameraRight.z * sin * half);
		}
		int light = p.light[slot];
		// Takes the larger of the packed block and sky light, each 0 to 15, and maps it to 0.2 to
		// 1.0, so unlit particles stay faintly visible: 15 gives 1.0 and 0 gives 0.2.
		float brightness = 0.2F + 0.8F * Math.max(light >> 4 & 15, light >> 20 & 15) / 15.0F;
		float shade = p.color[slot] * brightness;
		int red = Mth.m_14045_((int) ((emitter.color >> 16 & 255) * shade), 0, 255);
		int green = Mth.m_14045_((int) ((emitter.color >> 8 & 255) * shade), 0, 255);
		int blue = Mth.m_14045_((int) ((emitter.color & 255) * shade), 0, 255);
		// Flicker swings between 0.5 and 1.0, and each particle's phase offsets it from its
		// neighbours.
		float flicker = 0.75F + 0.25F * Mth.m_14031_(p.phase[slot] + (p.age[slot] + partialTick) * 0.9F);
		// For example, at life 0.5 and flicker 1 the alpha is 127. It reaches 0 at the end of
		// life.
		int alpha = Mth.m_14045_((int) (255.0F * (1.0F - life) * flicker), 0, 255);
		// The corners are written in order around the quad, with UVs (0,1), (1,1), (1,0), (0,0).
		vertex(builder, x - axisA.x - axisB.x, y - axisA.y - axisB.y, z - axisA.z - axisB.z, 0.0F, 1.0F, red, green, blue, alpha);
		vertex(builder, x - axisA.x + axisB.x, y - axisA.y + axisB.y, z - axisA.z + axisB.z, 1.0F, 1.0F, red, green, blue, alpha);
		vertex(builder, x + axisA.x + axisB.x, y + axisA.y + axisB.y, z + axisA.z + axisB.z, 1.0F, 0.0F, red, green, blue, alpha);
		vertex(builder, x + axisA.x - axisB.x, y + axisA.y - axisB.y, z + axisA.z - axisB.z, 0.0F, 0.0F, red, green, blue, alpha);
		renderedParticles++;
		renderedVertices += 4;
	}

	private void vertex(BufferBuilder builder, float x, float y, float z, float u, float v, int red, int green, int blue, int alpha) {
		builder.m_5483_(x, y, z);
		// UV is skipped in the shader-pack mode set by beginFrame.
		if (!untextured) builder.m_7421_(u, v);
		builder.m_6122_(red, green, blue, alpha).m_5752_();
	}

	int renderedParticles() {
		return renderedParticles;
	}

	int renderedVertices() {
		return renderedVertices;
	}
}
