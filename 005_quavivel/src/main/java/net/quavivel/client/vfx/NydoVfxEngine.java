/*
 * Runs a client-side effect engine as a single shared instance: enqueue queues trigger messages,
 * tick turns them into effect instances and drives a shared particle store, and render draws the
 * particles in the after-particles stage. Each tick follows a fixed order: drain queued triggers
 * against distance and capacity limits, prepare and priority-sort effects, advance existing
 * particles, let effects emit within budgets, rebuild effect bounds, then retire finished effects.
 * Rendering uses those bounds for frustum tests, groups visible particles by material, admits
 * groups by priority under a pass budget and draws them under a vertex budget. A change of client
 * level wipes effects, particles and render state, and timings and drop counts are exposed through
 * diagnostics. Static helpers compute level-of-detail factors and map local points through a
 * humanoid's right-arm pose into world space.
 */
package net.quavivel.client.vfx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.quavivel.Quavivel;
import net.quavivel.client.cinematic.NydoCinematicDirector;
import net.quavivel.client.vfx.geometry.NydoVfxBasis;
import net.quavivel.vfx.NydoVfxTriggerMessage;

import org.joml.Vector3f;

public final class NydoVfxEngine {
    /**
     * Hard cap on live effect instances; once reached, a new effect is admitted only by evicting a
     * lower-priority or farther one.
     */
    static final int MAX_ACTIVE_EFFECTS = 256;
    private static final NydoVfxEngine INSTANCE = new NydoVfxEngine();
    private static final int FULL_BRIGHT = 15728880;
    /**
     * Higher priority sorts first and ties go to the nearer effect, so important nearby effects
     * emit first in a tick and claim shared particle slots before the others.
     */
    private static final Comparator<NydoVfxEffectInstance> ADMISSION_ORDER =
        Comparator.comparingInt((NydoVfxEffectInstance effect) -> effect.definition.priority)
            .reversed()
            .thenComparingDouble(effect -> effect.distanceSqr);
    /**
     * Orders materials by pass (0 depth-writing, 1 alpha-blended, 2 any other blend) and then by
     * texture path text, so materials in the same pass with the same texture sit next to each
     * other.
     */
    private static final Comparator<NydoVfxDefinition.Material> MATERIAL_ORDER =
        Comparator.comparingInt(NydoVfxEngine::materialPass)
            .thenComparing(material -> material.texture.toString());
    /**
     * Picks which material groups survive the pass budget: the group holding the highest owner
     * priority wins, and ties go to the group with the nearest owner.
     */
    private static final Comparator<MaterialBucket> MATERIAL_ADMISSION_ORDER =
        Comparator.comparingInt((MaterialBucket bucket) -> bucket.highestPriority)
            .reversed()
            .thenComparingDouble(bucket -> bucket.nearestDistanceSqr);
    /**
     * Once buckets are admitted, they are redrawn in material order rather than admission order,
     * so depth-writing passes come before blended ones.
     */
    private static final Comparator<MaterialBucket> MATERIAL_BUCKET_RENDER_ORDER =
        (left, right) -> MATERIAL_ORDER.compare(left.material, right.material);

    /**
     * Triggers waiting for the next tick, capped at 128 entries by enqueue.
     */
    private final ArrayDeque<NydoVfxTriggerMessage> pending = new ArrayDeque<>();
    private final List<NydoVfxEffectInstance> effects = new ArrayList<>();
    /**
     * The particle store is shared by every effect instance; spawn allocates slots from it, and
     * rendering reads positions, owners and emitters from its arrays by slot.
     */
    final NydoVfxParticleStore particles = new NydoVfxParticleStore(16384);
    private final NydoVfxGeometryRenderer geometryRenderer = new NydoVfxGeometryRenderer(particles);
    /**
     * One bucket per material, kept across frames so its slot array is reused; only the buckets in
     * activeRenderBuckets are reset each frame.
     */
    private final Map<NydoVfxDefinition.Material, MaterialBucket> renderBuckets = new HashMap<>();
    /**
     * Buckets that got at least one particle this frame, in the order they were first filled.
     */
    private final List<MaterialBucket> activeRenderBuckets = new ArrayList<>();
    private final List<MaterialBucket> materialPasses = new ArrayList<>();
    /**
     * Effect ids already logged as unknown, so each missing id warns once per level.
     */
    private final Set<ResourceLocation> warnedMissingDefinitions = new HashSet<>();
    /**
     * Scratch objects reused by spawn and renderMaterial to avoid allocating per particle or per
     * bucket; the engine therefore expects to be called from one thread.
     */
    private final NydoVfxBasis basisScratch = new NydoVfxBasis();
    private final Vector3f cameraRightScratch = new Vector3f();
    private final Vector3f cameraUpScratch = new Vector3f();
    /**
     * The level the current effects and particles belong to; tickFrame compares it with the
     * client's level to detect a level change.
     */
    private ClientLevel currentLevel;
    private long droppedTriggers;
    long droppedParticles;
    private int renderedParticles;
    private int renderedVertices;
    private int drawCalls;
    private int visibleMaterialPasses;
    private int skippedMaterialPasses;
    private long tickNanosAverage;
    private long renderNanosAverage;
    private long tickNanosPeak;
    private long renderNanosPeak;
    /**
     * Set once per frame in renderFrame so bucket render types and vertex formats agree for the
     * whole frame.
     */
    private boolean shaderPackActiveThisFrame;

    public static NydoVfxEngine get() {
        return INSTANCE;
    }

