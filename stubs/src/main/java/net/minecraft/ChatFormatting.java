// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD
}
