package io.github.valtetor.easymobspawncontrol;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome selectors: a bare id like "minecraft:plains", or a tag written as "#namespace:path".
 */
public class BiomeUtil {

    /**
     * Matches a single biome selector against the given biome.
     * Supports exact biome ids ("minecraft:plains") and tags prefixed with '#'.
     */
    public static boolean matchesBiomeSelector(Holder<Biome> biome, String selector) {
        // Null, empty and whitespace-only selectors never match.
        if (selector == null) return false;
        selector = selector.trim();
        if (selector.isEmpty()) return false;

        ResourceLocation biomeId = biome.m_203543_().map(k -> k.m_135782_()).orElse(null);
        // A holder without a key never matches, not even by tag.
        if (biomeId == null) return false;

        if (selector.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.m_135820_(selector.substring(1));
            if (tagId == null) return false;
            TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, tagId);
            return biome.m_203656_(tag);
        }

        ResourceLocation direct = ResourceLocation.m_135820_(selector);
        // Only this single-selector method retries with the minecraft namespace.
        // matchesBiomeSelectors does not.
        if (direct == null) {
            // fall back to the minecraft namespace
            ResourceLocation assumed = ResourceLocation.m_135820_("minecraft:" + selector);
            if (assumed != null && assumed.equals(biomeId)) return true;
            return false;
        }
        return direct.equals(biomeId);
    }

    /**
     * Checks whether the given biome matches any of the provided selectors.
     * Selectors may be biome ids (e.g. "minecraft:plains") or tags prefixed with '#'.
     */
    public static boolean matchesBiomeSelectors(Holder<Biome> biome, Set<String> selectors) {
        // Only a null or empty set means no filter. A set holding nothing but blank entries
        // matches no biome.
        if (selectors == null || selectors.isEmpty()) return true; // no filter -> all biomes

        ResourceLocation biomeId = biome.m_203543_().map(k -> k.m_135782_()).orElse(null);
        if (biomeId == null) return false;

        for (String sel : selectors) {
            if (sel == null || sel.isBlank()) continue;
            sel = sel.trim();

            if (sel.startsWith("#")) {
                // tag
                ResourceLocation tagId = ResourceLocation.m_135820_(sel.substring(1));
                // A selector that fails to parse is skipped, and the remaining selectors are still
                // tried.
                if (tagId == null) continue;
                TagKey<Biome> tag = TagKey.m_203882_(Registries.f_256952_, tagId);
                if (biome.m_203656_(tag)) return true;
            } else {
                ResourceLocation direct = ResourceLocation.m_135820_(sel);
                if (direct != null && direct.equals(biomeId)) return true;
            }
        }
        return false;
    }

}
