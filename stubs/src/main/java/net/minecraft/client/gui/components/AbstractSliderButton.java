// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A slider over 0..1: a click or a drag sets the value from the mouse's x, then the message and the value are applied. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    protected void m_93611_(double value) {
        double old = f_93577_;
        f_93577_ = snap(Math.max(0.0, Math.min(1.0, value)));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    /** Where a value between 0 and 1 comes to rest (a subclass may step it). */
    protected double snap(double value) { return value; }

    private void setNormalized(double value) {
        double old = f_93577_;
        f_93577_ = snap(Math.max(0.0, Math.min(1.0, value)));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override
    public void onClick(double mouseX, double mouseY) { setValueFromMouse(mouseX); }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        setValueFromMouse(mouseX);
        return true;
    }

    private void setValueFromMouse(double mouseX) { AbstractSliderButton.this.setNormalized((mouseX - (m_252754_() + 4)) / (double) (f_93618_ - 8)); }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280614_(net.minecraft.client.Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_(), m_252907_(), -1, true);
    }
}
