package net.quavivel.client.susanoo;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModList;
import net.quavivel.client.renderer.ScrollingVertexConsumer;
import net.quavivel.entity.EntitySusanooBase;
import net.quavivel.entity.EntitySusanooSkeleton;

// How a Susanoo is painted: its flame colour faded in over its first three seconds, the chakra smoke and surface passes over the body.
public final class SusanooRenderEngine {
	private static final ResourceLocation GAS_TEXTURE = new ResourceLocation("quavivel", "textures/gas256.png");
	private static final float FADE_IN_TICKS = 60.0F;
	private static final float BODY_ALPHA = 0.6F;

	private SusanooRenderEngine() {
	}

	/** The colours of one frame: the body's tint, the smoke's alpha and inset, the body texture. */
	public record Paint(float red, float green, float blue, float alpha, float smokeAlpha, float smokeInsetScale, ResourceLocation texture) {
	}

	public static Paint resolve(EntitySusanooBase entity, int phase, float ageInTicks) {
		int color = entity.getFlameColor();
		float alpha = BODY_ALPHA * Math.min(ageInTicks / FADE_IN_TICKS, 1.0F);
		// The later stages are denser: their smoke shows more and sits closer to the body.
		float smokeAlpha = alpha * (0.35F + 0.1F * phase);
		float smokeInset = 1.0F - 0.01F * phase;
		return new Paint(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F, alpha, smokeAlpha, smokeInset, texture(entity, phase));
	}

	/** The body texture: the entity's own, named after its type (textures/susanooskeleton.png and its kin). */
	public static ResourceLocation texture(EntitySusanooBase entity, int phase) {
		ResourceLocation id = EntityType.m_20613_(entity.m_6095_());
		return new ResourceLocation("quavivel", "textures/" + (id == null ? "susanooskeleton" : id.m_135815_()) + ".png");
	}

	public static VertexConsumer bodyBuffer(MultiBufferSource buffers, Paint paint) {
		return buffers.m_6299_(RenderType.m_110473_(paint.texture()));
	}

	public static VertexConsumer smokeBuffer(MultiBufferSource buffers, Paint paint, float ageInTicks) {
		return new ScrollingVertexConsumer(buffers.m_6299_(RenderType.m_110473_(GAS_TEXTURE)), ageInTicks * 0.01F, paint.smokeAlpha());
	}

	/** The chakra surface: seen from outside it scrolls twice as fast as from within. */
	public static VertexConsumer surfaceBuffer(MultiBufferSource buffers, Paint paint, float ageInTicks, boolean exterior, float alpha) {
		return new ScrollingVertexConsumer(buffers.m_6299_(RenderType.m_110473_(GAS_TEXTURE)), ageInTicks * (exterior ? 0.02F : 0.01F), alpha);
	}

	public static float surfaceAlpha(Paint paint, int phase) {
		return paint.alpha() * (phase >= 3 ? 0.5F : 0.3F);
	}

	public static float surfaceScale(Paint paint, boolean exterior) {
		return exterior ? 1.02F : paint.smokeInsetScale();
	}

	public static RenderType cageBodyRenderType(ResourceLocation texture) {
		return RenderType.m_110473_(texture);
	}

	/** What the cage covers on screen: its box, the full body reaching further out. */
	public static AABB visualBounds(EntitySusanooSkeleton.EntityCustom entity) {
		return entity.m_20191_().m_82400_(entity.isFullBody() ? 2.0D : 1.0D);
	}

	/** A shader pack loader is present (Oculus), whose passes the cage's first-person view is tuned for. */
	public static boolean shaderPackActive() {
		return ModList.get().isLoaded("oculus");
	}
}
