// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.network.syncher;

/** How a kind of synced value is copied between sides (values here are immutable or copied by the holder). */
public interface EntityDataSerializer<T> {
}
