// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Colours and bold are not drawn here. */
    public MutableComponent m_130940_(net.minecraft.ChatFormatting format) { return this; }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    /** This component's own text, without its siblings; translation arguments are filled in ("%s", "%1$s"). */
    private String ownText() {
        if (text != null) return text;
        String pattern = Language.m_128107_().m_6834_(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            // Turning '%d' into '%s' and handing the pattern to String.format accepts any Java
            // specifier, whereas the game's translation takes only %s, %n$s and %% and shows the
            // raw pattern for the rest.
            return String.format(pattern.replace("%d", "%s"), shown);
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }

    public MutableComponent append(Component sibling) { return m_7220_(sibling); }

    /** Colours and bold are not drawn here. */
    public MutableComponent m_130944_(net.minecraft.ChatFormatting... formats) { return this; }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
}
