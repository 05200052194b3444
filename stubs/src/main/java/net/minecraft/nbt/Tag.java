// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A value of the named binary tag format: its type id, its binary form and its text (SNBT) form. */
public interface Tag {
    /** The type id of a compound tag (Mojang's name, as the project writes it). */
    int TAG_COMPOUND = 10;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    /** The text form: a string tag's own text, a number with its suffix (1b, 2s, 3, 4L, 1.5f, 2.0d), or SNBT. */
    String m_7916_();
}
