// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_M = 77;
    public static final int KEY_N = 78;

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }

    /** Whether the key is down in the window: no keyboard is attached to this program's window, so none is. */
    public static boolean m_84830_(long window, int key) { return false; }

    /** A key, by its name. */
    public static final class Key {
        private final String name;
        private final int value;

        public Key(String name) { this(name, -1); }

        public Key(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int m_84873_() { return value; }

        public String m_84874_() { return name; }
    }

    /** The key of a GLFW key code, named as the game names keyboard keys (key.keyboard.k, key.keyboard.left.shift). */
    public static Key keyOf(int code) {
        String name;
        if (code >= 65 && code <= 90 || code >= 48 && code <= 57) name = String.valueOf((char) Character.toLowerCase(code));
        else if (code >= 290 && code <= 314) name = "f" + (code - 289);
        else name = switch (code) {
            case 32 -> "space";
            case 256 -> "escape";
            case 257 -> "enter";
            case 258 -> "tab";
            case 259 -> "backspace";
            case 340 -> "left.shift";
            case 341 -> "left.control";
            case 342 -> "left.alt";
            case 344 -> "right.shift";
            case 345 -> "right.control";
            case 346 -> "right.alt";
            default -> null;
        };
        return new Key(name == null ? "key.keyboard.unknown" : "key.keyboard." + name, code);
    }
}
