/*
 * Lays out and drives one or more value rows for the mob panel. Rows are configured through
 * RowBuilder. The constructor then gives each row a PanelSlider and, optionally, a typed EditBox.
 * A change from either widget updates the row's current value, calls the row setter, copies the
 * value into the other widget while a suppress flag blocks feedback, runs the group's afterChange
 * hook and asks the host to refresh the panel. setBounds stacks the title, labels and sliders
 * vertically, and render draws the text before the widgets. reset pushes every row back to its
 * default.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * One or more value rows: each row is an optional label line above a slider (+ optional typed
 * value field to its right, and optional ←→ hint between them). Rows own their own slider,
 * so multi-slider groups (weight/min/max) are just a list of rows.
 */
public class SliderGroup extends AbstractMobPanelContent {
    /**
     * Height of a title or label line; a slider or field is also 20 tall.
     */
    private static final int LABEL_ROW = 20;
    private static final int FIELD_WIDTH = 45;
    /**
     * 67 is the 45-wide field plus 22 for the gap and the arrow hint, so a slider in a row with a
     * field gets width minus 67.
     */
    private static final int FIELD_RESERVED = 67; // field + gap + ←→ hint

    /**
     * Holds both configuration and live state. current is the value read by value(int), isModified
     * and the label colours, and it can exceed the slider's max when the field allows values
     * beyond it.
     */
    public static final class Row {
        Component label;
        DoubleFunction<Integer> labelColor;
        double min, max, defaultValue, step;
        int precision;
        boolean drawString = true;
        boolean arrowHint;
        boolean hasField;
        boolean allowBeyond;
        /**
         * Stays NaN unless fieldBeyond sets it, and it is read only when allowBeyond is true.
         */
        double fieldMax = Double.NaN;
        DoubleFunction<Component> valueMessage;
        DoubleSupplier getter;
        DoubleConsumer setter;

        // live state
        PanelSlider slider;
        EditBox field;
        int labelY;
        double current;

        /**
         * 40 with a label and 20 without; height() adds 2 of spacing per row.
         */
        int rowHeight() {
            return (label != null ? LABEL_ROW : 0) + 20;
        }
    }

    public static RowBuilder row() {
        return new RowBuilder();
    }

    public static final class RowBuilder {
        /**
         * Every setter writes into this one Row and build returns the same object, so each builder
         * yields one row.
         */
        private final Row row = new Row();

        public RowBuilder label(Component label) {
            row.label = label;
            return this;
        }

        /** Per-row label colour, re-evaluated each frame from the row's current value. */
        public RowBuilder labelColor(java.util.function.DoubleFunction<Integer> color) {
            row.labelColor = color;
            return this;
        }

        public RowBuilder range(double min, double max) {
            row.min = min;
            row.max = max;
            return this;
        }

        public RowBuilder defaultValue(double value) {
            row.defaultValue = value;
            return this;
        }

        public RowBuilder step(double step) {
            row.step = step;
            return this;
        }

        public RowBuilder precision(int precision) {
            row.precision = precision;
            return this;
        }

        public RowBuilder noDrawString() {
            row.drawString = false;
            return this;
        }

        public RowBuilder arrowHint() {
            row.arrowHint = true;
            return this;
        }

        public RowBuilder field() {
            row.hasField = true;
            return this;
        }

        /** Like {@link #field()} but the typed value may exceed the slider's max (slider clamps visually). */
        public RowBuilder fieldBeyond(double fieldMax) {
            // Raises the upper bound for typed values only; the slider keeps max as its end.
            row.hasField = true;
            row.allowBeyond = true;
            row.fieldMax = fieldMax;
            return this;
        }

        public RowBuilder valueMessage(DoubleFunction<Component> valueMessage) {
            row.valueMessage = valueMessage;
            return this;
        }

        public RowBuilder getter(DoubleSupplier getter) {
            row.getter = getter;
            return this;
        }

        public RowBuilder setter(DoubleConsumer setter) {
            row.setter = setter;
            return this;
        }

        public Row build() {
            return row;
        }
    }

    private final Supplier<Component> title;
    private final Supplier<Integer> titleColor;
    private final List<Row> rows = new ArrayList<>();
    private final Runnable afterChange;
    private boolean suppress;

    /**
     * Rows are kept in the given order, which fixes the indices used by value(int); the help and
     * reset controls are added before any row widgets.
     */
    public SliderGroup(MobPanelHost host, Supplier<Component> title, Supplier<Integer> titleColor,
                       Component helpTooltip, List<Row> rows, Runnable afterChange) {
        super(host);
        this.title = title;
        this.titleColor = titleColor;
        this.afterChange = afterChange;
        this.rows.addAll(rows);
        if (helpTooltip != null) addHelp(helpTooltip);
        addReset();
        for (Row row : rows) initRow(row);
    }

    private void initRow(Row row) {
        // The getter is called once here, and defaultValue is used only without one. The slider
        // starts clamped while the field shows the unclamped value: a spawn rate of 2.5 gives
        // current 250, the slider at 100 and the field "250".
        row.current = row.getter != null ? row.getter.getAsDouble() : row.defaultValue;
        // Without a custom message, the slider shows the same formatted number as the field.
        if (row.valueMessage == null) row.valueMessage = v -> Component.m_237113_(format(v));
        row.slider = new PanelSlider(0, 0, 100, 20,
                row.min, row.max, clamp(row.current, row.min, row.max),
                row.step, row.precision, row.drawString,
                v -> onSliderChanged(row, v), row.valueMessage);
        widgets.add(row.slider);
        if (row.hasField) {
            row.field = new EditBox(Minecraft.m_91087_().f_91062_, 0, 0, FIELD_WIDTH, 20, Component.m_237119_());
            // The text is set before the responder is attached, so this first value is not handled
            // as a user edit.
            row.field.m_94144_(format(row.current));
            row.field.m_94151_(text -> onFieldChanged(row, text));
            widgets.add(row.field);
        }
    }

