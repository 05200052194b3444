// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.item;

/** Whether tooltips are shown in their advanced form; no part asks. */
public interface TooltipFlag {
}
