// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    /** The sets the mods gave through EntityAttributeCreationEvent (Forge keeps them beside vanilla's). */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE = new HashMap<>();

    /** Vanilla's sets, for the vanilla types the project makes. */
    private static final Map<EntityType<?>, AttributeSupplier> VANILLA = Map.of(EntityType.f_20458_, net.minecraft.world.entity.monster.Zombie.m_34328_().m_22265_());

    public static AttributeSupplier m_22297_(EntityType<?> type) { return FORGE.containsKey(type) ? FORGE.get(type) : VANILLA.get(type); }

    public static boolean m_22301_(EntityType<?> type) { return FORGE.containsKey(type) || VANILLA.containsKey(type); }
}
