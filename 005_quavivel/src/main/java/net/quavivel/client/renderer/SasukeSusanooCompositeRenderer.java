/*
 * Renders a Susanoo entity as a single body turned to face the entity's yaw, with the rotation
 * pushed onto the pose stack and popped again so it never leaks to later draws. The paint for the
 * frame comes from SusanooRenderEngine and is resolved from the entity's phase and its age with
 * the partial tick added. Culling keeps the entity only when the entity's own distance check
 * passes and its box, grown by a margin, is inside the frustum.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;
import net.quavivel.client.susanoo.SusanooRenderEngine;
import net.quavivel.entity.EntitySusanooBase;

// The authored Susanoo (Sasuke's), drawn as one composite body in place of the stage's own model, turned with the entity.
public class SasukeSusanooCompositeRenderer<T extends LivingEntity> {
	/**
	 * Grows the box by 2 on each side, so a body drawn past the hitbox is not culled early.
	 */
	private static final double CULL_MARGIN = 2.0D;

	public SasukeSusanooCompositeRenderer(EntityRendererProvider.Context context) {
	}

	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
		poseStack.m_85836_();
		// Turns by 180 minus the yaw, e.g. a yaw of 30 gives 150 degrees.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
		if (entity instanceof EntitySusanooBase susanoo) {
			SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(susanoo, susanoo.getSusanooPhase(), entity.f_19797_ + partialTick);
			SusanooRenderEngine.bodyBuffer(buffers, paint);
		}
		// Pops the pose pushed above, so the rotation ends here.
		poseStack.m_85849_();
	}

	public boolean shouldRender(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
		return entity.m_6000_(cameraX, cameraY, cameraZ) && frustum.m_113029_(entity.m_20191_().m_82400_(CULL_MARGIN));
	}
}
