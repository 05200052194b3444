// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.gui.narration;

public interface NarrationSupplier {
    default void m_142291_(NarrationElementOutput output) {
    }
}
