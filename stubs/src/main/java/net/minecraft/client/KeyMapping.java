// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public int keyCode() { return key; }

    private boolean down;

    public String m_90860_() { return getName(); }

    /** Whether the key is held: the start's `key` verb holds it for one tick. */
    public boolean m_90857_() { return down; }

    public InputConstants.Key getKey() { return InputConstants.keyOf(key); }

    /** A key press: the start's `key` verb. */
    public void click() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name as the controls screen shows it: the letter or digit, else GLFW's name for it. */
    public net.minecraft.network.chat.Component m_90863_() {
        if ((key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9')) return net.minecraft.network.chat.Component.m_237113_(String.valueOf((char) key));
        for (java.lang.reflect.Field field : org.lwjgl.glfw.GLFW.class.getFields()) {
            try {
                if (field.getName().startsWith("GLFW_KEY_") && field.getType() == int.class && field.getInt(null) == key) {
                    return net.minecraft.network.chat.Component.m_237113_(field.getName().substring("GLFW_KEY_".length()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return net.minecraft.network.chat.Component.m_237113_("Key " + key);
    }
}
