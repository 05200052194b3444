// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    public int f_19797_;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(Level level) {
        this(level, UUID.randomUUID());
    }

    protected EntityType<?> type;

    /** The way every mod entity is made: by its type's factory. */
    protected Entity(EntityType<?> type, Level level) {
        this(level, UUID.randomUUID());
        this.type = type;
        m_8097_();
    }

    protected final net.minecraft.network.syncher.SynchedEntityData f_19804_ = new net.minecraft.network.syncher.SynchedEntityData(this);

    /** The packet that makes the entity appear on clients. */
    public abstract net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_();

    /** Defines the entity's synced values (subclasses add theirs after super's). */
    protected abstract void m_8097_();

    public EntityType<?> m_6095_() { return type; }

    private Vec3 deltaMovement = Vec3.ZERO;

    public Vec3 m_20184_() { return deltaMovement; }

    public double m_20280_(Entity other) { return m_20182_().distanceToSqr(other.m_20182_()); }

    /** The position and rotation at the start of this tick (for smoothing between ticks). */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public float f_19859_;
    public float f_19860_;

    public float f_19789_;

    public boolean f_19812_;

    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }

    /** Turns by mouse movement: a degree for every 0.15 of it, pitch kept within straight up and down. */
    public void m_19884_(double dYaw, double dPitch) {
        float pitch = (float) Math.max(-90.0, Math.min(90.0, m_146909_() + dPitch * 0.15));
        setRot(m_146908_() + (float) (dYaw * 0.15), pitch);
    }

    private boolean onGround;

    public boolean m_20096_() { return onGround; }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public double m_20275_(double x, double y, double z) { return m_20182_().distanceToSqr(new Vec3(x, y, z)); }

    public final int m_146904_() { return (int) Math.floor(m_20186_()); }

    private float maxUpStep = 0.6F;

    public void m_274367_(float step) { this.maxUpStep = step; }

    public void m_6001_(double x, double y, double z) { m_20334_(x, y, z); }

    /** The client moves it there over the steps; here at once. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        setRot(yRot, xRot);
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    /**
     * Vanilla also requires m_20151_; here any custom name shows.
     */
    public boolean m_6052_() { return m_8077_(); }

    public boolean m_6072_() { return true; }

    public boolean m_6094_() { return false; }

    public boolean f_19794_;

    private boolean noGravity;

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * Vanilla uses m_20236_ here; a fixed 0.85 of the height puts a player's eye at 1.53, not
     * 1.62.
     */
    public double m_20188_() { return m_20186_() + m_20206_() * 0.85F; }

    /** The client's entity view distance scale (the video setting, 1 by default). */
    public static double m_20150_() { return 1.0D; }

    /** Whether the client draws it at that squared distance (64 blocks times its size and the view scale). */
    public boolean m_6783_(double distance) {
        double d = m_20191_().m_82309_() * 64.0D * m_20150_();
        return distance < d * d;
    }

    /** Nothing rides another entity in this stand-in, so none steers it. */
    public Entity m_6688_() { return null; }

    public double m_6048_() { return m_20206_() * 0.75D; }

    /** Whether the client draws it seen from there. */
    public boolean m_6000_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return m_6783_(dx * dx + dy * dy + dz * dz);
    }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean f_19864_;

    public int f_19802_;

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public final float m_20206_() { return type != null ? type.height() : 1.8F; }

    public Vec3 m_20299_(float partialTick) { return m_20182_().m_82520_(0.0, m_20206_() * 0.85F, 0.0); }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored; vanilla blends from last tick's rotation unless it is 1.
        float pitch = m_146909_() * ((float) Math.PI / 180F);
        float yaw = -m_146908_() * ((float) Math.PI / 180F);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public boolean m_5833_() { return false; }

    private static final net.minecraft.world.damagesource.DamageSources DAMAGE_SOURCES = new net.minecraft.world.damagesource.DamageSources();

    public net.minecraft.world.damagesource.DamageSources m_269291_() { return DAMAGE_SOURCES; }

    /** A plain entity takes no damage; living ones override this. */
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    protected final net.minecraft.util.RandomSource f_19796_ = net.minecraft.util.RandomSource.create();

    /** Allies: entities on one scoreboard team (none here unless a subclass says so). */
    public boolean m_7307_(Entity other) { return false; }

    /** The entity's own saved fields (the subclass's part of its NBT). */
    protected abstract void m_7380_(net.minecraft.nbt.CompoundTag tag);

    protected abstract void m_7378_(net.minecraft.nbt.CompoundTag tag);

    public UUID m_20148_() { return uuid; }

    private final net.minecraft.nbt.CompoundTag persistentData = new net.minecraft.nbt.CompoundTag();

    /** Forge's per-entity data that mods keep. */
    public net.minecraft.nbt.CompoundTag getPersistentData() { return persistentData; }

    public void m_142687_(RemovalReason reason) { m_146870_(); }

    public boolean m_6084_() { return !m_213877_(); }

    @javax.annotation.Nullable
    private net.minecraft.network.chat.Component customName;

    public void m_6593_(@javax.annotation.Nullable net.minecraft.network.chat.Component name) { this.customName = name; }

    public boolean m_8077_() { return customName != null; }

    private boolean invulnerable;

    public boolean m_20147_() { return invulnerable; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public net.minecraft.core.BlockPos m_20183_() { return new net.minecraft.core.BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public net.minecraft.world.level.ChunkPos m_146902_() { return new net.minecraft.world.level.ChunkPos(m_20183_()); }

    /** A box of the type's size around the entity's feet (0.6 by 1.8 without a type). */
    public final net.minecraft.world.phys.AABB m_20191_() {
        double w = (m_6095_() != null ? m_6095_().width() : 0.6F) / 2.0;
        double h = m_6095_() != null ? m_6095_().height() : 1.8F;
        return new net.minecraft.world.phys.AABB(x - w, y, z - w, x + w, y + h, z + w);
    }

    public net.minecraft.server.MinecraftServer m_20194_() { return level instanceof net.minecraft.server.level.ServerLevel s ? s.getServer() : null; }

    public double m_20238_(Vec3 pos) { return m_20182_().distanceToSqr(pos); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        setRot(yRot, xRot);
    }

    /** Drops the stack as an item entity where the entity stands. */
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) {
        // Vanilla returns null on the client and sets a pickup delay; this stub does neither.
        if (stack.m_41619_() || level == null) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() { return destroy; }
    }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public final double m_20185_() { return x; }

    public final double m_20186_() { return y; }

    public final double m_20189_() { return z; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public float m_5675_(float partialTick) { return yRot; }

    public Level m_9236_() { return level; }

    public boolean m_20310_(int level) { return false; }

    public void m_213846_(Component message) {
    }

    /** Its custom name if it has one, else its type's. */
    public Component m_7755_() { return customName != null ? customName : type != null ? type.m_20676_() : Component.m_237113_(getClass().getSimpleName()); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setLevel(Level level) { this.level = level; }

    public boolean m_213877_() { return removed; }

    public void m_146870_() { removed = true; }

    /** The server's despawn check, each tick before the entity's own: an entity that is not a mob stays. */
    public void m_6043_() {
    }

    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            // Vanilla spares fire-immune entities and burns them out four ticks at a time; here
            // all are hurt.
            if (remainingFireTicks % 20 == 0 && !m_9236_().m_5776_()) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
    }

    private int remainingFireTicks;

    /**
     * Vanilla shortens this for living entities by Fire Protection; not here.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public void m_20095_() { remainingFireTicks = 0; }

    public boolean m_6060_() { return remainingFireTicks > 0; }

    private static int nextId;
    private final int id = ++nextId;
    private Pose pose = Pose.STANDING;

    public int m_19879_() { return id; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public Pose m_20089_() { return pose; }

    /** The eye height in a pose: 0.85 of the type's height standing, as for most mobs; a player's 1.62 (1.27 crouching). */
    public float m_20236_(Pose pose) {
        if (this instanceof net.minecraft.world.entity.player.Player) return pose == Pose.CROUCHING ? 1.27F : 1.62F;
        return type == null ? 1.53F : type.height() * 0.85F;
    }

    /** Writes the entity: its type id, position, rotation, UUID, then its own data; false if it has no type to be made again by. */
    public boolean m_20223_(net.minecraft.nbt.CompoundTag tag) {
        // Unlike vanilla, tags, ForgeData and the custom name are left out, though load reads
        // them.
        if (type == null || net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(type) == null) return false;
        tag.m_128359_("id", net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(type).toString());
        net.minecraft.nbt.ListTag pos = new net.minecraft.nbt.ListTag();
        for (double d : new double[] {x, y, z}) pos.add(net.minecraft.nbt.DoubleTag.valueOf(d));
        tag.m_128365_("Pos", pos);
        net.minecraft.nbt.ListTag rotation = new net.minecraft.nbt.ListTag();
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(yRot));
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tag.m_128365_("UUID", new net.minecraft.nbt.IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
        m_7380_(tag);
        return true;
    }

    /** Reads what m_20223_ wrote: position, rotation, then its own data. */
    public void load(net.minecraft.nbt.CompoundTag tag) {
        // Vanilla also takes the UUID from the tag; here the entity keeps the one it was made
        // with.
        if (tag.m_128423_("Pos") instanceof net.minecraft.nbt.ListTag pos && pos.size() == 3) {
            m_6034_(((net.minecraft.nbt.NumericTag) pos.get(0)).number().doubleValue(), ((net.minecraft.nbt.NumericTag) pos.get(1)).number().doubleValue(), ((net.minecraft.nbt.NumericTag) pos.get(2)).number().doubleValue());
        }
        if (tag.m_128423_("Rotation") instanceof net.minecraft.nbt.ListTag rot && rot.size() == 2) {
            setRot(((net.minecraft.nbt.NumericTag) rot.get(0)).number().floatValue(), ((net.minecraft.nbt.NumericTag) rot.get(1)).number().floatValue());
        }
        if (tag.m_128425_("Tags", 9)) {
            tags.clear();
            net.minecraft.nbt.ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128425_("ForgeData", 10)) {
            for (String key : new java.util.ArrayList<>(persistentData.m_128431_())) persistentData.m_128473_(key);
            persistentData.m_128391_(tag.m_128469_("ForgeData"));
        }
        // The custom name is a JSON text component: a string, or an object with its text
        if (tag.m_128425_("CustomName", 8)) {
            com.google.gson.JsonElement name = com.google.gson.JsonParser.parseString(tag.m_128461_("CustomName"));
            // Only the plain text survives; vanilla keeps the whole component with its style.
            m_6593_(Component.m_237113_(name.isJsonObject() ? name.getAsJsonObject().get("text").getAsString() : name.getAsString()));
        }
        m_7378_(tag);
    }

    // Mojang's names, as a few files of the project write them: each hands on to the SRG member
    public UUID getUUID() { return m_20148_(); }

    public boolean isAlive() { return m_6084_(); }

    public boolean isSpectator() { return m_5833_(); }

    // Whether the entity is sneaking (the console's `sneak on|off` sets it for the player)
    private boolean shiftKeyDown;

    public boolean m_6144_() { return shiftKeyDown; }

    public boolean m_6047_() { return m_6144_(); }

    public void m_20260_(boolean down) { shiftKeyDown = down; }

    private final java.util.Set<String> tags = new java.util.HashSet<>();

    public java.util.Set<String> m_19880_() { return tags; }

    /** Adds a tag; an entity holds at most 1024. */
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20182_().m_82557_(other.m_20182_())); }

    public final net.minecraft.world.phys.Vec3 m_146892_() { return new net.minecraft.world.phys.Vec3(x, m_20188_(), z); }

    /** Killed outright, as /kill does. */
    public void m_6074_() { m_146870_(); }

    /** The name the scoreboard knows the entity by: its UUID (a player's is its name). */
    public String m_6302_() { return m_20148_().toString(); }

    @javax.annotation.Nullable
    public net.minecraft.world.scores.Team m_5647_() { return m_9236_().m_6188_().m_83500_(m_6302_()); }

    public final float m_20205_() { return type != null ? type.width() : 0.6F; }

    /** The size in that pose: the type's. */
    public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20395_(m_20205_(), m_20206_()); }

    /** A player's right click on the entity; nothing happens unless the entity answers it. */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }

    private boolean customNameVisible;

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public boolean m_20151_() { return customNameVisible; }

    public void m_20258_(net.minecraft.nbt.CompoundTag tag) { load(tag); }

    private boolean silent;

    public void m_20225_(boolean silent) { this.silent = silent; }

    private boolean hasGlowingTag;

    public final void m_146915_(boolean glowing) { this.hasGlowingTag = glowing; }

    /** Writes the entity as m_20223_ does, without its type id. */
    public net.minecraft.nbt.CompoundTag m_20240_(net.minecraft.nbt.CompoundTag tag) {
        // Vanilla also writes motion, fire and the custom name; the name is lost here.
        net.minecraft.nbt.ListTag pos = new net.minecraft.nbt.ListTag();
        for (double d : new double[] {x, y, z}) pos.add(net.minecraft.nbt.DoubleTag.valueOf(d));
        tag.m_128365_("Pos", pos);
        net.minecraft.nbt.ListTag rotation = new net.minecraft.nbt.ListTag();
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(yRot));
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128362_("UUID", uuid);
        if (!tags.isEmpty()) {
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            for (String t : tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (!persistentData.m_128456_()) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
}
