// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * A new tag on every call; the game hands out one of 256 cached tags.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override
    public byte getId() { return 1; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeByte(data); }

    @Override
    public Number number() { return data; }

    @Override
    public String m_7916_() { return data + "b"; }
}
