// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

    public BossHealthOverlay m_93090_() { return bossOverlay; }
}
