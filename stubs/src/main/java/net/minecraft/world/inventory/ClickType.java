// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.inventory;

/** How a slot is clicked: a plain click picks up, puts down or swaps with the carried stack. */
public enum ClickType {
    PICKUP
}
