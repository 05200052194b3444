// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Reads SNBT text: compounds, lists, typed arrays, quoted and bare strings, numbers by their suffix. */
public class TagParser {
    private static final Pattern DOUBLE_BARE = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        p.skip();
        if (p.peek() != '{') throw p.error("Expected '{'");
        CompoundTag tag = p.compound();
        p.skip();
        if (p.i < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    /**
     * The message carries the whole text up to the cursor; in the game the exception is built with
     * the reader as context, which shows only the last ten characters after a leading '...'.
     */
    private CommandSyntaxException error(String what) {
        return new SimpleCommandExceptionType(new LiteralMessage(what + " at position " + i + ": " + s.substring(0, Math.min(i, s.length())) + "<--[HERE]")).create();
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private char peek() { return i < s.length() ? s.charAt(i) : 0; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (peek() != c) throw error("Expected '" + c + "'");
        i++;
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return i + 2 < s.length() && s.charAt(i + 2) == ';' && "BIL".indexOf(s.charAt(i + 1)) >= 0 ? array() : list();
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        String bare = bare();
        if (bare.isEmpty()) throw error("Expected value");
        return typed(bare);
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skip();
        while (peek() != '}') {
            skip();
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            skip();
            if (peek() != ',') break;
            i++;
            skip();
        }
        expect('}');
        return tag;
    }

    private ListTag list() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        skip();
        while (peek() != ']') {
            try {
                list.add(value());
            } catch (UnsupportedOperationException e) {
                throw error("Can't insert mixed types into a list");
            }
            skip();
            if (peek() != ',') break;
            i++;
            skip();
        }
        expect(']');
        return list;
    }

    /**
     * Any numeric element is accepted and cut to byte or int here, and 'L' arrays become int
     * arrays; the game requires each element to be of the array's own type (1b for B, plain ints
     * for I, 1L for L) and builds a long array for L.
     */
    private Tag array() throws CommandSyntaxException {
        char type = s.charAt(i + 1);
        i += 3;
        List<Long> values = new ArrayList<>();
        skip();
        while (peek() != ']') {
            Tag t = typed(bare());
            if (!(t instanceof NumericTag n)) throw error("Invalid array element");
            values.add(n.number().longValue());
            skip();
            if (peek() != ',') break;
            i++;
            skip();
        }
        expect(']');
        if (type == 'B') {
            byte[] b = new byte[values.size()];
            for (int k = 0; k < b.length; k++) b[k] = values.get(k).byteValue();
            return new ByteArrayTag(b);
        }
        int[] a = new int[values.size()];
        for (int k = 0; k < a.length; k++) a[k] = values.get(k).intValue();
        return new IntArrayTag(a);
    }

    /**
     * A backslash here escapes any character; the game accepts only the quote or another backslash
     * after it and rejects other escapes.
     */
    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(i++);
        StringBuilder b = new StringBuilder();
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '\\' && i < s.length()) b.append(s.charAt(i++));
            else if (c == q) return b.toString();
            else b.append(c);
        }
        throw error("Unclosed quoted string");
    }

    /**
     * Character.isLetterOrDigit also admits non-ASCII letters and digits, which the game's
     * unquoted strings do not allow.
     */
    private String bare() {
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "._+-".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private static Tag typed(String v) {
        try {
            if (FLOAT.matcher(v).matches()) return FloatTag.valueOf(Float.parseFloat(v.substring(0, v.length() - 1)));
            if (BYTE.matcher(v).matches()) return ByteTag.valueOf(Byte.parseByte(v.substring(0, v.length() - 1)));
            if (LONG.matcher(v).matches()) return LongTag.valueOf(Long.parseLong(v.substring(0, v.length() - 1)));
            if (SHORT.matcher(v).matches()) return ShortTag.valueOf(Short.parseShort(v.substring(0, v.length() - 1)));
            if (INT.matcher(v).matches()) return IntTag.valueOf(Integer.parseInt(v));
            if (DOUBLE.matcher(v).matches()) return DoubleTag.valueOf(Double.parseDouble(v.substring(0, v.length() - 1)));
            if (DOUBLE_BARE.matcher(v).matches()) return DoubleTag.valueOf(Double.parseDouble(v));
            if (v.equalsIgnoreCase("true")) return ByteTag.valueOf((byte) 1);
            if (v.equalsIgnoreCase("false")) return ByteTag.valueOf((byte) 0);
        } catch (NumberFormatException ignored) {
        }
        return StringTag.m_129297_(v);
    }
}
