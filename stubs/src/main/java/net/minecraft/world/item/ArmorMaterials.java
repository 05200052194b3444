// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/** Vanilla's armour material of the vanilla armour here: iron (by piece, in ArmorItem.Type's order). */
public enum ArmorMaterials implements ArmorMaterial {
    IRON;

    @Override
    public int m_266425_(ArmorItem.Type type) { return new int[] {11, 16, 15, 13}[type.ordinal()] * 15; }

    @Override
    public int m_7366_(ArmorItem.Type type) { return new int[] {2, 6, 5, 2}[type.ordinal()]; }

    @Override
    public int m_6646_() { return 9; }

    @Override
    public SoundEvent m_7344_() { return SoundEvents.f_11677_; }

    @Override
    public Ingredient m_6230_() { return Ingredient.m_43929_(Items.f_42416_); }

    @Override
    public String m_6082_() { return "iron"; }

    @Override
    public float m_6651_() { return 0.0F; }

    @Override
    public float m_6649_() { return 0.0F; }
}
