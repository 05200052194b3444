package net.quavivel.client.vfx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** One effect of the NYDO VFX engine: how long it emits, who sees it, and the emitters that make its particles. */
public final class NydoVfxDefinition {
	public final ResourceLocation id;
	public final int durationTicks;
	public final int priority;
	public final double maxDistance;
	/** Whether the effect rides on its source entity (a new trigger for the same source refreshes it). */
	public final boolean followSource;
	public final Emitter[] emitters;
	/** Whether the effect sits in its source's main hand (the arm's pose is taken from its model). */
	public boolean handAnchored;

	public NydoVfxDefinition(ResourceLocation id, int durationTicks, int priority, double maxDistance, boolean followSource, Emitter... emitters) {
		this.id = id;
		this.durationTicks = durationTicks;
		this.priority = priority;
		this.maxDistance = maxDistance;
		this.followSource = followSource;
		this.emitters = emitters;
	}

	// Sag bends particles placed along the emitter's axis; solid shapes keep their place.
	static boolean sagPositionedGeometry(Geometry geometry) {
		return geometry != Geometry.CUBE && geometry != Geometry.IMPACT_DOME;
	}

	public enum BlendMode {
		ALPHA, ADDITIVE
	}

	public enum CollisionMode {
		NONE, WORLD
	}

	/** What one particle draws: a quad facing the camera, or stretched along its direction when it is directional. */
	public enum Geometry {
		SPARK, FLAME, FIRE_WISP, FIRE_VOLUME, FIRE_CLOUD, IMPACT_DOME, CUBE, WATER_LANCE
	}

	/** Where particles are born, in the effect's frame (x right, y up, z forward). */
	public enum Shape {
		POINT, SPHERE, RING, CONE, BOX, BOX_PERIMETER, LINE
	}

	/** Which way particles are launched. */
	public enum DirectionMode {
		FORWARD, BACKWARD, SHAPE, RADIAL, RANDOM, TARGET, BODY_TANGENT, SURFACE_TANGENT
	}

	/** How a particle is drawn: its texture and blending; particles of one material are drawn together. */
	public static final class Material {
		public final ResourceLocation texture;
		public final BlendMode blend;
		public final boolean depthWrite;
		public final boolean fullbright;

		public Material(ResourceLocation texture, BlendMode blend, boolean depthWrite, boolean fullbright) {
			this.texture = texture;
			this.blend = blend;
			this.depthWrite = depthWrite;
			this.fullbright = fullbright;
		}
	}

	/** A source of particles: how many, where, which way, how they live and look. */
	public static final class Emitter {
		public final Shape shape;
		public final Geometry geometry;
		public final Material material;
		public DirectionMode directionMode = DirectionMode.FORWARD;
		public CollisionMode collisionMode = CollisionMode.NONE;
		/** Particles at the effect's first tick, then each tick while it emits. */
		public int burst;
		public float rate;
		public float radius;
		public float innerRadius;
		public float length;
		public float coneDegrees;
		public Vec3 shapeScale = new Vec3(1.0D, 1.0D, 1.0D);
		public Vec3 offset = Vec3.f_82478_;
		public float sag;
		public float sagLength = 1.0F;
		public float collisionPadding;
		public float speedMin;
		public float speedMax;
		public float lifetimeMin = 10.0F;
		public float lifetimeMax = 10.0F;
		public float rotationMin;
		public float rotationMax;
		public float spinMin;
		public float spinMax;
		public float size = 0.25F;
		public float sizeVariation;
		public int color = 0xFFFFFF;
		public float colorVariation;
		public float gravity;
		public float drag = 1.0F;
		public boolean alignToSpawnDirection;
		public final int estimatedVertexCost = 4;

		public Emitter(Shape shape, Geometry geometry, Material material) {
			this.shape = shape;
			this.geometry = geometry;
			this.material = material;
		}
	}
}
