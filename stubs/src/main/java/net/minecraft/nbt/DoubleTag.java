// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override
    public byte getId() { return 6; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeDouble(data); }

    @Override
    public Number number() { return data; }

    @Override
    public String m_7916_() { return data + "d"; }
}