    /**
     * The order matters: current is updated before afterChange runs, because the hook reads
     * value(int), and the panel is refreshed last.
     */
    private void onSliderChanged(Row row, double value) {
        if (suppress) return;
        row.current = value;
        if (row.setter != null) row.setter.accept(value);
        if (row.field != null) {
            // Suppress makes the field's responder ignore this programmatic text.
            suppress = true;
            row.field.m_94144_(format(value));
            suppress = false;
        }
        if (afterChange != null) afterChange.run();
        host.refreshPanel();
    }

    private void onFieldChanged(Row row, String text) {
        // Blank or unparsable text is ignored, so the row keeps its last value while the user is
        // still typing.
        if (suppress || text.isBlank()) return;
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return;
        }
        // The typed value is clamped to min..upper: typing 200 in the weight row gives 150, typing
        // -5 gives -1, and the spawn-rate field accepts up to 100000.
        double upper = row.allowBeyond ? row.fieldMax : row.max;
        value = clamp(value, row.min, upper);
        row.current = value;
        if (row.setter != null) row.setter.accept(value);
        suppress = true;
        // The slider is moved under suppress so its apply callback does not run the setter and
        // afterChange a second time.
        row.slider.m_93611_(value);
        suppress = false;
        if (afterChange != null) afterChange.run();
        host.refreshPanel();
    }

    /** Current value of row {@code index} (slider/field live state). */
    public double value(int index) {
        return rows.get(index).current;
    }

    /**
     * A group with no title whose first row has a label gets no extra header slot.
     */
    private int extraHeader() {
        // without a title the first row's label occupies the same vertical slot instead
        return title == null && !rows.isEmpty() && rows.get(0).label != null ? 0 : LABEL_ROW;
    }

    @Override
    public int height() {
        // Examples: the spawn-data group has no header and three labelled rows, 3 × (40 + 2) =
        // 126; the spawn-rate group has a title and one unlabelled row, 20 + 22 = 42.
        int h = extraHeader();
        for (Row row : rows) h += row.rowHeight() + 2;
        return h;
    }

    @Override
    public boolean visible() {
        return true;
    }

    @Override
    public void setBounds(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        layoutHeaderIcons();
        int yy = y + extraHeader();
        for (Row row : rows) {
            if (row.label != null) {
                row.labelY = yy;
                yy += LABEL_ROW;
            }
            // With width 200, the slider gets 133; the width never drops below 40, even when the
            // panel is narrower than the reserved space.
            int sliderWidth = row.hasField ? Math.max(40, width - FIELD_RESERVED) : width;
            row.slider.m_252865_(x);
            row.slider.m_253211_(yy);
            row.slider.m_93674_(sliderWidth);
            if (row.field != null) {
                // The field is right-aligned on the slider's line.
                row.field.m_252865_(x + width - FIELD_WIDTH);
                row.field.m_253211_(yy);
            }
            // 22 is the slider's 20 plus 2 of spacing, matching what height() counts per row.
            yy += 22;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public boolean isModified() {
        // A row counts as modified when it differs from its default by more than 1e-6, so a spawn
        // rate of 100 is unmodified and 99 is modified.
        for (Row row : rows) if (Math.abs(row.current - row.defaultValue) > 1.0e-6) return true;
        return false;
    }

    @Override
    public void reset() {
        // Each row's setter receives its default, and afterChange then runs once after all rows
        // are reset; unlike widget changes, this path does not call refreshPanel.
        for (Row row : rows) {
            row.current = row.defaultValue;
            if (row.setter != null) row.setter.accept(row.defaultValue);
            suppress = true;
            // The slider is clamped to its range while current keeps the raw default.
            row.slider.m_93611_(clamp(row.defaultValue, row.min, row.max));
            if (row.field != null) row.field.m_94144_(format(row.defaultValue));
            suppress = false;
        }
        if (afterChange != null) afterChange.run();
    }

    @Override
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY, float partialTick) {
        if (title != null) {
            int color = titleColor != null ? titleColor.get() : 0xFFFFFF;
            graphics.m_280430_(font, title.get(), x, y + 6, color);
        }
        for (Row row : rows) {
            if (row.label != null) {
                // The colour function receives the row's live value and is called on every frame.
                int color = row.labelColor != null ? row.labelColor.apply(row.current) : 0xFFFFFF;
                graphics.m_280430_(font, row.label, x, row.labelY + 6, color);
            }
        }
        for (Row row : rows) {
            if (row.arrowHint && row.field != null) {
                int left = row.slider.m_252754_() + row.slider.m_5711_();
                int right = row.field.m_252754_();
                // The hint is centred in the gap: with x 0 and width 200, the slider ends at 133
                // and the field starts at 155, so it sits at 144, 3 pixels above the slider's
                // vertical middle.
                int cx = (left + right) / 2;
                graphics.m_280653_(font, Component.m_237113_("←→"), cx,
                        row.slider.m_252907_() + row.slider.m_93694_() / 2 - 3, 0xFFFFFF);
            }
        }
        renderWidgets(graphics, mouseX, mouseY, partialTick);
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static String format(double v) {
        // Whole values print without a decimal part: 3.0 becomes "3", while 2.5 stays "2.5".
        if (Math.abs(v - Math.rint(v)) < 1.0e-9) return String.valueOf((long) Math.rint(v));
        return String.valueOf(v);
    }
}
