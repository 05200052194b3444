// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.gui.widget;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** A slider between a minimum and a maximum, in steps. */
public class ForgeSlider extends AbstractSliderButton {
    protected Component prefix;
    protected Component suffix;
    protected double minValue;
    protected double maxValue;
    protected double stepSize;
    protected boolean drawString;

    public ForgeSlider(int x, int y, int width, int height, Component prefix, Component suffix, double minValue, double maxValue, double currentValue, double stepSize, int precision, boolean drawString) {
        super(x, y, width, height, Component.m_237119_(), 0.0);
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepSize = Math.abs(stepSize);
        this.drawString = drawString;
        this.f_93577_ = snap((currentValue - minValue) / (maxValue - minValue));
        m_5695_();
    }

    public double getValue() { return f_93577_ * (maxValue - minValue) + minValue; }

    /** Forge's public setValue: a value between the minimum and the maximum; nothing is applied. */
    public void setValue(double value) {
        this.f_93577_ = snap((value - minValue) / (maxValue - minValue));
        m_5695_();
    }

    @Override
    public void m_93611_(double value) { setValue(value); }

    @Override
    protected double snap(double value) {
        value = Math.max(0.0, Math.min(1.0, value));
        if (stepSize <= 0.0) return value;
        double actual = minValue + (maxValue - minValue) * value;
        actual = minValue + Math.round((actual - minValue) / stepSize) * stepSize;
        actual = Math.max(Math.min(minValue, maxValue), Math.min(Math.max(minValue, maxValue), actual));
        return (actual - minValue) / (maxValue - minValue);
    }

    @Override
    protected void m_5695_() {
        // Forge formats the shown value to the constructor's precision in decimal places; this
        // stub ignores precision and prints the full double from String.valueOf.
        if (drawString) m_93666_(Component.m_237113_("").m_7220_(prefix).m_7220_(Component.m_237113_(String.valueOf(getValue()))).m_7220_(suffix));
        else m_93666_(Component.m_237119_());
    }

    @Override
    protected void m_5697_() {
    }
}
