// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);

    Set<ResourceLocation> m_6566_();

    default Set<net.minecraft.resources.ResourceKey<T>> m_214010_() {
        Set<net.minecraft.resources.ResourceKey<T>> keys = new java.util.LinkedHashSet<>();
        for (ResourceLocation id : m_6566_()) keys.add(net.minecraft.resources.ResourceKey.m_135785_(key(), id));
        return keys;
    }

    default Set<java.util.Map.Entry<net.minecraft.resources.ResourceKey<T>, T>> m_6579_() {
        Set<java.util.Map.Entry<net.minecraft.resources.ResourceKey<T>, T>> out = new java.util.LinkedHashSet<>();
        for (net.minecraft.resources.ResourceKey<T> k : m_214010_()) out.add(java.util.Map.entry(k, m_7745_(k.m_135782_())));
        return out;
    }

    net.minecraft.resources.ResourceKey<? extends Registry<T>> key();

    /** Decodes a value from its id in this registry. */
    default com.mojang.serialization.Codec<T> m_194605_() {
        Registry<T> registry = this;
        return new com.mojang.serialization.Codec<T>() {
            @Override
            public T decodeUnit() { throw new UnsupportedOperationException("A registry value needs an id"); }

            @Override
            public T decodeJson(com.google.gson.JsonElement json) {
                // An unknown id throws here. The game's codec reports it as a failed result
                // instead, and it can also encode.
                T value = registry.m_7745_(new ResourceLocation(json.getAsString()));
                if (value == null) throw new com.google.gson.JsonParseException("Unknown registry key: " + json.getAsString());
                return value;
            }
        };
    }
}
