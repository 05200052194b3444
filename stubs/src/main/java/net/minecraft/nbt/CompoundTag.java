// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Named tags; a getter of a missing or other-typed key gives the type's default (0, "", false, empty). */
public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() { return 10; }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void m_128362_(String key, java.util.UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    /** Copies the other's tags in; compounds under the same key are merged, not replaced. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }

    public void m_128350_(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    public void m_128382_(String key, byte[] value) { tags.put(key, new ByteArrayTag(value)); }

    public Tag m_128423_(String key) { return tags.get(key); }

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** Whether the key holds a tag of that type id; 99 means any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || type == 99 && t instanceof NumericTag;
    }

    private Number number(String key) { return m_128425_(key, 99) ? ((NumericTag) tags.get(key)).number() : 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    /**
     * A key that is missing or holds no int array gives a UUID with both halves zero in this stub,
     * and an int array shorter than four throws an index error; the game's getUUID fails with an
     * exception for any tag that is not a four-int array.
     */
    public java.util.UUID m_128342_(String key) {
        int[] a = m_128425_(key, 11) ? ((IntArrayTag) tags.get(key)).getAsIntArray() : new int[4];
        return new java.util.UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean m_128403_(String key) { return m_128425_(key, 11) && ((IntArrayTag) tags.get(key)).getAsIntArray().length == 4; }

    public long m_128454_(String key) { return number(key).longValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    /** Mojang names of getDouble/putDouble, used by 002's SlowProgression. */
    public double getDouble(String key) { return m_128459_(key); }

    public void putDouble(String key, double value) { m_128347_(key, value); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public String m_128461_(String key) { return m_128425_(key, 8) ? tags.get(key).m_7916_() : ""; }

    public byte[] m_128463_(String key) { return m_128425_(key, 7) ? ((ByteArrayTag) tags.get(key)).getAsByteArray() : new byte[0]; }

    /** The list under key if its elements are of the given type (or it is empty); else a new detached empty list. */
    public ListTag m_128437_(String key, int type) {
        Tag t = tags.get(key);
        if (!(t instanceof ListTag list)) return new ListTag();
        return list.isEmpty() || list.elementType() == type ? list : new ListTag();
    }

    public CompoundTag m_128469_(String key) { return m_128425_(key, 10) ? (CompoundTag) tags.get(key) : new CompoundTag(); }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public CompoundTag m_6426_() { return copy(); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    /** SNBT: {key:value,...}, keys quoted only where needed. */
    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (b.length() > 1) b.append(',');
            String k = e.getKey();
            b.append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quoteAndEscape(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public int[] m_128465_(String key) { return m_128425_(key, 11) ? ((IntArrayTag) tags.get(key)).getAsIntArray() : new int[0]; }

    // Mojang's names, as the project writes them in a few files: each hands on to the SRG member
    public CompoundTag getCompound(String key) { return m_128469_(key); }

    public boolean hasUUID(String key) { return m_128403_(key); }

    public java.util.UUID getUUID(String key) { return m_128342_(key); }

    public void putUUID(String key, java.util.UUID id) { m_128362_(key, id); }

    public long getLong(String key) { return m_128454_(key); }

    public void putLong(String key, long value) { m_128356_(key, value); }

    public int getInt(String key) { return m_128451_(key); }

    public void putInt(String key, int value) { m_128405_(key, value); }

    public String getString(String key) { return m_128461_(key); }

    public void putString(String key, String value) { m_128359_(key, value); }

    public boolean getBoolean(String key) { return m_128471_(key); }

    public void putBoolean(String key, boolean value) { m_128379_(key, value); }

    public Tag put(String key, Tag tag) { return m_128365_(key, tag); }

    public Set<String> getAllKeys() { return m_128431_(); }

    public void remove(String key) { m_128473_(key); }
}
