// Stand-in for Waystones (not the real mod): only the classes and members 001 reflects on, and a block to make a waystone.
package net.blay09.mods.waystones.core;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Waystone {
    private final UUID waystoneUid = UUID.randomUUID();
    private final String name;
    private final BlockPos pos;
    private final ResourceKey<Level> dimension;

    Waystone(String name, BlockPos pos, ResourceKey<Level> dimension) {
        this.name = name;
        this.pos = pos;
        this.dimension = dimension;
    }

    public UUID getWaystoneUid() { return waystoneUid; }

    public String getName() { return name; }

    public BlockPos getPos() { return pos; }

    public ResourceKey<Level> getDimension() { return dimension; }
}
