/*
 * Replaces the jutsu pack container screen with one drawn in the mod's panel theme. The left part
 * holds the slots and their section labels, and the right column, starting at x 198, holds the
 * title, the wrapped help text and a back button. Closing the screen reopens the expansion screen
 * with argument 10 while a player exists.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.client.ui.NydoButton;
import com.pritavex.nydoexpansion.client.ui.NydoPanel;
import com.pritavex.nydoexpansion.client.ui.NydoUiTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.quavivel.gui.JutsuPackMenu;

public final class ExpansionJutsuPackScreen
        extends AbstractContainerScreen<JutsuPackMenu> {
    public ExpansionJutsuPackScreen(JutsuPackMenu menu, Inventory inventory) {
        super(menu, inventory, Component.m_237113_("Jutsu Pack"));
        // The panel starts at 400 by 228; init narrows the width later if the window is small.
        this.f_97726_ = 400;
        this.f_97727_ = 228;
    }

    @Override
    protected void m_7856_() {
        // The width is clamped before super runs, because super centres the panel from it; a
        // window 300 wide gives 284.
        this.f_97726_ = Math.min(400, this.f_96543_ - 16);
        super.m_7856_();
        // The button sits in the right column with width f_97726_ - 220, which is 180 at full
        // width, leaving a 12-pixel margin.
        m_142416_(new NydoButton(f_97735_ + 208, f_97736_ + 198, f_97726_ - 220, 20,
                "Voltar", -1851799, "Voltar ao Jutsu Pack do Expansion",
                button -> m_7379_()));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        NydoPanel.draw(g, f_97735_, f_97736_, f_97726_, f_97727_,
                -99282161, -1851799);
        // A one-pixel divider runs at x 198, inset 12 pixels from the top and the bottom.
        g.m_280509_(f_97735_ + 198, f_97736_ + 12,
                f_97735_ + 199, f_97736_ + f_97727_ - 12, -11780050);
        for (var slot : this.f_97732_.f_38839_) {
            // Each 18-square frame starts one pixel outside the 16-square slot.
            NydoPanel.draw(g, f_97735_ + slot.f_40220_ - 1,
                    f_97736_ + slot.f_40221_ - 1, 18, 18,
                    -1441657078, -11780050);
            // Darken pack slots that are not unlocked yet.
            if (slot.f_40219_ < 21
                    && !f_97732_.isPackSlotEnabled(slot.f_40219_)) {
                g.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_,
                        f_97735_ + slot.f_40220_ + 16,
                        f_97736_ + slot.f_40221_ + 16, -1728053248);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        NydoUiTheme.text(g, f_96547_, "Acesso rápido", 8, 8, 180, -1851799);
        NydoUiTheme.text(g, f_96547_, "Armazenamento", 8, 41, 180, -1851799);
        NydoUiTheme.text(g, f_96547_, "Inventário", 8, 110, 180, -1851799);
        NydoUiTheme.text(g, f_96547_, "Mão", 176, 164, 24, -4609135);
        NydoUiTheme.text(g, f_96547_, "Jutsu Pack", 208, 14, f_97726_ - 220, -1851799);
        // Each help line wraps to the column width, with 11 pixels per wrapped line and 9 more
        // between lines; an unwrapped line moves y on by 20.
        int y = 35;
        for (String line : new String[]{"Arraste os pergaminhos.",
                "Shift + clique para transferir.", "Acesso exige nível e treino no Nydo."}) {
            for (var wrapped : f_96547_.m_92923_(
                    Component.m_237113_(line), f_97726_ - 220)) {
                g.m_280649_(f_96547_, wrapped, 208, y, -4609135, false);
                y += 11;
            }
            y += 9;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // The background is drawn first, then the container, then tooltips, so tooltips appear
        // above the slots.
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        // The expansion screen reopens only while a player still exists, for example not during a
        // disconnect.
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.m_91152_(new NydoExpansionScreen(10));
        }
    }
}
