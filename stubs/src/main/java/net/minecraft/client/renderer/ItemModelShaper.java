// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemStack;

public class ItemModelShaper {
    private final TextureAtlasSprite sprite = new TextureAtlasSprite();

    public BakedModel m_109406_(ItemStack stack) { return () -> sprite; }
}
