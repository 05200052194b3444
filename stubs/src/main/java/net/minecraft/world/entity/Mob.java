// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private boolean noAi;
    private boolean f_21353_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new net.minecraft.world.entity.ai.control.MoveControl(this);
        this.navigation = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected net.minecraft.world.entity.ai.control.MoveControl f_21342_;
    private final net.minecraft.world.entity.ai.navigation.PathNavigation navigation;

    protected net.minecraft.world.entity.ai.navigation.PathNavigation m_6037_(Level level) { return new net.minecraft.world.entity.ai.navigation.GroundPathNavigation(this, level); }

    public net.minecraft.world.entity.ai.navigation.PathNavigation m_21573_() { return navigation; }

    protected void m_8099_() {
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** Spawners always may; otherwise the block below must be a valid spawn, a sturdy top face (as vanilla). */
    public static boolean m_217057_(EntityType<? extends Mob> type, net.minecraft.world.level.LevelAccessor level, MobSpawnType spawnType, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
        net.minecraft.core.BlockPos below = pos.m_7495_();
        return spawnType == MobSpawnType.SPAWNER || level.m_8055_(below).m_60783_(level, below, net.minecraft.core.Direction.UP);
    }

    /** A new mob's first setup (natural spawn, spawner, /summon...); the data handed on to the next of its group. */
    @javax.annotation.Nullable
    public SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty, MobSpawnType reason, @javax.annotation.Nullable SpawnGroupData spawnData, @javax.annotation.Nullable net.minecraft.nbt.CompoundTag dataTag) {
        return spawnData;
    }

    private MobSpawnType spawnType;

    /** Forge: how the mob came into the world, as its finalize-spawn event said. */
    public MobSpawnType getSpawnType() { return spawnType; }

    public void setSpawnType(MobSpawnType spawnType) { this.spawnType = spawnType; }

    private boolean spawnCancelled;

    /** Forge: a finalize-spawn listener cancelled the spawn; the level will not take the mob. */
    public boolean isSpawnCancelled() { return spawnCancelled; }

    public void setSpawnCancelled(boolean cancel) { this.spawnCancelled = cancel; }

    protected void m_8024_() {
    }

    public boolean m_21525_() { return noAi; }

    protected int f_21364_;

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    public boolean m_8023_() { return false; }

    public boolean m_6573_(net.minecraft.world.entity.player.Player player) { return false; }

    @javax.annotation.Nullable
    private LivingEntity target;

    @javax.annotation.Nullable
    public LivingEntity m_5448_() { return target; }

    public void m_6710_(@javax.annotation.Nullable LivingEntity target) { this.target = target; }

    /** A melee hit with the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        return target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_));
    }

    private final java.util.Map<EquipmentSlot, Float> dropChances = new java.util.EnumMap<>(EquipmentSlot.class);

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    /** Whether the mob may spawn here: a pathfinding mob's walk-target value is never below 0, so yes. */
    public boolean m_5545_(net.minecraft.world.level.LevelAccessor level, MobSpawnType reason) { return true; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public void m_21530_() { f_21353_ = true; }

    /**
     * Vanilla's despawn check: a persistent mob (or one whose type requires it) stays, a mere custom name keeps none; else Forge's AllowDespawn may decide; else a mob that may
     * be removed when far away goes at once with the nearest player farther than 128 blocks, and beyond 32 blocks, idle for more
     * than 600 ticks, with a chance of 1 in 800 a tick; a player within 32 blocks makes it idle no longer.
     */
    @Override
    public void m_6043_() {
        if (f_21353_ || m_8023_()) {
            f_20891_ = 0;
            return;
        }
        net.minecraft.world.entity.player.Player player = m_9236_().m_45924_(m_20185_(), m_20186_(), m_20189_(), -1.0D, false);
        net.minecraftforge.eventbus.api.Event.Result result = net.minecraftforge.event.ForgeEventFactory.canEntityDespawn(this, (net.minecraft.server.level.ServerLevel) m_9236_());
        if (result == net.minecraftforge.eventbus.api.Event.Result.DENY) {
            f_20891_ = 0;
            player = null;
        } else if (result == net.minecraftforge.eventbus.api.Event.Result.ALLOW) {
            m_146870_();
            player = null;
        }
        if (player == null) return;
        double distance = player.m_20280_(this);
        if (distance > 128.0D * 128.0D && m_6785_(distance)) m_146870_();
        if (f_20891_ > 600 && m_217043_().m_188503_(800) == 0 && distance > 32.0D * 32.0D && m_6785_(distance)) m_146870_();
        else if (distance < 32.0D * 32.0D) f_20891_ = 0;
    }

    /** A server tick: the goals, then the mob's own AI step, unless its AI is off (clients run no AI). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (noAi || m_9236_() == null || m_9236_().f_46443_) return;
        f_20891_++;
        f_21345_.m_25373_();
        navigation.m_7638_();
        m_8024_();
    }

    private boolean canPickUpLoot;

    /** A player's right click on the mob: its own answer. */
    @Override
    public final net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return m_6071_(player, hand); }

    protected net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }

    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
}
