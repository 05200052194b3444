package net.quavivel.client.vfx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.quavivel.vfx.NydoVfxTriggerMessage;

/** One playing effect: where it stands and faces, what it aims at, and how many particles it has alive. */
final class NydoVfxEffectInstance {
	// The hand at the end of a biped's right arm, from the arm's pivot.
	private static final Vec3 HAND = new Vec3(0.0D, -0.625D, 0.0D);
	private final NydoVfxEngine engine;
	final NydoVfxDefinition definition;
	final int sourceId;
	private final int targetId;
	final RandomSource random = RandomSource.m_216327_();
	final int[] activeByEmitter;
	private final float[] emitCarry;
	private final Vec3 sourceOffset;
	private boolean sourceSeen;
	double distanceSqr;
	int ageTicks;
	int liveParticles;
	boolean visible = true;
	boolean firstPersonHandHidden;
	boolean hiddenInFirstPerson;
	boolean handPoseCapturedThisFrame;
	boolean stopEmitting;
	boolean hasTarget;
	AABB bounds;
	float forwardX;
	float forwardY;
	float forwardZ;
	double originX;
	double originY;
	double originZ;
	double targetX;
	double targetY;
	double targetZ;
	final float scale;
	double collisionDistance = Double.POSITIVE_INFINITY;
	private double minX;
	private double minY;
	private double minZ;
	private double maxX;
	private double maxY;
	private double maxZ;

	NydoVfxEffectInstance(NydoVfxEngine engine, NydoVfxDefinition definition, NydoVfxTriggerMessage message, ClientLevel level, double distanceSqr) {
		this.engine = engine;
		this.definition = definition;
		this.distanceSqr = distanceSqr;
		this.sourceId = message.sourceEntityId();
		this.targetId = message.targetEntityId();
		this.scale = message.scale();
		this.activeByEmitter = new int[definition.emitters.length];
		this.emitCarry = new float[definition.emitters.length];
		Vec3 origin = message.origin();
		setOrigin(origin);
		Vec3 forward = message.direction().m_82541_();
		if (forward.m_82556_() < 1.0E-8D) forward = new Vec3(0.0D, 0.0D, 1.0D);
		forwardX = (float) forward.f_82479_;
		forwardY = (float) forward.f_82480_;
		forwardZ = (float) forward.f_82481_;
		// Without its entity on this side, the target is where the direction points.
		hasTarget = targetId >= 0;
		Vec3 target = origin.m_82549_(message.direction());
		targetX = target.f_82479_;
		targetY = target.f_82480_;
		targetZ = target.f_82481_;
		Entity source = sourceId >= 0 ? level.m_6815_(sourceId) : null;
		sourceOffset = source == null ? Vec3.f_82478_ : origin.m_82546_(source.m_20182_());
		for (NydoVfxDefinition.Emitter emitter : definition.emitters) {
			if (emitter.collisionMode != NydoVfxDefinition.CollisionMode.WORLD) continue;
			Vec3 end = origin.m_82549_(forward.m_82490_(emitter.length * scale));
			collisionDistance = Math.sqrt(level.m_45547_(new ClipContext(origin, end, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, null)).m_82450_().m_82557_(origin));
			break;
		}
		bounds = new AABB(originX - 1.0D, originY - 1.0D, originZ - 1.0D, originX + 1.0D, originY + 1.0D, originZ + 1.0D);
	}

	// Follows the source (it stops emitting once its source is gone) and the target entity while this side has them, and the viewer's distance.
	void prepareTick(ClientLevel level) {
		Entity source = definition.followSource && sourceId >= 0 ? level.m_6815_(sourceId) : null;
		if (source != null && !definition.handAnchored) setOrigin(source.m_20182_().m_82549_(sourceOffset));
		if (source != null) sourceSeen = true;
		else if (sourceSeen) stopEmitting = true;
		Entity target = targetId >= 0 ? level.m_6815_(targetId) : null;
		if (target != null) {
			Vec3 eyes = target.m_20299_(1.0F);
			targetX = eyes.f_82479_;
			targetY = eyes.f_82480_;
			targetZ = eyes.f_82481_;
		}
		Vec3 viewer = NydoVfxEngine.viewerPosition();
		if (viewer != null) distanceSqr = viewer.m_82557_(new Vec3(originX, originY, originZ));
	}

	// Emits while the effect lasts: each emitter's burst on the first tick and its rate on every tick, thinned by distance and setting.
	void emitAndAdvance(ClientLevel level, int particleBudget, int vertexBudget) {
		if (!stopEmitting && ageTicks < definition.durationTicks) {
			float lod = NydoVfxEngine.lodFactor(this, Minecraft.m_91087_().f_91066_.m_231929_().m_231551_());
			for (int index = 0; index < definition.emitters.length; index++) {
				NydoVfxDefinition.Emitter emitter = definition.emitters[index];
				float wanted = emitCarry[index] + ((ageTicks == 0 ? emitter.burst : 0) + emitter.rate) * lod;
				int count = (int) wanted;
				emitCarry[index] = wanted - count;
				for (int particle = 0; particle < count; particle++) {
					if (engine.particles.count >= particleBudget
						|| engine.particles.estimatedVertices + emitter.estimatedVertexCost > vertexBudget
						|| !engine.spawn(level, this, emitter, index))
						engine.droppedParticles++;
				}
			}
		}
		ageTicks++;
	}

	void resetBounds() {
		minX = minY = minZ = Double.POSITIVE_INFINITY;
		maxX = maxY = maxZ = Double.NEGATIVE_INFINITY;
	}

	void includeInBounds(double x, double y, double z) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
	}

	void finishBounds() {
		if (minX > maxX) bounds = new AABB(originX - 1.0D, originY - 1.0D, originZ - 1.0D, originX + 1.0D, originY + 1.0D, originZ + 1.0D);
		else bounds = new AABB(minX - 0.5D, minY - 0.5D, minZ - 0.5D, maxX + 0.5D, maxY + 0.5D, maxZ + 0.5D);
	}

	boolean capturesMainHandOf(int userId) {
		return definition.handAnchored && sourceId == userId;
	}

	void applyCapturedHandPose(Vec3 armAngles, Vec3 armPivot, LivingEntity user, float partialTick) {
		setOrigin(NydoVfxEngine.transformWeaponPoint(HAND, armAngles, armPivot, user, partialTick));
		handPoseCapturedThisFrame = true;
	}

	// A hand-anchored effect whose pose no model handed over this frame takes the hand from the user's renderer;
	// on the viewer's own hand in first person it is hidden, as that hand is not drawn by the entity renderer.
	void prepareRenderSourceAnchor(ClientLevel level, float partialTick) {
		if (!definition.handAnchored || handPoseCapturedThisFrame) return;
		Minecraft minecraft = Minecraft.m_91087_();
		Entity camera = minecraft.m_91288_();
		firstPersonHandHidden = camera != null && camera.m_19879_() == sourceId && minecraft.f_91066_.m_92176_().m_90612_();
		if (level.m_6815_(sourceId) instanceof LivingEntity user)
			setOrigin(NydoVfxEngine.transformWeaponPoint(HAND, NydoVfxEngine.rightArmAngles(user), user, partialTick));
	}

	private void setOrigin(Vec3 origin) {
		originX = origin.f_82479_;
		originY = origin.f_82480_;
		originZ = origin.f_82481_;
	}
}
