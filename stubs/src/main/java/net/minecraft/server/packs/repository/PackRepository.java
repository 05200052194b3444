// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The resource packs in use, in order: the game's own ("vanilla", "mod_resources"). */
public class PackRepository {
    private final List<Pack> selected = new ArrayList<>(List.of(new Pack("vanilla"), new Pack("mod_resources")));

    public Collection<Pack> m_10524_() { return selected; }
}
