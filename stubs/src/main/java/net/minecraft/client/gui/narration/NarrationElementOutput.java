// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls. Narration is not spoken here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
    /** Adds a piece of narration; nothing is spoken here. */
    default void m_169146_(NarratedElementType type, net.minecraft.network.chat.Component contents) {
    }
}
