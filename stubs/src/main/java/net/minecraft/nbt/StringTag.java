// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String data) { return new StringTag(data); }

    @Override
    public byte getId() { return 8; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeUTF(data); }

    @Override
    public Tag copy() { return this; }

    /** A string tag's text is the string itself. */
    @Override
    public String m_7916_() { return data; }

    @Override
    public String toString() { return quoteAndEscape(data); }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    /** In double quotes, or single ones if the text holds a double quote; backslashes and the quote escaped. */
    static String quoteAndEscape(String s) {
        StringBuilder b = new StringBuilder(" ");
        char quote = 0;
        for (char c : s.toCharArray()) {
            if (c == '\\') b.append('\\');
            else if (c == '"' || c == '\'') {
                if (quote == 0) quote = c == '"' ? '\'' : '"';
                if (quote == c) b.append('\\');
            }
            b.append(c);
        }
        if (quote == 0) quote = '"';
        b.setCharAt(0, quote);
        return b.append(quote).toString();
    }

    public static StringTag valueOf(String data) { return m_129297_(data); }
}
