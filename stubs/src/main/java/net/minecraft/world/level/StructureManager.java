// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures of a level: none are generated here, so every query finds none. */
public class StructureManager {
    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) { return StructureStart.INVALID_START; }

    public StructureStart m_220494_(BlockPos pos, Structure structure) { return StructureStart.INVALID_START; }

    public Map<Structure, LongSet> m_220522_(BlockPos pos) { return Map.of(); }
}
