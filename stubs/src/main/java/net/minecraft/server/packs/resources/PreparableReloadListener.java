// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.packs.resources;

/** Something that reloads from the data packs (here: the data/ folders on the class path) when the server loads them. */
public interface PreparableReloadListener {
    /** Reads the data and applies it; the start runs this once as the server loads its data packs. */
    void reload(ResourceManager manager);
}
