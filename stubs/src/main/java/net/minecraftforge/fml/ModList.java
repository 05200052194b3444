// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    /** The start adds each mod id it finds in a mods.toml. */
    public void add(String modId) { mods.add(modId); }

    private final java.util.Map<String, ModContainer> containers = new java.util.LinkedHashMap<>();

    /** The start adds each mod of a mods.toml's [[mods]] entries with its version. */
    public void add(String modId, String version) {
        mods.add(modId);
        containers.put(modId, new ModContainer(modId, version));
    }

    /**
     * A mod added by id alone gives empty here; in Forge every loaded mod has a container.
     */
    public java.util.Optional<? extends ModContainer> getModContainerById(String modId) { return java.util.Optional.ofNullable(containers.get(modId)); }
}
