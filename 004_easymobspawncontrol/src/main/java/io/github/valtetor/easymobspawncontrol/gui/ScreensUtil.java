/*
 * Opens a cleanup dialog for a SpawnControlScreen as an anonymous WarningScreen subclass, titled
 * "Cleanup", whose other three text components are empty. On init it takes the parent's missing
 * preview mob ids. It then adds a clear-all button, only when that list is non-empty, and an OK
 * button that passes the parent back to m_91152_. Rendering picks one of three centred messages
 * from the list and a removed flag that the clear-all press sets.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import io.github.valtetor.easymobspawncontrol.gui.screens.SpawnControlScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.WarningScreen;
import net.minecraft.network.chat.Component;

public class ScreensUtil {
    public static void openCleanupScreen(final SpawnControlScreen parent) {
        Minecraft.m_91087_().m_91152_(new WarningScreen(Component.m_237113_("Cleanup"), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")) {

            // Stays empty until m_7856_ assigns the parent's list; clearing does not re-read it,
            // so the done message still counts the ids present when the dialog opened.
            private List<String> missingMobs = List.of();
            private boolean removed = false;

            @Override
            protected void m_7856_() {
                // Assigned ahead of the super call so anything that call runs already sees the
                // current list.
                this.missingMobs = parent.getMissingPreviewMobIds();
                super.m_7856_();
            }

            @Override
            protected void m_207212_(int offsetY) {
                int buttonWidth = 200;
                int buttonHeight = 20;
                // Buttons are 200 wide and centred, so the left edge is centerX - 100; OK sits 60
                // px above the bottom edge and clear-all 25 px above OK.
                int buttonY = this.f_96544_ - 60;
                int centerX = this.f_96543_ / 2;

                // The base class's f_210910_ widget, when present, is hidden and made inactive so
                // only the buttons added here are used.
                if (this.f_210910_ != null) {
                    this.f_210910_.f_93624_ = false;
                    this.f_210910_.f_93623_ = false;
                }

                if (!missingMobs.isEmpty()) {
                    // Pressing it only flips removed; the dialog stays open and the button stays
                    // in place.
                    this.m_142416_(Button.m_253074_(Component.m_237115_("easy_mob_spawn_control.clear_all"), (button) -> {
                        parent.removeMissingPreviewMobIds();
                        removed = true;
                    }).m_252987_(centerX - buttonWidth / 2, buttonY - 25, buttonWidth, buttonHeight).m_253136_());
                }

                this.m_142416_(Button.m_253074_(Component.m_237115_("gui.ok"), (button) -> Minecraft.m_91087_().m_91152_(parent)
                        ).m_252987_(centerX - buttonWidth / 2, buttonY, buttonWidth, buttonHeight).m_253136_());
            }

            @Override
            public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
                super.m_88315_(gui, mouseX, mouseY, partialTick);
                // Three states: no ids found, ids found but not cleared, and cleared; the latter
                // two pass missingMobs.size() as the translation argument.
                if (missingMobs.isEmpty()) {
                    gui.m_280653_(this.f_96547_, Component.m_237115_("gui.easy_mob_spawn_control.missing_mob_ids_not_found"), this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
                } else if (!removed)
                    gui.m_280653_(this.f_96547_, Component.m_237110_("gui.easy_mob_spawn_control.missing_mob_ids_found", missingMobs.size()), this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
                else {
                    gui.m_280653_(this.f_96547_, Component.m_237110_("gui.easy_mob_spawn_control.missing_mob_ids_found_done", missingMobs.size()), this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
                }

            }
        });
    }
}
