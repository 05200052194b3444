// Stand-in for Waystones (not the real mod): only the classes and members 001 reflects on, and a block to make a waystone.
package net.blay09.mods.waystones.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Every waystone of the server, named "Waystone N" in the order they were placed. */
public class WaystoneManager {
    private static final List<Waystone> WAYSTONES = new ArrayList<>();
    private static int placed;

    public static Collection<Waystone> getWaystones() { return new ArrayList<>(WAYSTONES); }

    public static void add(ResourceKey<Level> dimension, BlockPos pos) {
        WAYSTONES.add(new Waystone("Waystone " + ++placed, pos, dimension));
    }

    public static void remove(ResourceKey<Level> dimension, BlockPos pos) {
        WAYSTONES.removeIf(w -> w.getDimension() == dimension && w.getPos().equals(pos));
    }
}
