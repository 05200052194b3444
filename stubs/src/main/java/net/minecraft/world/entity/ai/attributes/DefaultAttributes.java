// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    /** The sets the mods gave through EntityAttributeCreationEvent (Forge keeps them beside vanilla's). */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE = new HashMap<>();

    public static AttributeSupplier m_22297_(EntityType<?> type) { return FORGE.get(type); }

    public static boolean m_22301_(EntityType<?> type) { return FORGE.containsKey(type); }
}
