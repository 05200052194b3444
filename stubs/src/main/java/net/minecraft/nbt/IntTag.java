// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override
    public byte getId() { return 3; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeInt(data); }

    @Override
    public Number number() { return data; }

    @Override
    public String m_7916_() { return data + ""; }
}
