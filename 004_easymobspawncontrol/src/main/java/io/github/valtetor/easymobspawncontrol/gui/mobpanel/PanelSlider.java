/*
 * Adapts ForgeSlider for SliderGroup rows. A message function turns the slider's current value
 * into its displayed text, and an apply callback receives the value; SliderGroup uses that
 * callback to route slider moves into its own row state.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ForgeSlider;

/** A Forge slider with a custom value message and an apply callback. */
public class PanelSlider extends ForgeSlider {
    private final DoubleConsumer onApply;
    private final DoubleFunction<Component> message;

    public PanelSlider(int x, int y, int width, int height, double minValue, double maxValue,
                       double currentValue, double stepSize, int precision, boolean showLabel,
                       DoubleConsumer onApply, DoubleFunction<Component> message) {
        // Both texts start empty; the message method call below sets the real text once the fields
        // are assigned, because they are still null while the super constructor runs.
        super(x, y, width, height,
                Component.m_237119_(), Component.m_237119_(),
                minValue, maxValue, currentValue, stepSize, precision, showLabel);
        this.onApply = onApply;
        this.message = message;
        this.m_5695_();
    }

    @Override
    protected void m_5695_() {
        // With no message function, the slider's text is left unchanged.
        if (message != null) this.m_93666_(message.apply(this.getValue()));
    }

    @Override
    protected void m_5697_() {
        // SliderGroup passes its onSliderChanged here, so this is where slider moves enter the row
        // state.
        if (onApply != null) onApply.accept(this.getValue());
    }

    /** Recompute the message after external value changes. */
    public void refreshMessage() {
        this.m_5695_();
    }
}
