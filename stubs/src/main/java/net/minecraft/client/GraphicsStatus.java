// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

public enum GraphicsStatus {
    FAST, FANCY, FABULOUS;

    @Override
    public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
