// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** The host's registration: registry events end here. */
    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id replaces its value, and nothing is frozen here. The game's registry
        // refuses a duplicate and any registration once frozen.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
