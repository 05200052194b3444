// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client;

/** The particles setting. */
public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
