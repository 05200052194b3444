// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText, com.mojang.brigadier.Message {
    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** The component with a formatting (colours are not drawn here). */
    default MutableComponent m_130940_(net.minecraft.ChatFormatting format) { return m_237119_().m_7220_(this); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    default net.minecraft.util.FormattedCharSequence m_7532_() {
        String text = getString();
        return () -> text;
    }
}
