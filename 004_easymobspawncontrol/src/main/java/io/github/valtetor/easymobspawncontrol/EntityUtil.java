package io.github.valtetor.easymobspawncontrol;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * A type counts as living when an instance built from it is a LivingEntity. With no level, or if
 * building the instance throws, any category other than MISC counts.
 */
public class EntityUtil {
    public static boolean isLivingEntity(EntityType<?> entityType) {
        Level level = Minecraft.m_91087_().f_91073_;

        if (level != null) {
            // Try to get an instance of the entity to check if it's a LivingEntity
            try {
                Entity instance = entityType.m_20615_(Minecraft.m_91087_().f_91073_);
                return instance instanceof LivingEntity; // Check if it's a LivingEntity
            } catch (Exception e) {
                // Some entities cannot be instantiated, fallback to MobCategory check
                return entityType.m_20674_() != MobCategory.MISC;
            }
        }

        // If no world instance is available, fallback to MobCategory check
        return entityType.m_20674_() != MobCategory.MISC;
    }

    public static String categoryNameById(String entityId) {
        try {
            // Any exception, for example from parsing a malformed id, yields "uncategorized"
            // instead of propagating.
            EntityType<?> entityType = BuiltInRegistries.f_256780_.m_7745_(ResourceLocation.parse(entityId));
            return entityType.m_20674_().m_21607_().toLowerCase();
        } catch (Exception e) {
            return "uncategorized";
        }
    }
}
