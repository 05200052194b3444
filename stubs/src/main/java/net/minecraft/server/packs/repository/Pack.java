// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.packs.repository;

/** A resource pack, by id. */
public class Pack {
    private final String id;

    public Pack(String id) { this.id = id; }

    public String m_10446_() { return id; }
}
