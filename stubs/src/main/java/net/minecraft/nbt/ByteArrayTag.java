// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * equals is not overridden here, so two tags are equal only if they are the same object;
 * Minecraft's ByteArrayTag compares the bytes.
 */
public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsByteArray() { return data; }

    @Override
    public byte getId() { return 7; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public Tag copy() { return new ByteArrayTag(data.clone()); }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append('B');
        return b.append(']').toString();
    }

    @Override
    public String toString() { return m_7916_(); }
}
