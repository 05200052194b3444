// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;

/** Every character is 6 pixels wide (formatting codes take none); drawn text is recorded. */
public class Font {
    public int m_92895_(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else w += 6;
        }
        return w;
    }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && m_92895_(text.substring(0, end + 1)) <= maxWidth) end++;
        return text.substring(0, end);
    }

    /**
     * Unlike Minecraft's drawInBatch, nothing reaches the buffers: colour, shadow, matrix, mode,
     * background and light are ignored, and the text only goes to host.Drawn.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        host.Drawn.text(text);
        return (int) x + m_92895_(text);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return m_271703_(text.getString(), x, y, color, shadow, matrix, buffers, mode, background, light);
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    /** Splits the text into lines of at most maxWidth, breaking at spaces where it can. */
    public java.util.List<net.minecraft.util.FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        java.util.List<net.minecraft.util.FormattedCharSequence> lines = new java.util.ArrayList<>();
        // Styles are lost here because each line is built from plain getString text, whereas
        // Minecraft's split keeps each part's style.
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            do {
                String line = m_92834_(rest, Math.max(6, maxWidth));
                if (line.isEmpty()) line = rest.substring(0, 1);
                if (line.length() < rest.length()) {
                    int space = line.lastIndexOf(' ');
                    if (space > 0) line = line.substring(0, space + 1);
                }
                String shown = line.stripTrailing();
                lines.add(() -> shown);
                rest = rest.substring(line.length());
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