    /**
     * A null message is counted as dropped. For follow-source effects with a source entity, a
     * second trigger for the same source and effect that is already queued is ignored without
     * counting, because draining the first one will already attach or refresh the effect.
     */
    public void enqueue(NydoVfxTriggerMessage message) {
        if (message == null) { droppedTriggers++; return; }
        NydoVfxDefinition incoming = NydoVfxRegistry.get(message.effect());
        if (incoming != null && incoming.followSource && message.sourceEntityId() >= 0) {
            for (NydoVfxTriggerMessage queued : pending)
                if (queued.sourceEntityId() == message.sourceEntityId()
                    && queued.effect().equals(message.effect()))
                    return;
        }
        // When the queue holds 128 messages, the new one gets in only by evicting a queued message
        // of strictly lower priority; unknown effects count as priority 0, so at equal priorities
        // the newest message is the one dropped.
        if (pending.size() >= 128 && !replaceLowerPriorityPending(incoming == null ? 0 : incoming.priority)) {
            droppedTriggers++;
            return;
        }
        pending.addLast(message);
    }

    /**
     * Scans from the oldest message and removes the first one whose priority is below the incoming
     * one, counting it as dropped. For example, with a full queue of priority-1 messages, an
     * incoming priority-2 trigger removes the oldest priority-1 entry, while an incoming
     * priority-1 trigger removes nothing.
     */
    private boolean replaceLowerPriorityPending(int incomingPriority) {
        var iterator = pending.iterator();
        while (iterator.hasNext()) {
            NydoVfxTriggerMessage queued = iterator.next();
            NydoVfxDefinition definition = NydoVfxRegistry.get(queued.effect());
            int queuedPriority = definition == null ? 0 : definition.priority;
            if (queuedPriority < incomingPriority) {
                iterator.remove();
                droppedTriggers++;
                return true;
            }
        }
        return false;
    }

    /**
     * Times the whole tick; the finally block records the sample even when tickFrame throws.
     */
    public void tick() {
        long started = System.nanoTime();
        try {
            tickFrame();
        } finally {
            long elapsed = System.nanoTime() - started;
            tickNanosAverage = movingAverage(tickNanosAverage, elapsed);
            tickNanosPeak = Math.max(tickNanosPeak, elapsed);
        }
    }

