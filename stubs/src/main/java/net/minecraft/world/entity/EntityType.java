// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final boolean canSerialize;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String name;

    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, boolean canSerialize, int clientTrackingRange, int updateInterval, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.canSerialize = canSerialize;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.name = name;
    }

    /** A new entity of this type in the level, made by the type's factory. */
    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** Players' type, as vanilla registers it (no factory: players are not summoned). */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = net.minecraft.core.registries.BuiltInRegistries.f_256780_.register(new net.minecraft.resources.ResourceLocation("player"),
            new EntityType<>((t, l) -> null, MobCategory.MISC, 0.6F, 1.8F, false, false, 32, 2, "player"));

    public static final EntityType<net.minecraft.world.entity.monster.Husk> f_20458_ = net.minecraft.core.registries.BuiltInRegistries.f_256780_.register(new net.minecraft.resources.ResourceLocation("husk"),
            new EntityType<>(net.minecraft.world.entity.monster.Husk::new, MobCategory.MONSTER, 0.6F, 1.95F, false, true, 8, 3, "husk"));

    public MobCategory m_20674_() { return category; }

    public static net.minecraft.resources.ResourceLocation m_20613_(EntityType<?> type) { return net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(type); }

    public static java.util.Optional<EntityType<?>> m_20632_(String id) {
        net.minecraft.resources.ResourceLocation rl = net.minecraft.resources.ResourceLocation.tryParse(id);
        if (rl == null) return java.util.Optional.empty();
        EntityType<?> type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(rl);
        return type != null && rl.equals(m_20613_(type)) ? java.util.Optional.of(type) : java.util.Optional.empty();
    }

    public net.minecraft.network.chat.Component m_20676_() {
        net.minecraft.resources.ResourceLocation id = m_20613_(this);
        // The path goes in unchanged, so a '/' stays in the key, while Minecraft turns it into '.'
        // and caches the key.
        return net.minecraft.network.chat.Component.m_237115_("entity." + id.getNamespace() + "." + id.getPath());
    }

    public net.minecraft.resources.ResourceLocation m_20677_() {
        net.minecraft.resources.ResourceLocation id = m_20613_(this);
        return new net.minecraft.resources.ResourceLocation(id.getNamespace(), "entities/" + id.getPath());
    }

    public float width() { return width; }

    public float height() { return height; }

    public boolean fireImmune() { return fireImmune; }

    public boolean canSerialize() { return canSerialize; }

    public int clientTrackingRange() { return clientTrackingRange; }

    public int updateInterval() { return updateInterval; }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityType.EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean serialize = true;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public EntityType.Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType.Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType.Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public EntityType.Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public EntityType.Builder<T> m_20698_() {
            this.serialize = false;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            // The stub builds straight from the settings and keeps the name, while Minecraft's
            // build checks a serialized type's name against the data fixer's entity types.
            return new EntityType<>(factory, category, width, height, fireImmune, serialize, clientTrackingRange, updateInterval, name);
        }
    }

    /** A new entity of the type named by the tag's "id", loaded from the tag; empty if no such type. */
    public static java.util.Optional<Entity> m_20642_(net.minecraft.nbt.CompoundTag tag, Level level) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.m_135820_(tag.m_128461_("id"));
        EntityType<?> type = id == null ? null : net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7745_(id);
        if (type == null || !id.equals(net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(type))) return java.util.Optional.empty();
        // Here the entity comes from the factory with no feature-flag check, while Minecraft gives
        // null for a type not enabled in the level.
        Entity entity = type.m_20615_(level);
        if (entity != null) entity.load(tag);
        // An unknown id gives empty here with nothing logged, while Minecraft logs a warning that
        // it skips the entity.
        return java.util.Optional.ofNullable(entity);
    }

    /** The type's id without the minecraft namespace. */
    public String m_147048_() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? name : id.getNamespace().equals("minecraft") ? id.getPath() : id.toString();
    }
}
