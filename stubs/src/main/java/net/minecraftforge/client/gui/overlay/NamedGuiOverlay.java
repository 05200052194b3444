// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One layer of the HUD, by its id. */
public record NamedGuiOverlay(ResourceLocation id) {
}