    private void tickFrame() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // On a level change, all effects, particles and render buckets are discarded because their
        // slots and lighting belong to the old level.
        if (level != currentLevel) {
            effects.clear();
            particles.clear();
            resetRenderBuckets();
            renderBuckets.clear();
            materialPasses.clear();
            warnedMissingDefinitions.clear();
            // Pending triggers survive only the first switch from no level to a level, so triggers
            // that arrive just before the level appears still play; leaving a level, or switching
            // between levels, discards them.
            if (currentLevel != null || level == null) pending.clear();
            currentLevel = level;
        }
        // Nothing runs without both a level and minecraft.f_91074_; triggers stay queued until
        // then.
        if (level == null || minecraft.f_91074_ == null) return;
        // Triggers are drained before budgets are read, so effects created this tick emit in this
        // same tick.
        drainTriggers(level, viewerPosition());
        ParticleStatus particleStatus = minecraft.f_91066_.m_231929_().m_231551_();
        int budget = NydoVfxLimits.particleBudget(particleStatus);
        int vertexBudget = NydoVfxLimits.vertexBudget(particleStatus);
        // Each effect is prepared before sorting, and the particle store ticks before emission, so
        // only particles that already existed are advanced this tick and fresh ones start at their
        // spawn state.
        for (NydoVfxEffectInstance effect : effects) effect.prepareTick(level);
        effects.sort(ADMISSION_ORDER);
        particles.tick(level);
        for (NydoVfxEffectInstance effect : effects) effect.emitAndAdvance(level, budget, vertexBudget);
        // Bounds are rebuilt after emission so the render frustum test sees this tick's new
        // particles.
        rebuildBounds();
        Iterator<NydoVfxEffectInstance> iterator = effects.iterator();
        while (iterator.hasNext()) {
            NydoVfxEffectInstance effect = iterator.next();
            // An effect is removed only once its age has reached the definition duration and its
            // last particle is gone, so trailing particles keep their owner alive.
            if (effect.ageTicks >= effect.definition.durationTicks && effect.liveParticles == 0)
                iterator.remove();
        }
    }

    /**
     * Only the after-particles stage draws; every other stage returns before any timing is
     * recorded.
     */
    public void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        long started = System.nanoTime();
        try {
            renderFrame(event);
        } finally {
            long elapsed = System.nanoTime() - started;
            renderNanosAverage = movingAverage(renderNanosAverage, elapsed);
            renderNanosPeak = Math.max(renderNanosPeak, elapsed);
        }
    }

    /**
     * Reads the right-arm angles and pivot at most once per call, and only if some effect captures
     * this user's main hand; every matching effect then receives the same two vectors.
     */
    public void captureHandPose(LivingEntity user, HumanoidModel<?> model, float partialTick) {
        if (user == null || model == null || effects.isEmpty()) return;
        int userId = user.m_19879_();
        Vec3 armAngles = null;
        Vec3 armPivot = null;
        for (NydoVfxEffectInstance effect : effects) {
            if (!effect.capturesMainHandOf(userId)) continue;
            if (armAngles == null) {
                armAngles = new Vec3(model.f_102811_.f_104203_, model.f_102811_.f_104204_, model.f_102811_.f_104205_);
                armPivot = rightArmPivot(model);
            }
            effect.applyCapturedHandPose(armAngles, armPivot, user, partialTick);
        }
    }

    private void renderFrame(RenderLevelStageEvent event) {
        // With no particles the frame's counters are zeroed so diagnostics do not show stale
        // numbers from the last drawn frame.
        if (particles.count == 0) {
            drawCalls = 0; renderedVertices = 0; renderedParticles = 0;
            skippedMaterialPasses = 0; visibleMaterialPasses = 0; return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // If the client level differs from the one the particles belong to (before the next tick
        // has reset them), nothing is drawn.
        if (minecraft.f_91073_ == null || minecraft.f_91073_ != currentLevel) return;
        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.m_90583_();
        float partialTick = event.getPartialTick();
        ParticleStatus particleStatus = minecraft.f_91066_.m_231929_().m_231551_();
        shaderPackActiveThisFrame = NydoVfxShaderCompatibility.shaderPackActive();
        geometryRenderer.beginFrame(currentLevel, shaderPackActiveThisFrame);
        int vertexBudget = NydoVfxLimits.vertexBudget(particleStatus);
        // Bucket contents are rebuilt from scratch every frame.
        resetRenderBuckets();
        // Each effect's anchor is updated for this partial tick before its bounds are tested
        // against the frustum; the visible flag also feeds lodFactor on later ticks.
        for (NydoVfxEffectInstance effect : effects) {
            effect.prepareRenderSourceAnchor(currentLevel, partialTick);
            effect.visible = event.getFrustum().m_113029_(effect.bounds);
        }
        // Walks only the active slots; particles whose owner is off-screen or hidden in first
        // person are not bucketed, and a bucket joins the active list the moment it receives its
        // first particle.
        for (int active = 0; active < particles.count; active++) {
            int slot = particles.active[active];
            NydoVfxEffectInstance owner = particles.owner[slot];
            if (!owner.visible || owner.firstPersonHandHidden || owner.hiddenInFirstPerson) continue;
            NydoVfxDefinition.Material material = particles.emitter[slot].material;
            MaterialBucket bucket = renderBuckets.computeIfAbsent(material, MaterialBucket::new);
            if (bucket.count == 0) activeRenderBuckets.add(bucket);
            bucket.add(slot, owner);
        }
        activeRenderBuckets.sort(MATERIAL_ADMISSION_ORDER);
        int materialBudget = NydoVfxLimits.materialPassBudget(particleStatus);
        visibleMaterialPasses = activeRenderBuckets.size();
        // Skipped passes count the buckets left out by the material budget; for example, 7 visible
        // materials under a budget of 5 draw 5 and report 2 skipped.
        skippedMaterialPasses = Math.max(0, visibleMaterialPasses - materialBudget);
        materialPasses.clear();
        for (int index = 0; index < Math.min(materialBudget, activeRenderBuckets.size()); index++)
            materialPasses.add(activeRenderBuckets.get(index));
        materialPasses.sort(MATERIAL_BUCKET_RENDER_ORDER);
        renderedParticles = 0; renderedVertices = 0; drawCalls = 0;
        // The model-view stack is pushed and multiplied by the event's pose matrix so particle
        // vertices can be written in camera-relative space; the finally block pops and reapplies
        // it even if a pass throws.
        PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_252931_(event.getPoseStack().m_85850_().m_252922_());
        RenderSystem.applyModelViewMatrix();
        try {
            for (MaterialBucket bucket : materialPasses) {
                renderMaterial(bucket, camera, cameraPosition, partialTick, vertexBudget);
                // Once the vertex budget is used up, the remaining material passes are not
                // started.
                if (renderedVertices >= vertexBudget) break;
            }
        } finally {
            modelView.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
        // Hand-pose flags are cleared after drawing so each frame needs a fresh captureHandPose
        // call.
        for (NydoVfxEffectInstance effect : effects) effect.handPoseCapturedThisFrame = false;
    }

    /**
     * Takes a snapshot of current counters plus registry sizes; the values are copied into a
     * record, so later ticks do not change it.
     */
    public Diagnostics diagnostics() {
        return new Diagnostics(effects.size(), particles.count, particles.estimatedVertices,
            renderedParticles, renderedVertices, drawCalls, visibleMaterialPasses,
            skippedMaterialPasses, tickNanosAverage, renderNanosAverage,
            tickNanosPeak, renderNanosPeak, droppedTriggers, droppedParticles,
            NydoVfxRegistry.size(), NydoVfxRegistry.presetSize(),
            NydoVfxRegistry.rejectedResources());
    }

    /**
     * Drops all queued and live effects and render state without touching currentLevel, so the
     * next tick does not treat this as a level change.
     */
    public void clear() {
        pending.clear(); effects.clear(); particles.clear(); resetRenderBuckets();
        renderBuckets.clear(); materialPasses.clear(); warnedMissingDefinitions.clear();
    }

    /**
     * Zeroing the averages makes the next sample seed them directly, because movingAverage treats
     * zero as "no history".
     */
    public void resetDiagnostics() {
        droppedTriggers = 0; droppedParticles = 0; renderNanosAverage = 0;
        tickNanosAverage = 0; renderNanosPeak = 0; tickNanosPeak = 0;
    }

    /**
     * Exponential average with weight 1/8 on the new sample; for example, current 800 and sample
     * 1600 give (5600 + 1600) / 8 = 900.
     */
    private static long movingAverage(long current, long sample) {
        return current == 0 ? sample : (current * 7L + sample) / 8L;
    }

    /**
     * Only buckets used last frame need resetting, since the others are already empty.
     */
    private void resetRenderBuckets() {
        for (MaterialBucket bucket : activeRenderBuckets) bucket.reset();
        activeRenderBuckets.clear();
    }

    /**
     * Depth-writing materials are pass 0 whatever their blend mode; among the rest, alpha blending
     * is pass 1 and any other blend is pass 2.
     */
    private static int materialPass(NydoVfxDefinition.Material material) {
        if (material.depthWrite) return 0;
        return material.blend == NydoVfxDefinition.BlendMode.ALPHA ? 1 : 2;
    }

    /**
     * During an active cinematic, the renderer's camera position is used when it passes its
     * m_90593_ check; otherwise the m_91288_ entity's position is used, and this can be null,
     * which drainTriggers treats as distance zero so no effect is distance-culled.
     */
    static Vec3 viewerPosition() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (NydoCinematicDirector.get().isActive()) {
            Camera camera = minecraft.f_91063_ == null ? null : minecraft.f_91063_.m_109153_();
            if (camera != null && camera.m_90593_()) return camera.m_90583_();
        }
        Entity entity = minecraft.m_91288_();
        return entity == null ? null : entity.m_20182_();
    }

    /**
     * Empties the whole queue in one tick; each message either becomes a new instance, refreshes
     * an attached one, or is discarded.
     */
    private void drainTriggers(ClientLevel level, Vec3 viewer) {
        while (!pending.isEmpty()) {
            NydoVfxTriggerMessage message = pending.removeFirst();
            if (!valid(message)) { droppedTriggers++; continue; }
            NydoVfxDefinition definition = NydoVfxRegistry.get(message.effect());
            if (definition == null) {
                droppedTriggers++;
                // The warning fires only the first time an id is seen since the last level change
                // or clear.
                if (warnedMissingDefinitions.add(message.effect()))
                    Quavivel.LOGGER.warn("Ignoring unknown NYDO VFX {}", message.effect());
                continue;
            }
            double distanceSqr = viewer == null ? 0.0D : viewer.m_82557_(message.origin());
            // Effects beyond their definition's range are skipped without counting as dropped;
            // with maxDistance 64, a viewer 70 blocks away gives 4900 > 4096 and the trigger is
            // skipped.
            if (distanceSqr > definition.maxDistance * definition.maxDistance) continue;
            // For follow-source effects, a repeat trigger restarts the age of the existing
            // instance instead of creating a duplicate.
            if (definition.followSource && message.sourceEntityId() >= 0
                && refreshAttachedEffect(definition, message.sourceEntityId())) continue;
            if (effects.size() >= MAX_ACTIVE_EFFECTS
                && !replaceLowerPriority(definition.priority, distanceSqr)) {
                droppedTriggers++;
                continue;
            }
            effects.add(new NydoVfxEffectInstance(this, definition, message, level, distanceSqr));
        }
    }

    /**
     * Only the first still-emitting instance with the same definition id and source is refreshed;
     * an instance already told to stop emitting is never revived.
     */
    private boolean refreshAttachedEffect(NydoVfxDefinition definition, int sourceId) {
        for (NydoVfxEffectInstance effect : effects)
            if (effect.definition.id.equals(definition.id) && effect.sourceId == sourceId
                && !effect.stopEmitting) {
                effect.ageTicks = 0; return true;
            }
        return false;
    }

    /**
     * Bounds are built in three steps: each effect clears its box, the particle store grows each
     * owner's box from its particles, then each effect finalizes the result.
     */
    private void rebuildBounds() {
        for (NydoVfxEffectInstance effect : effects) effect.resetBounds();
        particles.contributeBounds();
        for (NydoVfxEffectInstance effect : effects) effect.finishBounds();
    }

    /**
     * An effect is eligible for eviction if its priority is lower, or equal with a greater
     * distance; for example, incoming priority 2 at distanceSqr 100 can evict a priority-2 effect
     * at 400 but never a priority-3 one. Among eligible effects, a later one takes over the
     * candidate role when its priority is lower or its distance is greater than the current
     * candidate's.
     */
    private boolean replaceLowerPriority(int incomingPriority, double incomingDistanceSqr) {
        NydoVfxEffectInstance candidate = null;
        for (NydoVfxEffectInstance effect : effects) {
            if ((effect.definition.priority < incomingPriority
                || effect.definition.priority == incomingPriority
                    && effect.distanceSqr > incomingDistanceSqr)
                && (candidate == null
                    || effect.definition.priority < candidate.definition.priority
                    || effect.distanceSqr > candidate.distanceSqr)) candidate = effect;
        }
        if (candidate == null) return false;
        // The evicted effect is stopped and its particles are freed from the shared store before
        // it leaves the list, so no slot keeps pointing at a removed owner.
        candidate.stopEmitting = true;
        particles.removeOwned(candidate);
        effects.remove(candidate);
        return true;
    }

    /**
     * Requires a non-null effect id, finite origin and direction components, and a finite scale
     * within 0.01 to 64; origin and direction themselves are read without a null check, so the
     * message must supply both.
     */
    private static boolean valid(NydoVfxTriggerMessage message) {
        Vec3 origin = message.origin();
        Vec3 direction = message.direction();
        return message.effect() != null
            && Double.isFinite(origin.f_82479_) && Double.isFinite(origin.f_82480_) && Double.isFinite(origin.f_82481_)
            && Double.isFinite(direction.f_82479_) && Double.isFinite(direction.f_82480_)
            && Double.isFinite(direction.f_82481_) && Float.isFinite(message.scale())
            && message.scale() >= 0.01F && message.scale() <= 64.0F;
    }

    private void renderMaterial(MaterialBucket bucket, Camera camera, Vec3 cameraPosition,
            float partialTick, int vertexBudget) {
        NydoVfxDefinition.Material material = bucket.material;
        int renderCount = bucket.count;
        // Alpha-blended buckets are depth-sorted so farther particles draw first; a bucket here
        // always holds at least one particle, so the range is never empty.
        if (material.blend == NydoVfxDefinition.BlendMode.ALPHA)
            sortBackToFront(bucket.slots, 0, renderCount - 1, cameraPosition);
        RenderType renderType = NydoVfxRenderTypes.get(material, shaderPackActiveThisFrame);
        // The render type's state is set up before building and cleared in the finally block even
        // if drawing fails.
        renderType.m_110185_();
        try {
            BufferBuilder builder = Tesselator.m_85913_().m_85915_();
            builder.m_166779_(VertexFormat.Mode.QUADS, NydoVfxRenderTypes.vertexFormat(shaderPackActiveThisFrame));
            // Camera right and up axes come from rotating unit X and Y by the camera's m_253121_
            // rotation, and are handed to each particle for camera-facing geometry.
            Vector3f cameraRight = cameraRightScratch.set(1.0F, 0.0F, 0.0F).rotate(camera.m_253121_());
            Vector3f cameraUp = cameraUpScratch.set(0.0F, 1.0F, 0.0F).rotate(camera.m_253121_());
            for (int index = 0; index < renderCount; index++) {
                int slot = bucket.slots[index];
                NydoVfxDefinition.Emitter emitter = particles.emitter[slot];
                // A particle whose estimated cost would overshoot the budget is skipped, not ended
                // on, so cheaper particles later in the bucket can still fit; with budget 1000,
                // 980 used and a cost of 24, this particle is skipped.
                if (renderedVertices + emitter.estimatedVertexCost > vertexBudget) continue;
                geometryRenderer.renderParticle(builder, slot, particles.emitter[slot], cameraPosition,
                    cameraRight, cameraUp, partialTick);
                // The geometry renderer keeps running totals for the frame, and these replace the
                // engine's counters after every particle.
                renderedParticles = geometryRenderer.renderedParticles();
                renderedVertices = geometryRenderer.renderedVertices();
            }
            BufferBuilder.RenderedBuffer renderedBuffer = builder.m_231168_();
            // A null result means nothing was built, so no upload happens and no draw call is
            // counted.
            if (renderedBuffer != null) {
                BufferUploader.m_231202_(renderedBuffer);
                drawCalls++;
            }
        } finally {
            renderType.m_110188_();
        }
    }

    /**
     * Collects the slots of one material for a single frame, together with the strongest owner
     * priority and the nearest owner distance used for admission.
     */
    private static final class MaterialBucket {
        final NydoVfxDefinition.Material material;
        int[] slots = new int[32];
        int count;
        int highestPriority;
        double nearestDistanceSqr;

        MaterialBucket(NydoVfxDefinition.Material material) {
            this.material = material;
            reset();
        }

        void add(int slot, NydoVfxEffectInstance owner) {
            // The slot array doubles when full (32 to 64 to 128 and so on) and is never shrunk,
            // since buckets persist across frames.
            if (count == slots.length) slots = Arrays.copyOf(slots, slots.length << 1);
            slots[count++] = slot;
            highestPriority = Math.max(highestPriority, owner.definition.priority);
            nearestDistanceSqr = Math.min(nearestDistanceSqr, owner.distanceSqr);
        }

        void reset() {
            count = 0;
            // The extreme starting values make the first add set both priority and distance
            // outright.
            highestPriority = Integer.MIN_VALUE;
            nearestDistanceSqr = Double.POSITIVE_INFINITY;
        }
    }

    // Quicksort by descending camera distance so blended particles draw far to near.
    private void sortBackToFront(int[] slots, int left, int right, Vec3 cameraPosition) {
        // Partitions in place around the middle element's distance: the left scan stops at the
        // first slot not farther than the pivot and the right scan at the first not nearer, so
        // both scans stop on the pivot value at the latest and cannot run out of range.
        int low = left;
        int high = right;
        double pivot = particleDistanceSqr(slots[(left + right) >>> 1], cameraPosition);
        while (low <= high) {
            while (particleDistanceSqr(slots[low], cameraPosition) > pivot) low++;
            while (particleDistanceSqr(slots[high], cameraPosition) < pivot) high--;
            if (low <= high) {
                int swap = slots[low];
                slots[low] = slots[high];
                slots[high] = swap;
                low++;
                high--;
            }
        }
        // Recurses into both sides, so recursion depth depends on how evenly the pivots split the
        // bucket.
        if (left < high) sortBackToFront(slots, left, high, cameraPosition);
        if (low < right) sortBackToFront(slots, low, right, cameraPosition);
    }

    /**
     * Uses the stored slot position without partial-tick interpolation, which is enough for
     * ordering.
     */
    private double particleDistanceSqr(int slot, Vec3 cameraPosition) {
        double dx = particles.x[slot] - cameraPosition.f_82479_;
        double dy = particles.y[slot] - cameraPosition.f_82480_;
        double dz = particles.z[slot] - cameraPosition.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Returns false when the shared store has no free slot, leaving the owner's counters
     * unchanged; the basis is built into the shared scratch object, so calls must not overlap.
     */
    boolean spawn(ClientLevel level, NydoVfxEffectInstance owner,
            NydoVfxDefinition.Emitter emitter, int emitterIndex) {
        int slot = particles.allocate();
        if (slot < 0) return false;
        RandomSource random = owner.random;
        NydoVfxBasis basis = basisScratch;
        NydoVfxRuntimeSupport.calculateBasis(
            owner.forwardX, owner.forwardY, owner.forwardZ, basis);
        double lx = 0.0D;
        double ly = 0.0D;
        double lz = 0.0D;
        // Local coordinates use lx along the basis right axis, ly along its up axis and lz along
        // the owner's forward axis, as the world mapping below shows.
        switch (emitter.shape) {
            case SPHERE -> {
                // A height uniform in -1..1 with radial set to the square root of one minus its
                // square puts the direction on the unit sphere; the cube root pushes the radius
                // outward so points fill the shell's volume instead of gathering near the centre.
                double y = random.m_188500_() * 2.0D - 1.0D;
                double theta = random.m_188500_() * 6.2831854820251465D;
                double radial = Math.sqrt(Math.max(0.0D, 1.0D - y * y));
                double radius = Mth.m_14139_(Math.cbrt(random.m_188500_()),
                    emitter.innerRadius, emitter.radius);
                lx = Math.cos(theta) * radial * radius;
                ly = y * radius;
                lz = Math.sin(theta) * radial * radius;
            }
            case RING -> {
                double theta = random.m_188500_() * 6.2831854820251465D;
                // The square root of a uniform value spreads points evenly over the ring's area in
                // the right-up plane instead of bunching them toward the inner radius.
                double radial = Mth.m_14139_(Math.sqrt(random.m_188500_()),
                    emitter.innerRadius, emitter.radius);
                lx = Math.cos(theta) * radial;
                ly = Math.sin(theta) * radial;
            }
            case CONE -> {
                // Points lie at a random depth along forward, inside a disc whose radius grows
                // with that depth in proportion to the tangent of the cone angle term.
                double distance = random.m_188500_() * emitter.length;
                double coneRadius = Math.tan(emitter.coneDegrees
                    * 0.017453292F) * distance;
                double theta = random.m_188500_() * 6.2831854820251465D;
                double radial = Math.sqrt(random.m_188500_()) * coneRadius;
                lx = Math.cos(theta) * radial;
                ly = Math.sin(theta) * radial;
                lz = distance;
            }
            case BOX -> {
                // Unlike the other shapes, the box spans both sides of the origin along forward,
                // from -length to +length.
                lx = (random.m_188500_() * 2.0D - 1.0D) * emitter.radius;
                ly = (random.m_188500_() * 2.0D - 1.0D) * emitter.radius;
                lz = (random.m_188500_() * 2.0D - 1.0D) * emitter.length;
            }
            case BOX_PERIMETER -> {
                // One coin flip chooses the pair of side faces (left/right or top/bottom) and a
                // second one chooses which face, giving points on the box's four sides over depth
                // 0 to length.
                if (random.m_188499_()) {
                    lx = random.m_188499_() ? emitter.radius : -emitter.radius;
                    ly = (random.m_188500_() * 2.0D - 1.0D) * emitter.radius;
                } else {
                    lx = (random.m_188500_() * 2.0D - 1.0D) * emitter.radius;
                    ly = random.m_188499_() ? emitter.radius : -emitter.radius;
                }
                lz = random.m_188500_() * emitter.length;
            }
            case LINE -> lz = random.m_188500_() * emitter.length;
            default -> {
            }
        }
        // Shape scale is applied before the offset, so the offset is not stretched by shapeScale;
        // both are later multiplied by the owner's scale along with the shape.
        lx *= emitter.shapeScale.f_82479_;
        ly *= emitter.shapeScale.f_82480_;
        lz *= emitter.shapeScale.f_82481_;
        lx += emitter.offset.f_82479_;
        ly += emitter.offset.f_82480_;
        lz += emitter.offset.f_82481_;
        double worldOffsetX = basis.rx * lx + basis.ux * ly + owner.forwardX * lz;
        double worldOffsetY = basis.ry * lx + basis.uy * ly + owner.forwardY * lz;
        double worldOffsetZ = basis.rz * lx + basis.uz * ly + owner.forwardZ * lz;
        double px = owner.originX + worldOffsetX * owner.scale;
        double py = owner.originY + worldOffsetY * owner.scale;
        double pz = owner.originZ + worldOffsetZ * owner.scale;
        // Sag lowers the point in proportion to the square of its distance along forward; with sag
        // 0.5, axial distance 4, sagLength 8 and scale 1, the drop is 0.5 × 16 / 8 = 1 block. The
        // 0.01 floor keeps the divisor away from zero.
        if (emitter.sag > 0.0F && NydoVfxDefinition.sagPositionedGeometry(emitter.geometry)) {
            double axial = (px - owner.originX) * owner.forwardX
                + (py - owner.originY) * owner.forwardY
                + (pz - owner.originZ) * owner.forwardZ;
            double reference = Math.max(0.01D, emitter.sagLength * owner.scale);
            py -= emitter.sag * axial * axial / reference;
        }
        // With world collision on for qualifying geometry, a point past the owner's collision
        // distance minus padding is pulled back along forward to that limit; collisionDistance 10,
        // padding 0.5 and scale 2 give a limit of 9, so a point at 11.5 moves back 2.5.
        if (emitter.collisionMode == NydoVfxDefinition.CollisionMode.WORLD
                && NydoVfxRuntimeSupport.spriteClipGeometry(emitter.geometry)
                && Double.isFinite(owner.collisionDistance)) {
            double axial = (px - owner.originX) * owner.forwardX
                + (py - owner.originY) * owner.forwardY
                + (pz - owner.originZ) * owner.forwardZ;
            double limit = owner.collisionDistance
                - emitter.collisionPadding * owner.scale;
            if (axial > limit) {
                double excess = axial - limit;
                px -= owner.forwardX * excess;
                py -= owner.forwardY * excess;
                pz -= owner.forwardZ * excess;
            }
        }
        double dx;
        double dy;
        double dz;
        switch (emitter.directionMode) {
            case BACKWARD -> {
                dx = -owner.forwardX; dy = -owner.forwardY; dz = -owner.forwardZ;
            }
            // Points outward from the origin along the pre-sag world offset; a point at the origin
            // gets a random direction in the basis right-up plane instead.
            case SHAPE, RADIAL -> {
                double directionLength = Math.sqrt(worldOffsetX * worldOffsetX
                    + worldOffsetY * worldOffsetY + worldOffsetZ * worldOffsetZ);
                if (directionLength < 1.0E-8D) {
                    double theta = random.m_188500_() * 6.2831854820251465D;
                    dx = basis.rx * Math.cos(theta) + basis.ux * Math.sin(theta);
                    dy = basis.ry * Math.cos(theta) + basis.uy * Math.sin(theta);
                    dz = basis.rz * Math.cos(theta) + basis.uz * Math.sin(theta);
                } else {
                    dx = worldOffsetX / directionLength;
                    dy = worldOffsetY / directionLength;
                    dz = worldOffsetZ / directionLength;
                }
            }
            case RANDOM -> {
                // Picks a direction on the unit sphere in the same way as the sphere shape,
                // independent of position.
                dy = random.m_188500_() * 2.0D - 1.0D;
                double theta = random.m_188500_() * 6.2831854820251465D;
                double radial = Math.sqrt(Math.max(0.0D, 1.0D - dy * dy));
                dx = Math.cos(theta) * radial;
                dz = Math.sin(theta) * radial;
            }
            case TARGET -> {
                // Aims from the particle's final position at the owner's target, falling back to
                // forward when there is no target or the particle sits on it.
                dx = owner.targetX - px; dy = owner.targetY - py; dz = owner.targetZ - pz;
                double targetLength = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (!owner.hasTarget || targetLength < 1.0E-8D) {
                    dx = owner.forwardX; dy = owner.forwardY; dz = owner.forwardZ;
                } else {
                    dx /= targetLength; dy /= targetLength; dz /= targetLength;
                }
            }
            case BODY_TANGENT -> {
                // Turns the local right/forward offset by a quarter turn around the up axis, with
                // a small vertical jitter of up to ±0.17 before normalising, so particles circle
                // around the owner's up axis; an offset on that axis gets a random left or right
                // direction.
                double tangentX = -lz;
                double tangentY = (random.m_188500_() - 0.5D) * 0.34D;
                double tangentZ = lx;
                double tangentLength = Math.sqrt(tangentX * tangentX
                    + tangentY * tangentY + tangentZ * tangentZ);
                if (tangentLength < 1.0E-8D) {
                    tangentX = random.m_188499_() ? 1.0D : -1.0D;
                    tangentY = 0.0D;
                    tangentZ = 0.0D;
                    tangentLength = 1.0D;
                }
                tangentX /= tangentLength;
                tangentY /= tangentLength;
                tangentZ /= tangentLength;
                dx = basis.rx * tangentX + basis.ux * tangentY + owner.forwardX * tangentZ;
                dy = basis.ry * tangentX + basis.uy * tangentY + owner.forwardY * tangentZ;
                dz = basis.rz * tangentX + basis.uz * tangentY + owner.forwardZ * tangentZ;
            }
            case SURFACE_TANGENT -> {
                // Turns the local right/up offset by a quarter turn around the forward axis, with
                // a forward jitter of up to ±0.21, so particles swirl around the forward axis;
                // with no offset in that plane, a random right or left direction is used.
                double tangentX = -ly;
                double tangentY = lx;
                double tangentZ = (random.m_188500_() - 0.5D) * 0.42D;
                double tangentLength = Math.sqrt(tangentX * tangentX
                    + tangentY * tangentY + tangentZ * tangentZ);
                if (tangentLength < 1.0E-8D) {
                    tangentX = random.m_188499_() ? 1.0D : -1.0D;
                    tangentY = 0.0D;
                    tangentZ = 0.0D;
                    tangentLength = 1.0D;
                }
                tangentX /= tangentLength;
                tangentY /= tangentLength;
                tangentZ /= tangentLength;
                dx = basis.rx * tangentX + basis.ux * tangentY + owner.forwardX * tangentZ;
                dy = basis.ry * tangentX + basis.uy * tangentY + owner.forwardY * tangentZ;
                dz = basis.rz * tangentX + basis.uz * tangentY + owner.forwardZ * tangentZ;
            }
            default -> {
                dx = owner.forwardX; dy = owner.forwardY; dz = owner.forwardZ;
            }
        }
        // Speed comes from speedMin, speedMax and one random float, then is multiplied by the
        // owner's scale, so larger effects also move faster.
        double speed = Mth.m_14179_(random.m_188501_(),
            emitter.speedMin, emitter.speedMax) * owner.scale;
        // For these geometries, or when the emitter asks for it, the particle's normal follows its
        // spawn direction; all others take the owner's forward axis as their normal.
        boolean directionalGeometry = emitter.geometry == NydoVfxDefinition.Geometry.FLAME
            || emitter.geometry == NydoVfxDefinition.Geometry.FIRE_WISP
            || emitter.geometry == NydoVfxDefinition.Geometry.FIRE_VOLUME
            || emitter.geometry == NydoVfxDefinition.Geometry.FIRE_CLOUD
            || emitter.geometry == NydoVfxDefinition.Geometry.IMPACT_DOME
            || emitter.geometry == NydoVfxDefinition.Geometry.CUBE
            || emitter.alignToSpawnDirection
            || emitter.geometry == NydoVfxDefinition.Geometry.WATER_LANCE;
        float normalX = directionalGeometry ? (float) dx : owner.forwardX;
        float normalY = directionalGeometry ? (float) dy : owner.forwardY;
        float normalZ = directionalGeometry ? (float) dz : owner.forwardZ;
        // Size and colour multipliers vary around 1 by the emitter's variation; a sizeVariation of
        // 0.25 gives 0.75 to 1.25.
        float particleSize = 1.0F + (random.m_188501_() * 2.0F - 1.0F) * emitter.sizeVariation;
        float particleColor = 1.0F + (random.m_188501_() * 2.0F - 1.0F) * emitter.colorVariation;
        // Light is sampled once at the spawn block unless the material is fullbright, in which
        // case the FULL_BRIGHT value is stored.
        particles.initialize(slot, owner, emitter, emitterIndex,
            px, py, pz, dx * speed, dy * speed, dz * speed,
            Mth.m_14179_(random.m_188501_(), emitter.lifetimeMin, emitter.lifetimeMax),
            Mth.m_14179_(random.m_188501_(), emitter.rotationMin,
                emitter.rotationMax) * 0.017453292F,
            Mth.m_14179_(random.m_188501_(), emitter.spinMin,
                emitter.spinMax) * 0.017453292F,
            normalX, normalY, normalZ, particleSize, particleColor,
            random.m_188501_() * ((float) Math.PI * 2.0F),
            emitter.material.fullbright ? FULL_BRIGHT
                : LevelRenderer.m_109541_(level, BlockPos.m_274561_(px, py, pz)));
        // The owner's live and per-emitter counts rise only after a slot was actually filled.
        owner.liveParticles++;
        owner.activeByEmitter[emitterIndex]++;
        return true;
    }

    /**
     * Returns 0 beyond the definition's range; otherwise it multiplies the particle setting factor
     * by the larger of the priority floor and a distance factor, and then by the visibility
     * factor. For maxDistance 64, distance 48, priority 1, visible, at the reduced setting: 1.25 -
     * 0.75 = 0.5, max(0.15, 0.5) = 0.5, 0.68 × 0.5 × 1 = 0.34.
     */
    static float lodFactor(NydoVfxEffectInstance effect, ParticleStatus status) {
        NydoVfxDefinition definition = effect.definition;
        double distance = Math.sqrt(effect.distanceSqr);
        if (distance > definition.maxDistance) return 0.0F;
        float setting = status == ParticleStatus.ALL ? 1.0F
            : status == ParticleStatus.DECREASED ? 0.68F : 0.34F;
        // The distance factor stays at 1 over the first quarter of the range and never goes below
        // 0.15.
        float distanceFactor =
            (float) Mth.m_14008_(1.25D - distance / definition.maxDistance, 0.15D, 1.0D);
        float priorityFloor = definition.priority >= 3 ? 0.75F
            : definition.priority == 2 ? 0.45F : 0.15F;
        float visibilityFactor =
            visibilityLodFactor(effect.visible, definition.priority);
        return setting * Math.max(priorityFloor, distanceFactor)
            * visibilityFactor;
    }

    /**
     * Visible effects and priority 3 or above are never reduced; an off-screen priority-2 effect
     * keeps 0.55, priority 1 keeps 0.3, and anything else keeps 0.15.
     */
    static float visibilityLodFactor(boolean visible, int priority) {
        if (visible || priority >= 3) return 1.0F;
        return priority == 2 ? 0.55F : priority == 1 ? 0.3F : 0.15F;
    }

    static Vec3 readStackVector(ItemStack stack, String key, Vec3 fallback) {
        // 10 is the NBT compound tag type
        if (!stack.m_41782_() || !stack.m_41783_().m_128425_(key, 10)) return fallback;
        // Reads the x, y and z doubles from the nested compound under key.
        CompoundTag tag = stack.m_41783_().m_128469_(key);
        return new Vec3(tag.m_128459_("x"), tag.m_128459_("y"), tag.m_128459_("z"));
    }

    /**
     * Returns the right arm's three rotation values when the user's renderer is a living renderer
     * with a humanoid model, and Vec3.f_82478_ otherwise.
     */
    static Vec3 rightArmAngles(LivingEntity user) {
        EntityRenderer<? super LivingEntity> renderer =
            Minecraft.m_91087_().m_91290_().m_114382_(user);
        if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer
                && livingRenderer.m_7200_() instanceof HumanoidModel<?> humanoidModel)
            return new Vec3(humanoidModel.f_102811_.f_104203_,
                humanoidModel.f_102811_.f_104204_, humanoidModel.f_102811_.f_104205_);
        return Vec3.f_82478_;
    }

    /**
     * Divides the arm pivot by 16 and measures y downward from 1.625; a pivot of (-5, 2, 0) gives
     * (-0.3125, 1.5, 0), the same value the entity overload falls back to.
     */
    static Vec3 rightArmPivot(HumanoidModel<?> model) {
        return new Vec3(model.f_102811_.f_104200_ / 16.0D,
            1.625D - model.f_102811_.f_104201_ / 16.0D, model.f_102811_.f_104202_ / 16.0D);
    }

    /**
     * Uses the user's humanoid model when there is one, and otherwise a fixed pivot.
     */
    static Vec3 rightArmPivot(LivingEntity user) {
        EntityRenderer<? super LivingEntity> renderer =
            Minecraft.m_91087_().m_91290_().m_114382_(user);
        if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer
                && livingRenderer.m_7200_() instanceof HumanoidModel<?> humanoidModel)
            return rightArmPivot(humanoidModel);
        return new Vec3(-0.3125D, 1.5D, 0.0D);
    }

    /**
     * Convenience overloads fill in the pivot from the user and/or a partial tick of 1.0.
     */
    static Vec3 transformWeaponPoint(Vec3 local, Vec3 armAngles, LivingEntity user) {
        return transformWeaponPoint(local, armAngles, rightArmPivot(user), user, 1.0F);
    }

    static Vec3 transformWeaponPoint(Vec3 local, Vec3 armAngles, LivingEntity user, float partialTick) {
        return transformWeaponPoint(local, armAngles, rightArmPivot(user), user, partialTick);
    }

    static Vec3 transformWeaponPoint(
            Vec3 local, Vec3 armAngles, Vec3 armPivot, LivingEntity user) {
        return transformWeaponPoint(local, armAngles, armPivot, user, 1.0F);
    }

    /**
     * Maps an arm-local point to world space: it undoes the arm rotation (z, then y, then x, each
     * negated), shifts by the pivot (lowered by 0.3 when m_6047_ is true), rotates by the negated
     * interpolated body yaw, and finally adds the user's position interpolated by partialTick.
     */
    static Vec3 transformWeaponPoint(
            Vec3 local, Vec3 armAngles, Vec3 armPivot, LivingEntity user, float partialTick) {
        double x = Mth.m_14139_(partialTick, user.f_19790_, user.m_20185_());
        double y = Mth.m_14139_(partialTick, user.f_19791_, user.m_20186_());
        double z = Mth.m_14139_(partialTick, user.f_19792_, user.m_20189_());
        float bodyYaw = Mth.m_14189_(partialTick, user.f_20884_, user.f_20883_)
            * 0.017453292F;
        double crouch = user.m_6047_() ? 0.3D : 0.0D;
        Vec3 adjusted = local.m_82535_((float) -armAngles.f_82481_)
            .m_82524_((float) -armAngles.f_82480_)
            .m_82496_((float) -armAngles.f_82479_);

        return adjusted.m_82520_(armPivot.f_82479_, armPivot.f_82480_ - crouch,
            armPivot.f_82481_)
            .m_82524_(-bodyYaw)
            .m_82520_(x, y, z);
    }

    /**
     * Counts for one snapshot; nanosecond figures are moving averages and peaks since the last
     * resetDiagnostics.
     */
    public record Diagnostics(
            int activeEffects, int activeParticles, int estimatedActiveVertices,
            int renderedParticles, int renderedVertices, int drawCalls,
            int visibleMaterialPasses, int skippedMaterialPasses,
            long tickNanosAverage, long renderNanosAverage, long tickNanosPeak,
            long renderNanosPeak, long droppedTriggers, long droppedParticles,
            int loadedDefinitions, int loadedPresets, int rejectedResources) {}

    /**
     * Private so that INSTANCE, reached through get, is the only engine.
     */
    private NydoVfxEngine() {}
}
