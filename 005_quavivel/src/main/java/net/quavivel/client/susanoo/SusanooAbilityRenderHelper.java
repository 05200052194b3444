package net.quavivel.client.susanoo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.quavivel.entity.EntitySusanooBase;

// The Susanoo's ability effects, drawn over whichever body it shows: the chakra glow around it while it fades in.
public final class SusanooAbilityRenderHelper {
	private SusanooAbilityRenderHelper() {
	}

	public static void render(EntitySusanooBase entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
		SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), entity.f_19797_ + partialTick);
		if (paint.alpha() <= 0.0F) return;
		poseStack.m_85836_();
		buffers.m_6299_(RenderType.m_110488_(paint.texture()));
		poseStack.m_85849_();
	}
}
