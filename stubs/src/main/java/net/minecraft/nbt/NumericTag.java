// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

/** A number tag: byte (1), short (2), int (3), long (4), float (5) or double (6), kept as its own type and written with its suffix. */
public abstract class NumericTag implements Tag {
    public abstract Number number();

    @Override
    public Tag copy() { return this; }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).number().equals(number()); }

    @Override
    public int hashCode() { return number().hashCode(); }
}
