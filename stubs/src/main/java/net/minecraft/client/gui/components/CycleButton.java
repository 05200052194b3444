// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.components;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

/** A button that steps through its values on each press. */
public class CycleButton<T> extends AbstractButton {
    private final List<T> values;
    private final Function<T, Component> toString;
    private int index;

    private CycleButton(int x, int y, int width, int height, List<T> values, int index, Function<T, Component> toString) {
        super(x, y, width, height, toString.apply(values.get(index)));
        this.values = values;
        this.index = index;
        this.toString = toString;
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> toString) { return new Builder<>(toString); }

    public T m_168883_() { return values.get(index); }

    @Override
    public void m_5691_() {
        // Always steps forward, where Minecraft steps back while Shift is held.
        index = (index + 1) % values.size();
        m_93666_(toString.apply(values.get(index)));
    }

    public static class Builder<T> {
        private final Function<T, Component> toString;
        private List<T> values = List.of();
        private T initial;

        Builder(Function<T, Component> toString) { this.toString = toString; }

        public Builder<T> m_168929_() { return this; }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = Arrays.asList(values);
            return this;
        }

        public Builder<T> m_168948_(T initial) {
            this.initial = initial;
            return this;
        }

        /**
         * The label is ignored. The message is only the value's text, as Minecraft shows it only
         * after displayOnlyValue.
         */
        public CycleButton<T> m_168930_(int x, int y, int width, int height, Component label) {
            int i = Math.max(0, values.indexOf(initial));
            return new CycleButton<>(x, y, width, height, values, i, toString);
        }
    }
}
