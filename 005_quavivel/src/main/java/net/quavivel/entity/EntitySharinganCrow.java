/*
 * Implements an owner-bound mob that its owner can take over and steer, plus a one-slot item
 * carrier and two client-to-server messages. Ownership is held as a network id and a UUID in
 * synced data. The UUID is the lasting key, and the id is looked up again on the server when it
 * goes stale. startControl saves the owner's body position in their persistent data and routes
 * their input through PlayerInput.Hook. While CONTROLLED is set, each server tick turns the latest
 * strafe, forward, jump and sneak values into velocity, and stopControl restores the body and
 * clears those keys. On the client a controlled crow skips normal interpolation and eases toward
 * the position targets the server sends, while player damage or destruction empties the carried
 * slot, ends control and clears the owner's crow keys.
 */
package net.quavivel.entity;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.quavivel.PlayerInput;
import net.quavivel.gui.SharinganCrowMenu;
import net.quavivel.init.ModEntities;
import net.quavivel.init.ModSounds;

import org.joml.Vector3f;

public class EntitySharinganCrow extends PathfinderMob implements OwnableEntity, PlayerInput.Hook.IHandler {

    /**
     * Keys in the owner's persistent data. The three LAST keys are rewritten each server tick by
     * updateOwnerCrowPosition. The UUID key is only removed here, and only when it matches this
     * crow.
     */
    public static final String PLAYER_CROW_UUID_KEY = "SharinganCrowUUID";
    public static final String PLAYER_CROW_CONTROL_KEY = "SharinganCrowControl";
    public static final String PLAYER_CROW_LAST_X_KEY = "SharinganCrowLastX";
    public static final String PLAYER_CROW_LAST_Y_KEY = "SharinganCrowLastY";
    public static final String PLAYER_CROW_LAST_Z_KEY = "SharinganCrowLastZ";

    /**
     * Owner's body position and rotation at the moment control starts. storeControllerBodyPosition
     * writes them, restoreControllerBodyPosition reads them and clearControllerControlData removes
     * them.
     */
    private static final String PLAYER_CROW_BODY_X_KEY = "SharinganCrowBodyX";
    private static final String PLAYER_CROW_BODY_Y_KEY = "SharinganCrowBodyY";
    private static final String PLAYER_CROW_BODY_Z_KEY = "SharinganCrowBodyZ";
    private static final String PLAYER_CROW_BODY_YAW_KEY = "SharinganCrowBodyYaw";
    private static final String PLAYER_CROW_BODY_PITCH_KEY = "SharinganCrowBodyPitch";

    /**
     * Owner's network entity id, or -1 for none. It is only a cache: ids change when the owner
     * reloads, so m_269323_ falls back to OWNER_UUID and rewrites this value.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(EntitySharinganCrow.class,
                                                                                           EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<java.util.Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(
        EntitySharinganCrow.class, EntityDataSerializers.f_135041_);
    /**
     * Mirrors whether slot 0 of carriedInventory holds anything, so the flag can be read without
     * the container contents.
     */
    private static final EntityDataAccessor<Boolean> HAS_CARRIED_ITEM = SynchedEntityData.m_135353_(
        EntitySharinganCrow.class, EntityDataSerializers.f_135035_);
    /**
     * True only between startControl and stopControl, or until the server tick finds no online
     * owner. Loading always resets it to false.
     */
    private static final EntityDataAccessor<Boolean> CONTROLLED = SynchedEntityData.m_135353_(EntitySharinganCrow.class,
                                                                                             EntityDataSerializers.f_135035_);

    /**
     * Target horizontal speeds on the ground and in the air, vertical targets for jump and sneak,
     * and the final clamp range for vertical velocity.
     */
    private static final double CONTROL_GROUND_SPEED = 0.22D;
    private static final double CONTROL_AIR_SPEED = 0.31D;
    private static final double CONTROL_ASCEND_SPEED = 0.28D;
    private static final double CONTROL_DESCEND_SPEED = 0.24D;
    /**
     * Fractions of the gap to the target that are closed each tick. With X at 0 and an air target
     * of 0.31, ACCELERATION gives 0.1488 on the first tick and 0.2262 on the second.
     */
    private static final double CONTROL_ACCELERATION = 0.48D;
    private static final double CONTROL_BRAKE = 0.34D;
    private static final double CONTROL_VERTICAL_RESPONSE = 0.42D;
    private static final double CONTROL_MAX_UP = 0.30D;
    private static final double CONTROL_MAX_DOWN = -0.48D;

    /**
     * A radius of 1 covers a 3x3 block of chunks, so nine tickets are added every controlled tick.
     */
    private static final int REMOTE_CHUNK_RADIUS = 1;
    private static final int REMOTE_CHUNK_TICKET_DISTANCE = 2;

    /**
     * The snap threshold is squared, so the visual jumps straight to the target when it is more
     * than 3 blocks away. Otherwise it closes 68% of the gap per tick and lands on the target once
     * within 0.0006 blocks.
     */
    private static final double CLIENT_CAMERA_SNAP_DISTANCE_SQR = 9.0D;
    private static final double CLIENT_CAMERA_SMOOTH_RESPONSE = 0.68D;
    private static final double CLIENT_CAMERA_IDLE_EPSILON = 0.0006D;

    /**
     * Latest owner input. The server fills it from handlePacket, and the client fills it from
     * applyClientControlInput for prediction.
     */
    private float controlStrafe;
    private float controlForward;
    private boolean controlJump;
    private boolean controlSneak;
    /**
     * Tick of the last input or look. controlPhysicsTick clears the inputs once this is more than
     * 8 ticks old.
     */
    private int lastInputTick;
    /**
     * Client-only deadline. Local input or look pushes it 5 ticks ahead, and until then server
     * rotation is not applied over the local one.
     */
    private int clientPredictionUntilTick;
    /**
     * Guards m_142687_ so the cleanup for this crow runs at most once, even if removal is
     * requested again.
     */
    private boolean cleanupDone;
    /**
     * Client visual state for a controlled crow. The flag is false until the first target or
     * smoothing tick seeds the target from the current position.
     */
    private boolean clientCrowVisualInitialized;
    private double clientCrowTargetX;
    private double clientCrowTargetY;
    private double clientCrowTargetZ;

