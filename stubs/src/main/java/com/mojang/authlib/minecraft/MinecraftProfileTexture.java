// Stand-in for Mojang authlib (not the real class): only what the project calls.
package com.mojang.authlib.minecraft;

import java.util.Map;

/** A texture a profile names (its skin, cape or elytra): its address and metadata such as the skin's model. */
public class MinecraftProfileTexture {
    public enum Type { SKIN, CAPE, ELYTRA }

    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public String getMetadata(String key) { return metadata == null ? null : metadata.get(key); }
}
