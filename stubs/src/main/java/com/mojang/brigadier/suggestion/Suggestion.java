// Stand-in for Mojang Brigadier (not the real library): only what the project calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;
import java.util.Objects;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;
    private final Message tooltip;
    private final Integer number;

    public Suggestion(StringRange range, String text) {
        this(range, text, null, null);
    }

    public Suggestion(StringRange range, String text, Message tooltip) {
        this(range, text, tooltip, null);
    }

    Suggestion(StringRange range, String text, Message tooltip, Integer number) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
        this.number = number;
    }

    public StringRange getRange() {
        return range;
    }

    public Message getTooltip() {
        return tooltip;
    }

    // The input with this suggestion put in place of its range.
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
    }

    // The same suggestion written over a wider range of the command (the text around it is copied in).
    Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) {
            return this;
        }
        String wide = command.substring(wider.getStart(), range.getStart()) + text + command.substring(range.getEnd(), wider.getEnd());
        return new Suggestion(wider, wide, tooltip, null);
    }

    @Override
    public int compareTo(Suggestion other) {
        if (number != null && other.number != null) {
            return Integer.compare(number, other.number);
        }
        return text.compareToIgnoreCase(other.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text) && Objects.equals(s.tooltip, tooltip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(range, text, tooltip);
    }

    @Override
    public String toString() {
        return text + range;
    }
}