    /**
     * One-slot container owned by this crow. The first override re-derives HAS_CARRIED_ITEM on
     * every change, and the second admits only the owner while the crow passes m_6084_.
     */
    private final SimpleContainer carriedInventory = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            syncCarriedItemFlag();
        }

        @Override
        public boolean m_6542_(final Player player) {
            return EntitySharinganCrow.this.m_6084_() && EntitySharinganCrow.this.isOwnedBy(player);
        }
    };

    public EntitySharinganCrow( final EntityType<? extends EntitySharinganCrow> type,
                                final Level level )
    {
        super(type, level);
        this.m_21530_();
        this.m_20242_(false);
        // Replaces the inherited movement control with a FlyingMoveControl.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.f_19794_ = false;
        this.m_274367_(0.35F);
        this.f_21364_ = 0;
    }

    /**
     * Uses the registered SHARINGAN_CROW type, so the registry entry must be set up before this
     * runs.
     */
    public EntitySharinganCrow( final Level level ) {
        this(ModEntities.SHARINGAN_CROW.get(), level);
    }

    /**
     * Copies the owner's yaw into the current and previous yaw fields, so the first rendered frame
     * already faces the owner's direction instead of interpolating from zero. Pitch starts level.
     */
    public EntitySharinganCrow( final Player owner ) {
        this(owner.m_9236_());
        this.setOwner(owner);
        // Sets m_21153_ to the value of m_21233_ once ownership is set.
        this.m_21153_(this.m_21233_());
        this.m_146922_(owner.m_146908_());
        this.f_19859_ = owner.m_146908_();
        this.f_20883_ = owner.m_146908_();
        this.f_20885_ = owner.m_146908_();
        this.m_146926_(0.0F);
        this.f_19860_ = 0.0F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        final AttributeSupplier.Builder builder = PathfinderMob.m_21552_()
                                                               .m_22268_(Attributes.f_22276_, 4.0D)
                                                               .m_22268_(Attributes.f_22279_, 0.42D)
                                                               .m_22268_(Attributes.f_22277_, 32.0D)
                                                               .m_22268_(Attributes.f_22281_, 0.0D);
        // If the builder rejects this last attribute, the builder is returned with only the four
        // values above.
        try {
            builder.m_22268_(Attributes.f_22280_, 0.85D);
        } catch (IllegalArgumentException ignored) {
            // Flying speed is optional.
        }
        return builder;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(OWNER_UUID, java.util.Optional.empty());
        this.f_19804_.m_135372_(HAS_CARRIED_ITEM, false);
        this.f_19804_.m_135372_(CONTROLLED, false);
    }

    @Override
    protected void m_8099_() {
        // No AI goals; the crow is driven by its owner.
    }

    @Override
    protected PathNavigation m_6037_( final Level level ) {
        final FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_7008_(true);
        navigation.m_26440_(false);
        navigation.m_26443_(false);
        return navigation;
    }

    /**
     * Writes both halves of ownership together, and null clears both. isOwnedBy checks only the
     * UUID, while m_269323_ tries the id first, so the two must not disagree.
     */
    public void setOwner( @Nullable final Player owner ) {
        if (owner == null) {
            this.f_19804_.m_135381_(OWNER_ID, -1);
            this.f_19804_.m_135381_(OWNER_UUID, Optional.empty());
        } else {
            this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
        }
    }

    @Override
    @Nullable
    public UUID m_21805_() {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    /**
     * Resolves the owner as a LivingEntity. The id lookup runs first. If it misses, a server-side
     * UUID search runs and refreshes OWNER_ID. For example, after the owner reconnects with a new
     * id, one call finds them by UUID and later calls hit the id directly. On the client only the
     * id path exists, so this can return null there.
     */
    @Override
    @Nullable
    public LivingEntity m_269323_() {
        final Entity byId = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        if (byId instanceof LivingEntity living) {
            return living;
        }

        final UUID uuid = this.m_21805_();
        if (!this.m_9236_().m_5776_() && uuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            final Entity entity = serverLevel.m_8791_(uuid);
            if (entity instanceof LivingEntity living) {
                this.f_19804_.m_135381_(OWNER_ID, living.m_19879_());
                return living;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getServerOwner() {
        final LivingEntity owner = this.m_269323_();
        return owner instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    /**
     * Compares UUIDs only. A null entity or an unowned crow gives false.
     */
    public boolean isOwnedBy( @Nullable final Entity entity ) {
        final UUID owner = this.m_21805_();
        return entity != null && owner != null && owner.equals(entity.m_20148_());
    }

    public boolean hasCarriedItem() {
        return this.f_19804_.m_135370_(HAS_CARRIED_ITEM);
    }

    public void setHasCarriedItem( final boolean hasItem ) {
        this.f_19804_.m_135381_(HAS_CARRIED_ITEM, hasItem);
    }

    private void syncCarriedItemFlag() {
        // The flag follows slot 0: a non-empty stack sets it, an empty one clears it.
        this.setHasCarriedItem(!this.carriedInventory.m_8020_(0).m_41619_());
    }

    public SimpleContainer getCarriedInventory() {
        return this.carriedInventory;
    }

    /**
     * Does nothing unless canOpenInventory passes. The menu wraps this crow's own container, so
     * changes in the menu go straight into carriedInventory and update the synced flag.
     */
    public void openCrowInventory( final ServerPlayer player ) {
        if (!this.canOpenInventory(player)) {
            return;
        }
        player.m_5893_(new SimpleMenuProvider(
            ( containerId, playerInventory, openingPlayer ) -> new SharinganCrowMenu(containerId, playerInventory,
                                                                                     this.carriedInventory, this),
            Component.m_237113_("Cuervo Sharingan")));
    }

    /**
     * Requires a non-null player that owns this crow, that the crow passes m_6084_ and that the
     * player fails m_5833_. The controlling owner skips the distance and aim checks below.
     */
    public boolean canOpenInventory( @Nullable final Player player ) {
        if (player == null || !this.m_6084_() || !this.isOwnedBy(player) || player.m_5833_()) {
            return false;
        }
        if (this.isControlledBy(player)) {
            return true;
        }

        // A rough pre-filter on the player's squared distance to the crow (64 for 8 blocks),
        // before the eye-based checks.
        final double maxDistance = 8.0D;
        if (player.m_20280_(this) > (maxDistance * maxDistance)) {
            return false;
        }

        final Vec3 eye = player.m_20299_(1.0F);
        final Vec3 look = player.m_20252_(1.0F).m_82541_();
        // Measured from the eye to the center of the crow's box. The near-zero guard avoids
        // normalizing a zero vector.
        final Vec3 toCrow = this.m_20191_().m_82399_().m_82546_(eye);
        final double distance = toCrow.m_82553_();
        if (distance <= 0.001D || distance > maxDistance) {
            return false;
        }

        // The crow must lie within about 15 degrees of the look direction, since cos 15 is about
        // 0.966. At 5 blocks ahead and 1 block off-axis the dot product is 0.981, which passes; at
        // 2 blocks off it is 0.928, which fails.
        final double alignment = look.m_82526_(toCrow.m_82541_());
        return alignment > 0.965D;
    }

    public boolean isControlled() {
        return this.f_19804_.m_135370_(CONTROLLED);
    }

    public boolean isControlledBy( final Player player ) {
        return this.isControlled() && this.isOwnedBy(player);
    }

    @Override
    public boolean m_6785_( final double distanceToClosestPlayer ) {
        return false;
    }

    @Override
    public boolean m_8023_() {
        return true;
    }

    @Override
    public boolean m_6052_() {
        return false;
    }

    @Override
    public boolean m_6573_( final Player player ) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    /**
     * Returns false only while the crow is controlled.
     */
    @Override
    public boolean m_6094_() {
        return !this.isControlled();
    }

    @Override
    protected void m_7324_( final Entity entity ) {
        // Skips the inherited handling only when the other entity is the owner.
        if (!this.isOwnedBy(entity)) {
            super.m_7324_(entity);
        }
    }

    /**
     * Each tick starts by clearing f_19794_. On the client a controlled crow stops navigation,
     * zeroes velocity and moves only by smoothing toward server targets. It then returns before
     * the inherited step so local physics cannot move it away from those targets.
     */
    @Override
    public void m_8107_() {
        this.f_19794_ = false;
        if (this.m_9236_().m_5776_()) {
            if (this.isControlled()) {
                this.m_21573_().m_26573_();
                this.m_20242_(false);
                this.f_19794_ = false;
                this.m_20256_(Vec3.f_82478_);
                this.smoothControlledClientVisual();
                this.stabilizeLocalCrowRenderState();
                return;
            } else {
                // Resetting the flag makes the next control session start smoothing from wherever
                // the crow is at that time.
                this.clientCrowVisualInitialized = false;
            }
            super.m_8107_();
            return;
        }

        final LivingEntity owner = this.m_269323_();
        final UUID ownerUuid = this.m_21805_();
        // A crow with no owner UUID calls m_146870_ and ends the tick there.
        if (ownerUuid == null) {
            this.m_146870_();
            return;
        }

        // An online owner gets the crow's position recorded every tick. If the owner fails
        // m_6084_, control ends through stopControl so their body is restored.
        if (owner instanceof ServerPlayer serverOwner) {
            this.updateOwnerCrowPosition(serverOwner);
            if (!serverOwner.m_6084_() && this.isControlled()) {
                this.stopControl(serverOwner);
            }
        } else if (this.isControlled()) {
            this.f_19804_.m_135381_(CONTROLLED, false);
            this.m_20242_(false);
            this.m_20256_(Vec3.f_82478_);
            this.controlStrafe = 0.0F;
            this.controlForward = 0.0F;
            this.controlJump = false;
            this.controlSneak = false;
        }

        // Navigation is halted before either branch, so steering or idling alone decides the
        // velocity that the inherited step then uses.
        this.m_21573_().m_26573_();

        if (this.isControlled() && owner instanceof ServerPlayer) {
            this.controlTick(owner);
        } else {
            this.idleGroundTick();
        }

        super.m_8107_();
    }

    private void updateOwnerCrowPosition( final ServerPlayer owner ) {
        final CompoundTag data = owner.getPersistentData();
        data.m_128347_(PLAYER_CROW_LAST_X_KEY, this.m_20185_());
        data.m_128347_(PLAYER_CROW_LAST_Y_KEY, this.m_20186_());
        data.m_128347_(PLAYER_CROW_LAST_Z_KEY, this.m_20189_());
    }

    /**
     * Uncontrolled ground behavior: each tick keeps 35% of horizontal velocity and leaves the
     * vertical part alone. For example 0.3 becomes 0.105 and then 0.0368.
     */
    private void idleGroundTick() {
        this.m_20242_(false);
        this.f_19789_ = 0.0F;
        this.f_20900_ = 0.0F;
        this.f_20902_ = 0.0F;

        final Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_ * 0.35D, motion.f_82480_, motion.f_82481_ * 0.35D);
    }

    /**
     * Runs every controlled server tick. It points the owner's m_9213_ back at this crow if that
     * changed, and refreshes a 60-tick effect so it never lapses while control lasts. It also
     * keeps the nearby chunks ticketed and zeroes the owner's own velocity before running the
     * physics step.
     */
    private void controlTick( final LivingEntity owner ) {
        if (owner instanceof ServerPlayer serverOwner) {
            if (serverOwner.m_8954_() != this) {
                serverOwner.m_9213_(this);
            }
            serverOwner.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 60, 0, false, false));
            this.keepRemoteChunksLoaded();
            serverOwner.m_20256_(Vec3.f_82478_);
            serverOwner.f_19864_ = true;
        }

        this.controlPhysicsTick();
    }

    private void controlPhysicsTick() {
        // Owner input is converted into world-space velocity. Vertical motion is a
        // separate channel driven by jump/sneak, and gravity stays enabled.
        this.m_20242_(false);
        this.f_19794_ = false;
        this.f_19789_ = 0.0F;

        // Input goes stale after more than 8 ticks with neither a movement nor a look update. For
        // example, with lastInputTick at 100 the inputs are cleared at tick 109, so the crow
        // coasts to a stop if packets stop.
        if (this.f_19797_ - this.lastInputTick > 8) {
            this.controlStrafe = 0.0F;
            this.controlForward = 0.0F;
            this.controlJump = false;
            this.controlSneak = false;
        }

        final Vec3 targetHorizontal = this.computeControlHorizontalMotion();
        final Vec3 current = this.m_20184_();

        // Speeds up toward a non-zero target and uses the gentler brake fraction when there is no
        // horizontal input.
        final double horizontalResponse = targetHorizontal.m_82556_() > 1.0E-5D
            ? CONTROL_ACCELERATION : CONTROL_BRAKE;
        double nextX = current.f_82479_ + (targetHorizontal.f_82479_ - current.f_82479_) * horizontalResponse;
        double nextZ = current.f_82481_ + (targetHorizontal.f_82481_ - current.f_82481_) * horizontalResponse;

        double nextY = current.f_82480_;
        // Only jump or only sneak steers vertically. With both or neither, grounded downward
        // motion is cancelled and airborne upward motion decays by 0.72 per tick. Jumping from 0
        // gives 0.28 × 0.42 = 0.1176 on the first tick.
        if (this.controlJump && !this.controlSneak) {
            nextY += (CONTROL_ASCEND_SPEED - nextY) * CONTROL_VERTICAL_RESPONSE;
        } else if (this.controlSneak && !this.controlJump) {
            nextY += (-CONTROL_DESCEND_SPEED - nextY) * CONTROL_VERTICAL_RESPONSE;
        } else if (this.m_20096_() && nextY < 0.0D) {
            // Stop downward motion when grounded.
            nextY = 0.0D;
        } else if (!this.m_20096_() && nextY > 0.0D) {
            // Damp leftover upward motion while airborne.
            nextY *= 0.72D;
        }
        // The clamp runs after every branch, so vertical speed stays within -0.48 to 0.30 even
        // with leftover velocity from outside.
        nextY = Mth.m_14008_(nextY, CONTROL_MAX_DOWN, CONTROL_MAX_UP);

        // Ends the exponential brake tail. A value of 0.01 shrinks to 0.0066, then 0.0044, then
        // 0.0029, and that last value is zeroed.
        if (targetHorizontal.m_82556_() <= 1.0E-5D && Math.abs(nextX) < 0.003D) {
            nextX = 0.0D;
        }
        if (targetHorizontal.m_82556_() <= 1.0E-5D && Math.abs(nextZ) < 0.003D) {
            nextZ = 0.0D;
        }

        this.m_20334_(nextX, nextY, nextZ);
        this.f_19812_ = true;
        this.f_20900_ = 0.0F;
        this.f_20902_ = 0.0F;
    }

    /**
     * True on the client while controlled and within 5 ticks of the last local input or look.
     * During that window the local rotation wins over server updates.
     */
    private boolean isLocallyControlledCrow() {
        return this.m_9236_().m_5776_() && this.isControlled() && this.clientPredictionUntilTick >= this.f_19797_;
    }

    /**
     * Stores the server position as the smoothing target. It snaps the position, including the
     * previous-position fields, when the visual is not yet seeded, when the caller asks for it or
     * when the target is more than 3 blocks away.
     */
    private void acceptControlledClientTarget( final double x,
                                               final double y,
                                               final double z,
                                               final float yaw,
                                               final float pitch,
                                               final boolean snap ) {
        this.clientCrowTargetX = x;
        this.clientCrowTargetY = y;
        this.clientCrowTargetZ = z;

        final double distanceSqr = this.m_20275_(x, y, z);
        if (!this.clientCrowVisualInitialized || snap || distanceSqr > CLIENT_CAMERA_SNAP_DISTANCE_SQR) {
            this.clientCrowVisualInitialized = true;
            this.f_19854_ = x;
            this.f_19855_ = y;
            this.f_19856_ = z;
            this.m_6034_(x, y, z);
        }

        // Server rotation is applied only when no local prediction is running, so the owner's own
        // look is not pulled back by delayed server angles.
        if (!this.isLocallyControlledCrow()) {
            this.setControlRotation(yaw, pitch, true);
        }
    }

    /**
     * One client smoothing tick. The first call seeds the target from the current position and
     * does not move.
     */
    private void smoothControlledClientVisual() {
        if (!this.clientCrowVisualInitialized) {
            this.clientCrowVisualInitialized = true;
            this.clientCrowTargetX = this.m_20185_();
            this.clientCrowTargetY = this.m_20186_();
            this.clientCrowTargetZ = this.m_20189_();
            this.f_19854_ = this.m_20185_();
            this.f_19855_ = this.m_20186_();
            this.f_19856_ = this.m_20189_();
            return;
        }

        final double oldX = this.m_20185_();
        final double oldY = this.m_20186_();
        final double oldZ = this.m_20189_();
        final double dx = this.clientCrowTargetX - oldX;
        final double dy = this.clientCrowTargetY - oldY;
        final double dz = this.clientCrowTargetZ - oldZ;
        final double distanceSqr = (dx * dx) + (dy * dy) + (dz * dz);

        // Far targets are reached in one step, with the previous position set to the target as
        // well so no long interpolated streak is drawn.
        if (distanceSqr > CLIENT_CAMERA_SNAP_DISTANCE_SQR) {
            this.f_19854_ = this.clientCrowTargetX;
            this.f_19855_ = this.clientCrowTargetY;
            this.f_19856_ = this.clientCrowTargetZ;
            this.m_6034_(this.clientCrowTargetX, this.clientCrowTargetY, this.clientCrowTargetZ);
            return;
        }

        final double nextX;
        final double nextY;
        final double nextZ;
        // Compares squared distance to a squared epsilon, so the position lands exactly on the
        // target once within 0.0006 blocks. Otherwise it moves 68% of the way: a gap of 1.0 leaves
        // 0.32, then 0.10, then 0.033.
        if (distanceSqr <= CLIENT_CAMERA_IDLE_EPSILON * CLIENT_CAMERA_IDLE_EPSILON) {
            nextX = this.clientCrowTargetX;
            nextY = this.clientCrowTargetY;
            nextZ = this.clientCrowTargetZ;
        } else {
            nextX = oldX + dx * CLIENT_CAMERA_SMOOTH_RESPONSE;
            nextY = oldY + dy * CLIENT_CAMERA_SMOOTH_RESPONSE;
            nextZ = oldZ + dz * CLIENT_CAMERA_SMOOTH_RESPONSE;
        }

        // The previous-position fields take the old position, so rendering interpolates across
        // this tick's step.
        this.f_19854_ = oldX;
        this.f_19855_ = oldY;
        this.f_19856_ = oldZ;
        this.m_6034_(nextX, nextY, nextZ);
    }

    /**
     * Copies the current yaw into each yaw-related field and the pitch into the previous pitch, so
     * the client renders no rotation interpolation for the controlled crow.
     */
    private void stabilizeLocalCrowRenderState() {
        final float yaw = this.m_146908_();
        final float pitch = this.m_146909_();
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
        this.f_20885_ = yaw;
        this.f_20886_ = yaw;
    }

    /**
     * Server-only. Around the crow's current chunk it calls m_6325_ on each of the 3x3 chunks and
     * adds a ticket of distance 2 keyed by this entity's id, so the area stays ticketed as the
     * crow flies away from the owner's body.
     */
    private void keepRemoteChunksLoaded() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        final ChunkPos center = this.m_146902_();
        final int ticketOwner = this.m_19879_();
        for (int dx = -REMOTE_CHUNK_RADIUS; dx <= REMOTE_CHUNK_RADIUS; dx++) {
            for (int dz = -REMOTE_CHUNK_RADIUS; dz <= REMOTE_CHUNK_RADIUS; dz++) {
                final int cx = center.f_45578_ + dx;
                final int cz = center.f_45579_ + dz;
                final ChunkPos chunk = new ChunkPos(cx, cz);
                serverLevel.m_6325_(cx, cz);
                serverLevel.m_7726_()
                           .m_8387_(TicketType.f_9448_, chunk, REMOTE_CHUNK_TICKET_DISTANCE, ticketOwner);
            }
        }
    }

    /**
     * Builds horizontal velocity from the inputs clamped to [-1, 1]. Forward follows yaw with
     * pitch zero, so looking up or down does not slow the crow. Strafe uses yaw minus 90. A
     * combined length above 1 is normalized: full forward and full strafe give length 1.414, cut
     * to 1, so each axis gets about 0.707 × 0.31 = 0.219 in the air.
     */
    private Vec3 computeControlHorizontalMotion() {
        Vec3 motion = Vec3.f_82478_;
        final double forward = Mth.m_14036_(this.controlForward, -1.0F, 1.0F);
        final double strafe = Mth.m_14036_(this.controlStrafe, -1.0F, 1.0F);
        final float yaw = this.m_146908_();

        if (Math.abs(forward) > 0.001D) {
            final Vec3 look = Vec3.m_82498_(0.0F, yaw);
            motion = motion.m_82549_(look.m_82490_(forward));
        }
        if (Math.abs(strafe) > 0.001D) {
            // yaw - 90 points to the crow's left.
            final Vec3 left = Vec3.m_82498_(0.0F, yaw - 90.0F);
            motion = motion.m_82549_(left.m_82490_(strafe));
        }

        if (motion.m_82556_() > 1.0D) {
            motion = motion.m_82541_();
        }

        final double speed = this.m_20096_() ? CONTROL_GROUND_SPEED : CONTROL_AIR_SPEED;
        return motion.m_82490_(speed);
    }

    /**
     * Ignored unless the player owns the crow and it is not already controlled. The body position
     * is stored first, before anything moves the player.
     */
    public void startControl( final ServerPlayer player ) {
        if (!this.isOwnedBy(player) || this.isControlled()) {
            return;
        }

        this.storeControllerBodyPosition(player);
        this.f_19804_.m_135381_(CONTROLLED, true);
        this.m_20242_(false);
        this.f_19794_ = false;
        this.m_20256_(Vec3.f_82478_);
        this.controlStrafe = 0.0F;
        this.controlForward = 0.0F;
        this.controlJump = false;
        this.controlSneak = false;
        // Marking input as fresh now keeps the stale-input check from clearing the reset inputs on
        // the first tick.
        this.lastInputTick = this.f_19797_;
        player.getPersistentData().m_128379_(PLAYER_CROW_CONTROL_KEY, true);
        // Routes the player's input to this crow and halts the player's own input. stopControl
        // makes the same two calls with false.
        PlayerInput.Hook.copyInputFrom(player, this, true);
        PlayerInput.Hook.haltTargetInput(player, true);
        player.m_9213_(this);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
    }

    private void storeControllerBodyPosition( final ServerPlayer player ) {
        final CompoundTag data = player.getPersistentData();
        data.m_128347_(PLAYER_CROW_BODY_X_KEY, player.m_20185_());
        data.m_128347_(PLAYER_CROW_BODY_Y_KEY, player.m_20186_());
        data.m_128347_(PLAYER_CROW_BODY_Z_KEY, player.m_20189_());
        data.m_128350_(PLAYER_CROW_BODY_YAW_KEY, player.m_146908_());
        data.m_128350_(PLAYER_CROW_BODY_PITCH_KEY, player.m_146909_());
    }

    /**
     * Returns early when not controlled, so repeat calls do nothing. The controller is the given
     * player or else the online owner. If neither resolves, only the crow's state is reset and the
     * owner's stored body keys stay in place.
     */
    public void stopControl( @Nullable final ServerPlayer player ) {
        if (!this.isControlled()) {
            return;
        }

        this.f_19804_.m_135381_(CONTROLLED, false);
        this.m_20242_(false);
        this.m_20256_(Vec3.f_82478_);
        this.controlStrafe = 0.0F;
        this.controlForward = 0.0F;
        this.controlJump = false;
        this.controlSneak = false;

        final ServerPlayer controller = player != null ? player : this.getServerOwner();
        if (controller != null) {
            // The body is restored while the crow's m_9213_ link is still set. After that the link
            // is cleared only if it still points at this crow.
            this.restoreControllerBodyPosition(controller);
            if (controller.m_8954_() == this) {
                controller.m_9213_(null);
            }
            PlayerInput.Hook.copyInputFrom(controller, this, false);
            PlayerInput.Hook.haltTargetInput(controller, false);
            this.clearControllerControlData(controller);
        }
    }

    /**
     * If any stored coordinate is missing, the player is not moved and only their velocity is
     * zeroed. Missing yaw or pitch falls back to the player's current rotation.
     */
    private void restoreControllerBodyPosition( final ServerPlayer controller ) {
        final CompoundTag data = controller.getPersistentData();
        if (!data.m_128441_(PLAYER_CROW_BODY_X_KEY) || !data.m_128441_(PLAYER_CROW_BODY_Y_KEY) ||
            !data.m_128441_(PLAYER_CROW_BODY_Z_KEY)) {
            controller.m_20256_(Vec3.f_82478_);
            controller.f_19864_ = true;
            return;
        }

        final double x = data.m_128459_(PLAYER_CROW_BODY_X_KEY);
        final double y = data.m_128459_(PLAYER_CROW_BODY_Y_KEY);
        final double z = data.m_128459_(PLAYER_CROW_BODY_Z_KEY);
        final float yaw = data.m_128441_(PLAYER_CROW_BODY_YAW_KEY) ? data.m_128457_(PLAYER_CROW_BODY_YAW_KEY)
                                                                    : controller.m_146908_();
        final float pitch = data.m_128441_(PLAYER_CROW_BODY_PITCH_KEY) ? data.m_128457_(PLAYER_CROW_BODY_PITCH_KEY)
                                                                        : controller.m_146909_();

        // Passes the stored position and rotation to f_8906_.m_9774_, then zeroes velocity and
        // f_19789_ on the player.
        controller.f_8906_.m_9774_(x, y, z, yaw, pitch);
        controller.m_20256_(Vec3.f_82478_);
        controller.f_19789_ = 0.0F;
        controller.f_19864_ = true;
    }

    /**
     * Removes the control flag and body keys only. The crow UUID and LAST position keys are left
     * for clearOwnerCrowReference.
     */
    private void clearControllerControlData( final ServerPlayer controller ) {
        final CompoundTag data = controller.getPersistentData();
        data.m_128473_(PLAYER_CROW_CONTROL_KEY);
        data.m_128473_(PLAYER_CROW_BODY_X_KEY);
        data.m_128473_(PLAYER_CROW_BODY_Y_KEY);
        data.m_128473_(PLAYER_CROW_BODY_Z_KEY);
        data.m_128473_(PLAYER_CROW_BODY_YAW_KEY);
        data.m_128473_(PLAYER_CROW_BODY_PITCH_KEY);
    }

    /**
     * Left adds 1 and right subtracts 1, so exactly one key gives ±1. When both or neither are
     * down, the packet's own moveStrafe value is used, clamped to [-1, 1].
     */
    private float resolveCrowStrafe( final PlayerInput.Hook.MovementPacket message ) {
        float strafe = 0.0F;
        if (message.leftKeyDown()) {
            strafe += 1.0F;
        }
        if (message.rightKeyDown()) {
            strafe -= 1.0F;
        }

        // Fall back to the packet's strafe value when the strafe keys don't decide it.
        if (strafe == 0.0F && message.leftKeyDown() == message.rightKeyDown()) {
            return Mth.m_14036_(message.moveStrafe(), -1.0F, 1.0F);
        }

        return Mth.m_14036_(strafe, -1.0F, 1.0F);
    }

    /**
     * Server path for ControlLookMessage. It only acts for the owner while controlled. A look
     * update also refreshes lastInputTick, so turning alone keeps the current movement input from
     * going stale.
     */
    public void applyControlLook( final ServerPlayer player, final float yaw, final float pitch ) {
        if (!this.isControlledBy(player)) {
            return;
        }

        this.setControlRotation(yaw, pitch, false);
        this.lastInputTick = this.f_19797_;
    }

    /**
     * Client-side prediction input, ignored on the server. Each call opens a 5-tick window in
     * which server rotation is not applied.
     */
    public void applyClientControlInput( final float strafe,
                                         final float forward,
                                         final boolean jump,
                                         final boolean sneak ) {
        if (!this.m_9236_().m_5776_()) {
            return;
        }

        this.controlStrafe = Mth.m_14036_(strafe, -1.0F, 1.0F);
        this.controlForward = Mth.m_14036_(forward, -1.0F, 1.0F);
        this.controlJump = jump;
        this.controlSneak = sneak;
        this.lastInputTick = this.f_19797_;
        this.clientPredictionUntilTick = this.f_19797_ + 5;
    }

    public void applyClientControlLook( final float yaw, final float pitch, final boolean snapPrevious ) {
        if (!this.m_9236_().m_5776_()) {
            return;
        }

        this.setControlRotation(yaw, pitch, snapPrevious);
        this.clientPredictionUntilTick = this.f_19797_ + 5;
    }

    /**
     * Yaw is wrapped into the -180 to 180 range (370 becomes 10) and pitch is clamped to ±72. With
     * snapPrevious the previous-rotation fields take the new values, so no turn is interpolated.
     * Otherwise they keep the values from before this update, for a smooth turn.
     */
    private void setControlRotation( final float yaw, final float pitch, final boolean snapPrevious ) {
        final float wrappedYaw = Mth.m_14177_(yaw);
        final float clampedPitch = Mth.m_14036_(pitch, -72.0F, 72.0F);

        if (snapPrevious) {
            this.f_19859_ = wrappedYaw;
            this.f_19860_ = clampedPitch;
            this.f_20884_ = wrappedYaw;
            this.f_20886_ = wrappedYaw;
        } else {
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
            this.f_20884_ = this.f_20883_;
            this.f_20886_ = this.f_20885_;
        }

        this.m_146922_(wrappedYaw);
        this.m_146926_(clampedPitch);
        this.m_5616_(wrappedYaw);
        this.m_5618_(wrappedYaw);
    }

    /**
     * On the client, while controlled, incoming position updates become smoothing targets instead
     * of the inherited interpolation. A teleport or zero interpolation steps forces a snap.
     */
    @Override
    public void m_6453_( final double x,
                         final double y,
                         final double z,
                         final float yaw,
                         final float pitch,
                         final int interpolationSteps,
                         final boolean teleport ) {
        if (this.m_9236_().m_5776_() && this.isControlled()) {
            this.acceptControlledClientTarget(x, y, z, yaw, pitch, teleport || interpolationSteps <= 0);
            return;
        }

        super.m_6453_(x, y, z, yaw, pitch, interpolationSteps, teleport);
    }

    @Override
    public void m_6001_( final double motionX, final double motionY, final double motionZ ) {
        if (this.m_9236_().m_5776_() && this.isControlled()) {
            // While controlled, the client visual follows position targets only.
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        super.m_6001_(motionX, motionY, motionZ);
    }

    /**
     * Movement input is taken only while controlled, with the same clamping used on the client.
     * Mouse deltas turn the crow through m_19884_, then setControlRotation wraps and clamps the
     * result. Zero deltas are skipped, so they do not refresh lastInputTick.
     */
    @Override
    public void handlePacket( @Nullable final PlayerInput.Hook.MovementPacket message,
                              @Nullable final PlayerInput.Hook.MousePacket mouse ) {
        if (message != null && this.isControlled()) {
            this.controlStrafe = this.resolveCrowStrafe(message);
            this.controlForward = Mth.m_14036_(message.moveForward(), -1.0F, 1.0F);
            this.controlJump = message.jump();
            this.controlSneak = message.sneak();
            this.lastInputTick = this.f_19797_;
        }

        if (mouse != null && this.isControlled() && (mouse.dx() != 0 || mouse.dy() != 0)) {
            this.m_19884_(mouse.dx(), mouse.dy());
            this.setControlRotation(this.m_146908_(), this.m_146909_(), false);
            this.lastInputTick = this.f_19797_;
        }
    }

    /**
     * On the server, any hit with a player as direct or indirect source removes the crow at once
     * instead of dealing damage. It plays the smoke effect, resets the container through m_6211_,
     * ends control and clears the owner's record, then returns true. All other damage goes to the
     * inherited handling.
     */
    @Override
    public boolean m_6469_( final DamageSource source, final float amount ) {
        final Entity direct = source.m_7640_();
        final Entity attacker = source.m_7639_();
        if (!this.m_9236_().m_5776_() && (direct instanceof Player || attacker instanceof Player)) {
            this.playSummonSmoke();
            this.carriedInventory.m_6211_();
            this.setHasCarriedItem(false);
            this.stopControl(null);
            this.clearOwnerCrowReference();
            this.m_146870_();
            return true;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Server-side cleanup runs once. When m_146965_ is true for the reason, it does the same reset
     * as a player hit, minus the smoke. For other reasons only control is ended, so the carried
     * item and the owner's record are kept. The inherited removal always runs last.
     */
    @Override
    public void m_142687_( final Entity.RemovalReason reason ) {
        if (!this.m_9236_().m_5776_() && !this.cleanupDone) {
            this.cleanupDone = true;
            final boolean destroyed = reason.m_146965_();
            if (destroyed) {
                this.carriedInventory.m_6211_();
                this.setHasCarriedItem(false);
                this.stopControl(null);
                this.clearOwnerCrowReference();
            } else {
                if (this.isControlled()) {
                    this.stopControl(null);
                }
            }
        }
        super.m_142687_(reason);
    }

    /**
     * Clears the owner's crow keys only when the stored UUID matches this crow, so a record that
     * now names a different crow is left alone. An owner that does not resolve to a Player leaves
     * the data untouched.
     */
    private void clearOwnerCrowReference() {
        final LivingEntity owner = this.m_269323_();
        if (owner instanceof Player player) {
            if (player.getPersistentData().m_128403_(PLAYER_CROW_UUID_KEY) &&
                this.m_20148_().equals(player.getPersistentData().m_128342_(PLAYER_CROW_UUID_KEY))) {
                player.getPersistentData().m_128473_(PLAYER_CROW_UUID_KEY);
                player.getPersistentData().m_128473_(PLAYER_CROW_CONTROL_KEY);
                player.getPersistentData().m_128473_(PLAYER_CROW_LAST_X_KEY);
                player.getPersistentData().m_128473_(PLAYER_CROW_LAST_Y_KEY);
                player.getPersistentData().m_128473_(PLAYER_CROW_LAST_Z_KEY);
            }
        }
    }

    /**
     * Server-only. It plays the POOF sound at the crow, then sends three particle bursts from
     * mid-height: 44 white dust particles of size 1.2, and 16 and 18 of two other types.
     */
    public void playSummonSmoke() {
        if (this.m_9236_().m_5776_()) {
            return;
        }
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), ModSounds.POOF.get(),
                               SoundSource.NEUTRAL, 1.0F, 1.0F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            final double cx = this.m_20185_();
            final double cy = this.m_20186_() + this.m_20206_() * 0.5D;
            final double cz = this.m_20189_();
            final DustParticleOptions smoke = new DustParticleOptions(new Vector3f(1.0F, 1.0F, 1.0F), 1.2F);
            serverLevel.m_8767_(smoke, cx, cy, cz, 44, 0.35D, 0.30D, 0.35D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, cx, cy, cz, 16, 0.25D, 0.22D, 0.25D, 0.02D);
            serverLevel.m_8767_(ParticleTypes.f_123796_, cx, cy, cz, 18, 0.30D, 0.20D, 0.30D, 0.02D);
        }
    }

    /**
     * Picks a spot 1.6 blocks ahead of the player on the horizontal part of their look. If the
     * player looks straight up or down, it uses the yaw direction instead.
     */
    public static Vec3 groundedSpawnPosition( final Player player, final EntitySharinganCrow crow ) {
        final Vec3 look = player.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6D) {
            horizontal = Vec3.m_82498_(0.0F, player.m_146908_());
        }
        horizontal = horizontal.m_82541_();

        final double x = player.m_20185_() + horizontal.f_82479_ * 1.6D;
        final double z = player.m_20189_() + horizontal.f_82481_ * 1.6D;
        final Level level = player.m_9236_();
        BlockPos start = BlockPos.m_274561_(x, player.m_20186_() + 2.0D, z);
        // Scans down from 2 blocks above the player to 8 below their block Y for a cell with
        // non-empty collision beneath and empty collision at foot level. With ground at 63 and the
        // player at 64, cells 66 and 65 fail and 64 is returned. If nothing matches, the player's
        // own Y is used.
        for (int y = start.m_123342_(); y >= player.m_146904_() - 8; y--) {
            final BlockPos below = new BlockPos(start.m_123341_(), y - 1, start.m_123343_());
            final BlockPos feet = new BlockPos(start.m_123341_(), y, start.m_123343_());
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_() &&
                level.m_8055_(feet).m_60812_(level, feet).m_83281_()) {
                return new Vec3(x, y, z);
            }
        }
        return new Vec3(x, player.m_20186_(), z);
    }

    /**
     * Saves the owner UUID only when set and the stack only when non-empty. OWNER_ID is not saved,
     * since m_269323_ recovers it from the UUID.
     */
    @Override
    public void m_7380_( final CompoundTag tag ) {
        super.m_7380_(tag);
        final UUID owner = this.m_21805_();
        if (owner != null) {
            tag.m_128362_("OwnerUUID", owner);
        }
        final ItemStack carried = this.carriedInventory.m_8020_(0);
        if (!carried.m_41619_()) {
            tag.m_128365_("StoredItemStack", carried.m_41739_(new CompoundTag()));
        }
        tag.m_128379_("HasCarriedItem", !carried.m_41619_());
        tag.m_128379_("Controlled", this.isControlled());
    }

    /**
     * Loading rebuilds the item flag from the stored stack and always clears CONTROLLED, so a
     * reloaded crow starts idle whatever "Controlled" says.
     */
    @Override
    public void m_7378_( final CompoundTag tag ) {
        super.m_7378_(tag);
        if (tag.m_128403_("OwnerUUID")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("OwnerUUID")));
        }
        if (tag.m_128441_("StoredItemStack")) {
            this.carriedInventory.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("StoredItemStack")));
        } else {
            this.carriedInventory.m_6211_();
        }
        this.syncCarriedItemFlag();
        this.f_19804_.m_135381_(CONTROLLED, false);
    }

    /**
     * Client-to-server look update. It is written and read as int, float, float in the same order.
     * The server work is queued through enqueueWork, and applyControlLook drops it unless the
     * sender owns and controls the crow with that id.
     */
    public static class ControlLookMessage {
        private final int entityId;
        private final float yaw;
        private final float pitch;

        public ControlLookMessage( final int entityId, final float yaw, final float pitch ) {
            this.entityId = entityId;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        public ControlLookMessage( final FriendlyByteBuf buf ) {
            this.entityId = buf.readInt();
            this.yaw = buf.readFloat();
            this.pitch = buf.readFloat();
        }

        public void toBytes( final FriendlyByteBuf buf ) {
            buf.writeInt(this.entityId);
            buf.writeFloat(this.yaw);
            buf.writeFloat(this.pitch);
        }

        public void handle( final Supplier<NetworkEvent.Context> ctx ) {
            final NetworkEvent.Context ctx0 = ctx.get();
            ctx0.enqueueWork(() -> {
                final ServerPlayer sender = ctx0.getSender();
                if (sender == null) {
                    return;
                }
                final Entity entity = sender.m_9236_().m_6815_(this.entityId);
                if (entity instanceof EntitySharinganCrow crow) {
                    crow.applyControlLook(sender, this.yaw, this.pitch);
                }
            });
            ctx0.setPacketHandled(true);
        }
    }

    /**
     * Client-to-server request to open a crow's inventory by entity id. It is queued through
     * enqueueWork, and openCrowInventory checks ownership and distance, or aim, against the
     * sender.
     */
    public static class OpenInventoryMessage {
        private final int entityId;

        public OpenInventoryMessage( final int entityId ) {
            this.entityId = entityId;
        }

        public OpenInventoryMessage( final FriendlyByteBuf buf ) {
            this.entityId = buf.readInt();
        }

        public void toBytes( final FriendlyByteBuf buf ) {
            buf.writeInt(this.entityId);
        }

        public void handle( final Supplier<NetworkEvent.Context> ctx ) {
            final NetworkEvent.Context ctx0 = ctx.get();
            ctx0.enqueueWork(() -> {
                final ServerPlayer sender = ctx0.getSender();
                if (sender == null) {
                    return;
                }
                final Entity entity = sender.m_9236_().m_6815_(this.entityId);
                if (entity instanceof EntitySharinganCrow crow) {
                    crow.openCrowInventory(sender);
                }
            });
            ctx0.setPacketHandled(true);
        }
    }
}
