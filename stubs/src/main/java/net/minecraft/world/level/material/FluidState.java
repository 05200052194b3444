// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

/** The fluid in a block: none, or water (a water block, or a waterlogged one). */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);
    private final boolean water;

    private FluidState(boolean water) {
        this.water = water;
    }

    public boolean m_76178_() { return !water; }

    public boolean m_205070_(TagKey<Fluid> tag) { return water && tag.equals(FluidTags.f_13131_); }
}
