/*
 * Renders the skeleton-stage Susanoo by handing each frame to one of two other renderers. The
 * composite renderer draws entities that are both authored and full-body, and the cage renderer
 * draws all others; the frustum check uses the same test, so culling follows the renderer that
 * draws. Ability effects are drawn after whichever body renderer ran. Two model layers are also
 * registered: a tint pass and a slightly shrunken flame pass. Both take their color from the
 * entity's flame color, and their alpha fades in over the first 60 ticks. The model's flame flag
 * is shared between the passes, and the flame pass sets it and clears it around its own draw.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.quavivel.client.model.ModelSusanooSkeleton;
import net.quavivel.client.susanoo.SusanooAbilityRenderHelper;
import net.quavivel.entity.EntitySusanooBase;
import net.quavivel.entity.EntitySusanooSkeleton;

public class RenderSusanooSkeleton extends LivingEntityRenderer<EntitySusanooSkeleton.EntityCustom, ModelSusanooSkeleton<EntitySusanooSkeleton.EntityCustom>> {

   private static final ResourceLocation MAIN_TEXTURE = new ResourceLocation("quavivel", "textures/susanooskeleton.png");
   private static final ResourceLocation FLAME_TEXTURE = new ResourceLocation("quavivel", "textures/gas256.png");
   
   /**
    * Draws every entity that fails the authored-and-full-body test, for both rendering and
    * culling.
    */
   private final RenderSusanooCage geckoPhaseRenderer;
   private final SasukeSusanooCompositeRenderer<EntitySusanooSkeleton.EntityCustom> sasukeRenderer;

   public RenderSusanooSkeleton(EntityRendererProvider.Context context) {
      // The model is baked from its own layer location, and the shadow radius is 1.5.
      super(context, new ModelSusanooSkeleton<>(context.m_174023_(ModelSusanooSkeleton.LAYER_LOCATION)), 1.5F);
      this.geckoPhaseRenderer = new RenderSusanooCage(context);
      this.sasukeRenderer = new SasukeSusanooCompositeRenderer<>(context);
      // The tint layer is added before the flame layer, so it runs first whenever the layers run.
      this.m_115326_(new MainTintLayer<>(this));
      this.m_115326_(new FlameLayer<>(this));
   }

   @Override
   public void m_7392_(EntitySusanooSkeleton.EntityCustom entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
      // The same condition appears in the culling override below, so any change here must be made
      // there too.
      if (entity.isAuthoredSusanoo() && entity.isFullBody()) this.sasukeRenderer.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
      else this.geckoPhaseRenderer.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
      // Runs after both branches, so ability effects appear whichever renderer drew the body.
      SusanooAbilityRenderHelper.render(entity, entityYaw, partialTick, poseStack, buffer);
   }

   @Override
   public boolean m_5523_(EntitySusanooSkeleton.EntityCustom entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
      if (entity.isAuthoredSusanoo() && entity.isFullBody()) return this.sasukeRenderer.shouldRender(entity, frustum, cameraX, cameraY, cameraZ);
      return this.geckoPhaseRenderer.m_5523_(entity, frustum, cameraX, cameraY, cameraZ);
   }

   public void setModelVisibilities(boolean fullBody) {
      // f_115290_ is the model instance given to the super constructor, so this toggles the same
      // model the layers draw with.
      this.f_115290_.setSkeletonVisibility(fullBody);
   }

   /**
    * Returning null gives the base living-entity pass no render type, so it draws no plain body,
    * and only the layers add geometry.
    */
   @Override
   @Nullable
   protected RenderType m_7225_(EntitySusanooSkeleton.EntityCustom entity, boolean bodyVisible, boolean translucent, boolean glowing) {
      return null;
   }
   
   @Override
   protected boolean m_6512_(EntitySusanooSkeleton.EntityCustom entity) {
      return false;
   }
   
   /**
    * Reports light level 15 for any position, ignoring pos.
    */
   @Override
   protected int m_6086_(EntitySusanooSkeleton.EntityCustom entity, BlockPos pos) {
      return 15;
   }
   
   @Override
   public ResourceLocation m_5478_(EntitySusanooSkeleton.EntityCustom entity) {
      return MAIN_TEXTURE;
   }
   
   /**
    * Unpacks 0xRRGGBB into channels from 0 to 1 and ignores the top byte. For example, 0x3366FF at
    * ageInTicks 30 gives (0.2, 0.4, 1.0, 0.3). From tick 60 onward the alpha stays at 0.6.
    */
   private static float[] colorAndAlpha(EntitySusanooBase entity, float ageInTicks) {
      int color = entity.getFlameColor();
      return new float[] {
         ((color >> 16) & 255) / 255.0F,
         ((color >> 8) & 255) / 255.0F,
         (color & 255) / 255.0F,
         0.6F * Math.min(ageInTicks / 60.0F, 1.0F)
      };
   }
   
   private static class MainTintLayer<T extends EntitySusanooBase> extends RenderLayer<T, ModelSusanooSkeleton<T>> {
      MainTintLayer(RenderLayerParent<T, ModelSusanooSkeleton<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         float[] rgba = RenderSusanooSkeleton.colorAndAlpha(entity, ageInTicks);
         ModelSusanooSkeleton<T> skeletonModel = this.m_117386_();

         // Clears the flag in case an earlier pass left the model in flame mode, so this pass
         // draws the plain body.
         skeletonModel.setRenderFlame(false);
         VertexConsumer bodyConsumer = bufferSource.m_6299_(RenderType.m_110473_(MAIN_TEXTURE));
         skeletonModel.m_7695_(poseStack, bodyConsumer, 15728880, OverlayTexture.f_118083_, rgba[0], rgba[1], rgba[2], rgba[3]);
      }
   }
   
   private static class FlameLayer<T extends EntitySusanooBase> extends RenderLayer<T, ModelSusanooSkeleton<T>> {
      FlameLayer(RenderLayerParent<T, ModelSusanooSkeleton<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         float[] rgba = RenderSusanooSkeleton.colorAndAlpha(entity, ageInTicks);
         ModelSusanooSkeleton<T> skeletonModel = this.m_117386_();
         
         // Adds a scroll offset of ageInTicks times 0.01 (0.5 at tick 50) and the same fade alpha
         // as the tint pass.
         VertexConsumer flameConsumer = new ScrollingVertexConsumer(bufferSource.m_6299_(RenderType.m_110473_(FLAME_TEXTURE)), ageInTicks * 0.01F, rgba[3]);
         skeletonModel.setRenderFlame(true);
         // The push and pop limit the 0.99 shrink to this draw, which keeps the flame shell just
         // inside the tinted body.
         poseStack.m_85836_();
         poseStack.m_85841_(0.99F, 0.99F, 0.99F);
         skeletonModel.m_7695_(poseStack, flameConsumer, 15728880, OverlayTexture.f_118083_, rgba[0], rgba[1], rgba[2], rgba[3]);
         poseStack.m_85849_();
         // Resets the shared flag so later draws of this model start in non-flame mode.
         skeletonModel.setRenderFlame(false);
      }
   }
   
}
