// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer.texture;

/** A sprite covering its whole atlas, since no atlas is stitched. */
public class TextureAtlasSprite {
    public float m_118409_() { return 0.0F; }

    public float m_118410_() { return 1.0F; }

    public float m_118411_() { return 0.0F; }

    public float m_118412_() { return 1.0F; }
}
