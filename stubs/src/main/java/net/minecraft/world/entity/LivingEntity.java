// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public int f_20916_;
    public int f_20913_;
    private boolean swinging;

    /** The entity's own synced values, saved fields and spawn packet: none beyond Entity's here. */
    @Override
    protected void m_8097_() {
    }

    /**
     * Saves nothing here, and m_7378_ reads nothing; Minecraft's saves health, effects and
     * attributes.
     */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this); }

    /** Vanilla's damage event, as the client hears it: the entity shows the hit for 10 ticks (its hurt time). */
    public void handleDamageEvent(net.minecraft.world.damagesource.DamageSource source) { f_20916_ = 10; }

    /** The arm swings (vanilla's swing): its swing time counts up over the next 6 ticks. */
    public void swing(net.minecraft.world.InteractionHand hand) {
        // Unlike Minecraft, this restarts even a swing still in its first half.
        swinging = true;
        f_20913_ = -1;
    }

    /** A tick of the hit and swing timers, as the client ticks its player: the hurt time counts down, the swing time up to 6. */
    public void tickHurtAndSwing() {
        if (f_20916_ > 0) f_20916_--;
        if (swinging && ++f_20913_ >= 6) swinging = false;
        if (!swinging) f_20913_ = 0;
    }
    public float f_20883_;
    private float health = 20.0F;
    private float lastHurt;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
        this.attributes = new net.minecraft.world.entity.ai.attributes.AttributeMap(m_21183_().m_22265_());
    }

    private final net.minecraft.world.entity.ai.attributes.AttributeMap attributes;

    /** An entity made with its own attribute set (a player's). */
    protected LivingEntity(Level level, UUID uuid, net.minecraft.world.entity.ai.attributes.AttributeSupplier attributes) {
        super(level, uuid);
        this.attributes = new net.minecraft.world.entity.ai.attributes.AttributeMap(attributes);
    }

    /** A mob made by its type: its attributes are the set its mod gave for the type, its health their maximum. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        net.minecraft.world.entity.ai.attributes.AttributeSupplier supplier = net.minecraft.world.entity.ai.attributes.DefaultAttributes.m_22297_(type);
        if (supplier == null) throw new IllegalStateException("no attributes registered for " + type);
        this.attributes = new net.minecraft.world.entity.ai.attributes.AttributeMap(supplier);
        this.health = m_21233_();
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21183_() {
        net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder b = new net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder();
        // Unlike Minecraft's set, this lacks armour toughness and Forge's added attributes, so
        // m_6469_ may find no toughness.
        return b.m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_).m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_).m_22266_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
    }

    @javax.annotation.Nullable
    public net.minecraft.world.entity.ai.attributes.AttributeInstance m_21051_(net.minecraft.world.entity.ai.attributes.Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance instance = attributes.m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21233_() { return (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_); }

    public net.minecraft.world.item.ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public net.minecraft.world.item.ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** Stops a held use of an item. */
    public void m_5810_() {
        usingHand = null;
        useItemRemaining = 0;
    }

    public net.minecraft.util.RandomSource m_217043_() { return f_19796_; }

    /** Ticks since the entity last did something (a mob's AI counts them up; a player nearby sets them back). */
    protected int f_20891_;

    /** Whether a ray from eye to eye, at most 128 blocks long, meets no block. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        net.minecraft.world.phys.Vec3 from = new net.minecraft.world.phys.Vec3(m_20185_(), m_20188_(), m_20189_());
        net.minecraft.world.phys.Vec3 to = new net.minecraft.world.phys.Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (from.m_82557_(to) > 128.0D * 128.0D) return false;
        return m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this)).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    /** The voice's pitch: 1, give or take 0.2 at random (babies are higher). */
    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + (m_6162_() ? 1.5F : 1.0F); }

    /** The drops a kind of mob adds on death beyond its loot table (none by default). */
    protected void m_7472_(net.minecraft.world.damagesource.DamageSource source, int looting, boolean hitByPlayer) {
    }

    public float m_21223_() { return health; }

    private final java.util.Map<EquipmentSlot, net.minecraft.world.item.ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);

    public boolean m_6162_() { return false; }

    public void m_8061_(EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) { equipment.put(slot, stack); }

    public net.minecraft.world.item.ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.f_41583_); }

    /**
     * Stores any value; Minecraft clamps health between 0 and the maximum.
     */
    public void m_21153_(float health) { this.health = health; }

    public boolean m_21224_() { return health <= 0; }

    /** Alive: not removed and with health left (a dead player stays in the level until it respawns). */
    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20900_;
    public float f_20902_;

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    /** The living step of a tick (movement input and pushing); the host moves nothing by itself. */
    public void m_8107_() {
    }

    protected void m_7324_(Entity entity) {
    }

    /**
     * Minecraft also excludes spectators and climbing entities.
     */
    @Override
    public boolean m_6094_() { return m_6084_(); }

    private final java.util.Map<net.minecraft.world.effect.MobEffect, net.minecraft.world.effect.MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();

    /**
     * Unlike Minecraft, there is no canBeAffected check and no Forge effect event, and the
     * effect's attribute modifiers are not applied.
     */
    public boolean m_7292_(net.minecraft.world.effect.MobEffectInstance effect) {
        net.minecraft.world.effect.MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_21023_(net.minecraft.world.effect.MobEffect effect) { return activeEffects.containsKey(effect); }

    @javax.annotation.Nullable
    public net.minecraft.world.effect.MobEffectInstance m_21124_(net.minecraft.world.effect.MobEffect effect) { return activeEffects.get(effect); }

    public java.util.Collection<net.minecraft.world.effect.MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /** The active effects act and run down (server side). */
    @Override
    public void m_8119_() {
        // Forge: each tick of a living entity is posted first; cancelled, the entity skips it
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent(this))) return;
        // Unlike Minecraft, the tick never calls m_8107_, and equipment changes post no
        // LivingEquipmentChangeEvent.
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (m_9236_().m_5776_()) return;
        for (java.util.Iterator<net.minecraft.world.effect.MobEffectInstance> it = new java.util.ArrayList<>(activeEffects.values()).iterator(); it.hasNext(); ) {
            net.minecraft.world.effect.MobEffectInstance e = it.next();
            if (!e.m_19552_(this, () -> { })) activeEffects.remove(e.m_19544_());
        }
        // The equipment that changed since the last tick: the old stack's attribute modifiers go, the new one's come (Forge asks each stack for its slot)
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            net.minecraft.world.item.ItemStack last = lastEquipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.f_41583_);
            net.minecraft.world.item.ItemStack now = m_6844_(slot);
            if (net.minecraft.world.item.ItemStack.m_41728_(last, now)) continue;
            if (!last.m_41619_()) last.m_41720_().getAttributeModifiers(slot, last).forEach((a, m) -> { if (m_21051_(a) != null) m_21051_(a).m_22130_(m); });
            if (!now.m_41619_()) now.m_41720_().getAttributeModifiers(slot, now).forEach((a, m) -> { if (m_21051_(a) != null) { m_21051_(a).m_22130_(m); m_21051_(a).m_22118_(m); } });
            lastEquipment.put(slot, now.m_41777_());
        }
        // The held use of an item: each tick the item's use tick with the ticks left; at none left its finished use replaces the stack
        if (usingHand != null) {
            net.minecraft.world.item.ItemStack used = m_21120_(usingHand);
            if (used.m_41619_()) { m_5810_(); return; }
            if (useItemRemaining > 0) used.m_41720_().m_5929_(m_9236_(), this, used, useItemRemaining);
            if (usingHand != null && --useItemRemaining == 0) {
                net.minecraft.world.InteractionHand hand = usingHand;
                m_5810_();
                m_21008_(hand, used.m_41720_().m_5922_(used, m_9236_(), this));
            }
        }
    }

    private final java.util.Map<EquipmentSlot, net.minecraft.world.item.ItemStack> lastEquipment = new java.util.EnumMap<>(EquipmentSlot.class);

    /** Takes the damage from its health; at none left it dies. */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingAttackEvent(this, source, amount))) return false;
        if (m_21224_() || m_213877_() || m_9236_().m_5776_()) return false;
        // Just hurt (the first half of its 20 invulnerable ticks): only what exceeds the last hit gets through.
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            if (m_9236_() instanceof net.minecraft.server.level.ServerLevel level) level.broadcastDamageEvent(this, source);
        }
        net.minecraftforge.event.entity.living.LivingHurtEvent hurt = new net.minecraftforge.event.entity.living.LivingHurtEvent(this, source, amount);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        // As the game lowers it: by the armour points and their toughness, unless the damage bypasses armour; by Resistance, a fifth a level
        if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) {
            float armor = m_21230_();
            net.minecraft.world.entity.ai.attributes.AttributeInstance toughness = m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_);
            amount *= 1.0F - Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + (toughness == null ? 0.0F : (float) toughness.m_22135_()) / 4.0F))) / 25.0F;
        }
        net.minecraft.world.effect.MobEffectInstance resistance = m_21124_(net.minecraft.world.effect.MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268630_)) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        if (amount <= 0.0F) return true;
        net.minecraftforge.event.entity.living.LivingDamageEvent damage = new net.minecraftforge.event.entity.living.LivingDamageEvent(this, source, amount);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        // Unlike Minecraft, shields, absorption and protection enchantments play no part in the
        // damage.
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) die(source);
        return true;
    }

    /** Death: Forge's LivingDeathEvent first, which may cancel it. */
    public void die(net.minecraft.world.damagesource.DamageSource source) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) return;
        health = 0;
        // Forge: the drops are gathered, listeners may change them, then they join the level.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        // The mob's loot table (the stand-in has none, so it rolls nothing) goes through Forge's global loot modifiers
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel level && !(this instanceof net.minecraft.world.entity.player.Player)) {
            for (net.minecraft.world.item.ItemStack stack : net.minecraftforge.common.loot.LootModifierManager.modifyLoot(new it.unimi.dsi.fastutil.objects.ObjectArrayList<>(), new net.minecraft.world.level.storage.loot.LootContext(level, level.m_213780_()))) {
                drops.add(new net.minecraft.world.entity.item.ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
            }
        }
        // Unlike Minecraft, no equipment, experience or m_7472_ drops join these.
        if (!m_9236_().m_5776_() && !(this instanceof net.minecraft.world.entity.player.Player)
                && !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, drops))) {
            for (net.minecraft.world.entity.item.ItemEntity drop : drops) m_9236_().m_7967_(drop);
        }
        m_146870_();
    }

    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20921_;

    public net.minecraft.world.item.ItemStack m_21120_(net.minecraft.world.InteractionHand hand) {
        return m_6844_(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(net.minecraft.world.InteractionHand hand, net.minecraft.world.item.ItemStack stack) {
        m_8061_(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // The item being used (held right click): its hand and the ticks left
    private net.minecraft.world.InteractionHand usingHand;
    private int useItemRemaining;

    /** Lets go of the item in use: its release with the ticks left, then no item is in use. */
    public void m_21253_() {
        if (usingHand == null) return;
        net.minecraft.world.item.ItemStack used = m_21120_(usingHand);
        int left = useItemRemaining;
        m_5810_();
        used.m_41720_().m_5551_(used, m_9236_(), this, left);
    }

    /**
     * Unlike Forge, no LivingEntityUseItemEvent.Start is posted, so listeners can't change or
     * cancel the duration.
     */
    public void m_6672_(net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return;
        usingHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    /** Killed outright: the fall-out-of-world damage, which nothing resists. */
    @Override
    public void m_6074_() { m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE); }

    /** The health grows, up to the maximum (a dead entity heals no more). */
    public void m_5634_(float amount) {
        // Unlike Forge, no LivingHealEvent is posted, so listeners can't change or cancel the
        // healing.
        if (m_21223_() > 0.0F) m_21153_(Math.min(m_21233_(), m_21223_() + amount));
    }

    /**
     * Unlike Minecraft, this posts no Forge event and calls no removal hook.
     */
    public boolean m_21195_(net.minecraft.world.effect.MobEffect effect) { return activeEffects.remove(effect) != null; }

    /** The armour points: the armor attribute, rounded down. */
    public int m_21230_() { return (int) Math.floor(m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_)); }

    /** Tells the watching clients that the item in that hand broke (they show the particles); nothing is shown here. */
    public void m_21190_(net.minecraft.world.InteractionHand hand) {
    }

    /** A step of self-propelled movement; the stand-in moves entities only through their navigation, so this does nothing. */
    public void m_7023_(net.minecraft.world.phys.Vec3 travelVector) {
    }
}
