// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.narration;

public interface NarratableEntry extends NarrationSupplier {
    default NarrationPriority m_142684_() { return NarrationPriority.NONE; }

    enum NarrationPriority {
        NONE, HOVERED, FOCUSED
    }
}
