/*
 * Makes one Button into a panel content group of fixed height ICON (20), with an optional help
 * icon at the right end of the row. Visibility, enabled state and label come from suppliers:
 * visible() asks visibleWhen on every layout, while refresh() re-applies all three to the button.
 * Changes in the backing state therefore show only after the panel refreshes.
 */
package io.github.valtetor.easymobspawncontrol.gui.mobpanel;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A single button filling the row, with an optional help icon. */
public class ButtonGroup extends AbstractMobPanelContent {
    private final Button button;
    private final BooleanSupplier visibleWhen;
    private final BooleanSupplier activeWhen;
    private final Supplier<Component> label;

    public ButtonGroup(MobPanelHost host, Component helpTooltip, BooleanSupplier visibleWhen,
                       BooleanSupplier activeWhen, Supplier<Component> label, Button.OnPress onPress) {
        super(host);
        // A null visibleWhen means always shown; a null activeWhen is treated in refresh as always
        // enabled.
        this.visibleWhen = visibleWhen != null ? visibleWhen : () -> true;
        this.activeWhen = activeWhen;
        this.label = label;
        this.button = Button.m_253074_(label.get(), onPress).m_252987_(0, 0, 180, ICON).m_253136_();
        widgets.add(0, button);
        if (helpTooltip != null) addHelp(helpTooltip);
    }

    @Override
    public int height() {
        return ICON;
    }

    @Override
    public boolean visible() {
        return visibleWhen.getAsBoolean();
    }

    @Override
    public void setBounds(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        layoutHeaderIcons();
        // The 180 px width set at construction is replaced here; for example, a row 190 wide gives
        // a 170 px button with help and a 190 px button without.
        int buttonWidth = helpButton != null ? width - ICON : width;
        button.m_252865_(x);
        button.m_253211_(y);
        button.m_93674_(buttonWidth);
    }

    @Override
    public void refresh() {
        super.refresh();
        button.f_93624_ = visible();
        button.f_93623_ = activeWhen == null || activeWhen.getAsBoolean();
        button.m_93666_(label.get());
    }

    @Override
    public void render(GuiGraphics gui, Font font, int mouseX, int mouseY, float partial) {
        renderWidgets(gui, mouseX, mouseY, partial);
    }
}
