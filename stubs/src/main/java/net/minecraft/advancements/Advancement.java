// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;

    public Advancement(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation m_138327_() { return id; }
}
