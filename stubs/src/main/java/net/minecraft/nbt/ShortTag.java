// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override
    public byte getId() { return 2; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeShort(data); }

    @Override
    public Number number() { return data; }

    @Override
    public String m_7916_() { return data + "s"; }
}
