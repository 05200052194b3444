// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;

    // The names of its criteria, from its JSON's "criteria" object
    private final java.util.List<String> criteria;

    public Advancement(ResourceLocation id) {
        this(id, java.util.List.of());
    }

    public Advancement(ResourceLocation id, java.util.List<String> criteria) {
        this.id = id;
        this.criteria = java.util.List.copyOf(criteria);
    }

    public java.util.List<String> criteria() { return criteria; }

    @javax.annotation.Nullable
    private DisplayInfo display;

    public Advancement withDisplay(@javax.annotation.Nullable DisplayInfo display) {
        this.display = display;
        return this;
    }

    @javax.annotation.Nullable
    public DisplayInfo m_138320_() { return display; }

    public ResourceLocation m_138327_() { return id; }
}
