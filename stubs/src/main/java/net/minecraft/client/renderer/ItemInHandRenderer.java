// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

/** Draws held items (nothing is drawn here). */
public class ItemInHandRenderer {
}
