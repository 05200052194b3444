// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

/** The keyboard: only its clipboard, kept in memory. */
public class KeyboardHandler {
    private String clipboard = "";

    public void m_90911_(String text) { clipboard = text; }
}
