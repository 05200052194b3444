// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks the jobs place by id; air is the registry's default. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F)));
    public static final Block f_49991_ = register("lava", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F)));
    public static final Block f_50077_ = register("tnt", new TntBlock(BlockBehaviour.Properties.m_284310_()));

    static {
        for (String id : new String[] {"stone", "dirt", "grass_block", "cobblestone", "oak_planks", "sand", "bedrock", "glass", "oak_log", "oak_leaves", "white_wool"}) {
            register(id);
        }
        // The vanilla fire's spread speeds (how readily each catches fire from a neighbour).
        flammable("oak_planks", 5);
        flammable("oak_log", 5);
        flammable("oak_leaves", 30);
        flammable("white_wool", 30);
        Block.FIRE_SPREAD_SPEED.put(f_50077_, 15);
    }

    private static void flammable(String id, int spreadSpeed) {
        Block.FIRE_SPREAD_SPEED.put(BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id)), spreadSpeed);
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
    }

    private static Block register(String id) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), new Block());
    }
}
