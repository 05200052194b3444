// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A kind of draw: its name and the texture it binds (nothing is drawn). */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }

    /** The render type whose state is set: the draws uploaded meanwhile are drawn as this type. */
    static RenderType drawing;

    public static RenderType drawing() { return drawing; }

    public void m_110185_() { drawing = this; }

    public void m_110188_() { drawing = null; }

    public String name() { return name; }

    public ResourceLocation texture() { return texture; }

    @Override
    public String toString() { return name + (texture == null ? "" : "[" + texture + "]"); }
}
