/*
 * Shows an available update's version, release date and newline-separated notes, with two buttons
 * that open download pages through the system handler, one that stores the version as skipped in
 * CommonConfig and saves it, and a Back button. parent stays null until setParent is called, and
 * the returning buttons switch to it as it is.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.CommonConfig;
import io.github.valtetor.easymobspawncontrol.UpdateChecker;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class UpdateInfoScreen extends Screen {

    private final UpdateChecker.UpdateInfo updateInfo;
    private Screen parent;

    public UpdateInfoScreen(UpdateChecker.UpdateInfo updateInfo) {
        super(Component.m_237113_("Update Available"));
        this.updateInfo = updateInfo;
    }

    public void setParent(Screen parent) {
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        // The layout is anchored at one fifth of the screen height: the text runs from y to y +
        // 70, the buttons sit at y + 100, 125 and 150, and Back is at y + 180.
        int y = this.f_96544_ / 5;

        this.m_142416_(Button.m_253074_(Component.m_237113_("CurseForge"), btn ->
                        Util.m_137581_().m_137646_("https://www.curseforge.com/minecraft/mc-mods/easy-mob-spawn-control"))
                .m_252987_(centerX - 100, y + 100, 200, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Modrinth"), btn ->
                        Util.m_137581_().m_137646_("https://modrinth.com/mod/easy-mob-spawn-control"))
                .m_252987_(centerX - 100, y + 125, 200, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Skip This Version"), btn -> {
                    // The skipped version is written to the config spec and saved before the
                    // screen leaves.
                    CommonConfig.skipUpdate.set(updateInfo.latestVersion);
                    CommonConfig.SPEC.save();
                    this.f_96541_.m_91152_(parent);
                })
                .m_252987_(centerX - 100, y + 150, 200, 20)
                .m_253136_());

        this.m_142416_(NavButton.back(centerX - 50, y + 180, 100, 20, (btn) -> this.f_96541_.m_91152_(parent)));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Drawn before the text, so the title and notes appear over the widgets.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        int centerX = this.f_96543_ / 2;
        int y = this.f_96544_ / 5;

        graphics.m_280653_(f_96547_, Component.m_237113_("§6§lUpdate Available"), centerX, y, 0xFFFFAA00);

        graphics.m_280653_(f_96547_, Component.m_237113_("Latest Version: " + updateInfo.latestVersion), centerX, y + 25, 0xFFFFFF);
        graphics.m_280653_(f_96547_, Component.m_237113_("Released: " + updateInfo.releaseDate), centerX, y + 45, 0xFFFFFF);

        // Each note line is drawn centred, 12 pixels below the previous one; three lines land at y
        // + 70, y + 82 and y + 94.
        String[] lines = updateInfo.details.split("\n");
        int textY = y + 70;

        for (String line : lines) {
            graphics.m_280653_(f_96547_, Component.m_237113_(line), centerX, textY, 0xDDDDDD);
            textY += 12;
        }
    }
}
