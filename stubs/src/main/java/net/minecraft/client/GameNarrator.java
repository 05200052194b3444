// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/** The screen reader; nothing is spoken here. */
public class GameNarrator {
    public void m_168785_(Component message) {
    }
}
