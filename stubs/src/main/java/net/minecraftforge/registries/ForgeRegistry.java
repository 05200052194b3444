// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A Forge view of a registry: the vanilla one where Minecraft has it, so both answer alike. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final MappedRegistry<V> registry;

    public ForgeRegistry(ResourceKey<Registry<V>> key, MappedRegistry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    /** The registry the entries of this key go to (RegisterEvent). */
    public MappedRegistry<V> registry() { return registry; }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public V getValue(ResourceLocation id) { return registry.m_7745_(id); }

    @Override
    public ResourceLocation getKey(V value) { return registry.m_7981_(value); }

    @Override
    public boolean containsKey(ResourceLocation id) { return registry.m_6566_().contains(id); }

    @Override
    public Collection<V> getValues() {
        Collection<V> out = new ArrayList<>();
        registry.forEach(out::add);
        return out;
    }

    @Override
    public Iterator<V> iterator() { return getValues().iterator(); }
}
