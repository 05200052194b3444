// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Three coordinates, each absolute or relative to the source ("~", "~2.5"). */
public class WorldCoordinates implements Coordinates {
    /**
     * Both messages are plain text here, where vanilla words them through translation keys.
     */
    static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(Component.m_237113_("Incomplete (expected 3 coordinates)"));
    static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE = new SimpleCommandExceptionType(Component.m_237113_("Expected a double"));
    private final double[] values;
    private final boolean[] relative;

    private WorldCoordinates(double[] values, boolean[] relative) {
        this.values = values;
        this.relative = relative;
    }

    /** Whole numbers of x and z get +0.5 when centerCorrect is set, as vanilla's vec3 does. */
    public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw ERROR_NOT_COMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            // Input that ends where a coordinate should begin is reported here as incomplete, with
            // the cursor back at the start; vanilla reports a missing number at that point
            // instead.
            if (!reader.canRead()) {
                reader.setCursor(start);
                throw ERROR_NOT_COMPLETE.createWithContext(reader);
            }
            // Only '~' marks a relative value here; a local '^' coordinate, which vanilla parses
            // apart and rejects when mixed with these, fails here as a missing number.
            relative[i] = reader.peek() == '~';
            if (relative[i]) reader.skip();
            int numberStart = reader.getCursor();
            boolean hasNumber = reader.canRead() && reader.peek() != ' ';
            if (!relative[i] && !hasNumber) throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
            double v = hasNumber ? reader.readDouble() : 0.0;
            String text = reader.getString().substring(numberStart, reader.getCursor());
            if (!relative[i] && centerCorrect && i != 1 && !text.contains(".")) v += 0.5;
            values[i] = v;
        }
        return new WorldCoordinates(values, relative);
    }

    @Override
    public Vec3 m_6955_(CommandSourceStack source) {
        Vec3 base = source.m_81371_();
        return new Vec3(relative[0] ? base.f_82479_ + values[0] : values[0], relative[1] ? base.f_82480_ + values[1] : values[1], relative[2] ? base.f_82481_ + values[2] : values[2]);
    }
}
