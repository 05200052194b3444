// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;

/** A netty ByteBuf over the buffer it is given, with Minecraft's string format (VarInt byte length, UTF-8). */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Being a netty duplicate, it shares the source's bytes but keeps its own reader and writer
     * indices, so reads and writes here leave the source's indices unmoved; the game's class
     * delegates every call to the source.
     */
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long m_130258_() {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public byte[] m_130052_() {
        int n = readVarInt();
        if (n > readableBytes()) throw new RuntimeException("ByteArray with size " + n + " is bigger than allowed " + readableBytes());
        byte[] bytes = new byte[n];
        readBytes(bytes);
        return bytes;
    }

    public <T> void m_236828_(java.util.Collection<T> values, Writer<T> writer) {
        writeVarInt(values.size());
        for (T v : values) writer.accept(this, v);
    }

    public <T> java.util.List<T> m_236845_(Reader<T> reader) {
        int n = readVarInt();
        java.util.List<T> out = new java.util.ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(reader.apply(this));
        return out;
    }

    public <K, V> void m_236831_(java.util.Map<K, V> map, Writer<K> keys, Writer<V> values) {
        writeVarInt(map.size());
        map.forEach((k, v) -> {
            keys.accept(this, k);
            values.accept(this, v);
        });
    }

    public <K, V> java.util.Map<K, V> m_236847_(Reader<K> keys, Reader<V> values) {
        int n = readVarInt();
        java.util.Map<K, V> out = new java.util.HashMap<>();
        for (int i = 0; i < n; i++) out.put(keys.apply(this), values.apply(this));
        return out;
    }

    @FunctionalInterface
    public interface Writer<T> extends java.util.function.BiConsumer<FriendlyByteBuf, T> {
    }

    @FunctionalInterface
    public interface Reader<T> extends java.util.function.Function<FriendlyByteBuf, T> {
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /**
     * Only the UTF-8 byte length is capped here; the game also rejects more than 32767 characters,
     * so a 40000-character ASCII string passes here but fails there.
     */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max 98301)");
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = readVarInt();
        if (length < 0 || length > 32767 * 3) throw new IllegalArgumentException("The received encoded string buffer length is not valid: " + length);
        if (length > readableBytes()) throw new IndexOutOfBoundsException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        String s = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        return s;
    }

    public FriendlyByteBuf m_130130_(int value) { return writeVarInt(value); }

    public int m_130242_() { return readVarInt(); }

    public FriendlyByteBuf m_130085_(net.minecraft.resources.ResourceLocation id) { return m_130070_(id.toString()); }

    public net.minecraft.resources.ResourceLocation m_130281_() { return new net.minecraft.resources.ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return m_130070_(value);
    }

    public String m_130136_(int maxLength) {
        String s = m_130277_();
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130077_(java.util.UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public java.util.UUID m_130259_() { return new java.util.UUID(readLong(), readLong()); }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return writeVarInt(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    /** A compound in the binary tag format, or a single end byte for null. */
    public FriendlyByteBuf m_130079_(net.minecraft.nbt.CompoundTag tag) {
        if (tag == null) {
            writeByte(0);
            return this;
        }
        try {
            net.minecraft.nbt.NbtIo.write(tag, new io.netty.buffer.ByteBufOutputStream(this));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * The 2097152 limit is checked against all readable bytes of the buffer, so a small tag
     * followed by other data can fail; the game applies its limit while reading the tag, not to
     * the buffer's remaining length.
     */
    public net.minecraft.nbt.CompoundTag m_130260_() {
        int start = readerIndex();
        if (readByte() == 0) return null;
        readerIndex(start);
        if (readableBytes() > 2097152) throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + readableBytes() + " bytes where max allowed: 2097152");
        try {
            return net.minecraft.nbt.NbtIo.read(new io.netty.buffer.ByteBufInputStream(this));
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
