// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The advancements the data packs define: each data/<namespace>/advancements/<path>.json on the class path. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, k -> Thread.currentThread().getContextClassLoader().getResource("data/" + k.getNamespace() + "/advancements/" + k.getPath() + ".json") != null ? new Advancement(k) : null);
    }
}
