// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> f_268630_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_resistance"));
    public static final TagKey<DamageType> f_268738_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_invulnerability"));
    public static final TagKey<DamageType> f_268490_ = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_armor"));
}
