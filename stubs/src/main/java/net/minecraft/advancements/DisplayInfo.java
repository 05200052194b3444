// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

/** How an advancement is shown: its title. */
public class DisplayInfo {
    private final Component title;

    public DisplayInfo(Component title) {
        this.title = title;
    }

    public Component m_14977_() { return title; }
}
