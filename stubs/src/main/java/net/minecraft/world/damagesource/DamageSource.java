// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.damagesource;

public class DamageSource {
    private final String msgId;

    private net.minecraft.world.entity.Entity directEntity;
    private net.minecraft.world.entity.Entity causingEntity;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    public DamageSource(String msgId, net.minecraft.world.entity.Entity directEntity, net.minecraft.world.entity.Entity causingEntity) {
        this(msgId);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    @javax.annotation.Nullable
    private net.minecraft.world.phys.Vec3 sourcePosition;

    /** A damage of that type coming from a position (no entity). */
    public DamageSource(net.minecraft.core.Holder<DamageType> type, @javax.annotation.Nullable net.minecraft.world.phys.Vec3 sourcePosition) {
        this(type.m_203334_().msgId());
        this.sourcePosition = sourcePosition;
    }

    public net.minecraft.core.Holder<DamageType> m_269150_() { return new net.minecraft.core.Holder.Reference<>(new DamageType(msgId)); }

    /** Where the damage came from: the given position, else the direct entity's. */
    @javax.annotation.Nullable
    public net.minecraft.world.phys.Vec3 m_7270_() {
        if (sourcePosition != null) return sourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    public net.minecraft.world.entity.Entity m_7640_() { return directEntity; }

    public net.minecraft.world.entity.Entity m_7639_() { return causingEntity; }

    /** Vanilla's damage_type tags by the message ids of their members (only the tags the project reads). */
    private static final java.util.Map<net.minecraft.resources.ResourceLocation, java.util.Set<String>> TAGS = java.util.Map.of(
            new net.minecraft.resources.ResourceLocation("bypasses_armor"), java.util.Set.of("onFire", "inWall", "cramming", "drown", "flyIntoWall",
                    "generic", "wither", "dragonBreath", "starve", "fall", "freeze", "stalagmite", "magic", "indirectMagic", "outOfWorld",
                    "genericKill", "sonic_boom", "outsideBorder"),
            new net.minecraft.resources.ResourceLocation("bypasses_resistance"), java.util.Set.of("outOfWorld", "genericKill"),
            new net.minecraft.resources.ResourceLocation("bypasses_invulnerability"), java.util.Set.of("outOfWorld", "genericKill"));

    public boolean m_269533_(net.minecraft.tags.TagKey<DamageType> tag) { return TAGS.getOrDefault(tag.location(), java.util.Set.of()).contains(msgId); }
}
