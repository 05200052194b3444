// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override
    public byte getId() { return 4; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeLong(data); }

    @Override
    public Number number() { return data; }

    @Override
    public String m_7916_() { return data + "L"; }
}
