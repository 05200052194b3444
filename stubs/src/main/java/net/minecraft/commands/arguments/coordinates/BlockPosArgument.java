// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** A block position: three coordinates, each absolute or ~relative to the source's position. */
public class BlockPosArgument implements ArgumentType<Coordinates> {
    private BlockPosArgument() {
    }

    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    public static BlockPos m_264582_(CommandContext<CommandSourceStack> context, String name) {
        return BlockPos.m_274561_(context.getArgument(name, Coordinates.class).m_6955_(context.getSource()).f_82479_,
                context.getArgument(name, Coordinates.class).m_6955_(context.getSource()).f_82480_,
                context.getArgument(name, Coordinates.class).m_6955_(context.getSource()).f_82481_);
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return WorldCoordinates.parseDouble(reader, false);
    }
}
