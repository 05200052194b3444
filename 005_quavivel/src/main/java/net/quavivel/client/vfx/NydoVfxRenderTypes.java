package net.quavivel.client.vfx;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;

/** The render type of a material: additive glow as eyes, the rest translucent; a shader pack gets only translucent, untextured quads. */
final class NydoVfxRenderTypes {
	private static final Map<NydoVfxDefinition.Material, RenderType> TYPES = new HashMap<>();
	private static final Map<NydoVfxDefinition.Material, RenderType> SHADER_PACK_TYPES = new HashMap<>();

	private NydoVfxRenderTypes() {
	}

	static RenderType get(NydoVfxDefinition.Material material, boolean shaderPack) {
		if (shaderPack)
			return SHADER_PACK_TYPES.computeIfAbsent(material, key -> RenderType.m_110473_(key.texture));
		return TYPES.computeIfAbsent(material, key -> key.blend == NydoVfxDefinition.BlendMode.ADDITIVE
			? RenderType.m_110488_(key.texture) : RenderType.m_110473_(key.texture));
	}

	static VertexFormat vertexFormat(boolean shaderPack) {
		return shaderPack ? DefaultVertexFormat.f_85815_ : DefaultVertexFormat.f_85819_;
	}
}
