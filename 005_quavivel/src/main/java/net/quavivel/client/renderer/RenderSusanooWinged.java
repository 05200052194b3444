/*
 * Renders the winged Susanoo. Authored entities are drawn entirely by the composite renderer. All
 * others go through the standard living-entity pipeline with a fixed light value, after the
 * model's part visibility is set for whether the local player rides it in first person. While
 * airborne and moving roughly the way its head faces, the body pitches forward in proportion to
 * horizontal speed. Five registered layers then draw the model with color, buffer and scale from
 * SusanooRenderEngine for the current phase. SusanooRenderBudget gates the tint and surface
 * passes, and a held item is drawn only when it is the Totsuka sword.
 */
package net.quavivel.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.quavivel.client.model.ModelSusanooWinged;
import net.quavivel.client.susanoo.SusanooAbilityRenderHelper;
import net.quavivel.client.susanoo.SusanooRenderBudget;
import net.quavivel.client.susanoo.SusanooRenderEngine;
import net.quavivel.entity.EntitySusanooWinged;
import net.quavivel.init.ModItems;
import net.quavivel.procedure.ProcedureUtils;

public class RenderSusanooWinged extends LivingEntityRenderer<EntitySusanooWinged.EntityCustom, ModelSusanooWinged<EntitySusanooWinged.EntityCustom>> {

   /**
    * Used only for authored entities, for both drawing and culling.
    */
   private final SasukeSusanooCompositeRenderer<EntitySusanooWinged.EntityCustom> sasukeRenderer;

   public RenderSusanooWinged(EntityRendererProvider.Context context) {
      // The shadow radius is 4.0, larger than the skeleton's 1.5.
      super(context, new ModelSusanooWinged<>(context.m_174023_(ModelSusanooWinged.LAYER_LOCATION)), 4.0F);
      this.sasukeRenderer = new SasukeSusanooCompositeRenderer<>(context);
      // Layers run in the order they are added: tint, headwear glow, smoke, surface, then the held
      // item.
      this.m_115326_(new MainTintLayer<>(this));
      this.m_115326_(new HeadwearGlowLayer<>(this));
      this.m_115326_(new ChakraSmokeLayer<>(this));
      this.m_115326_(new ChakraSurfaceLayer<>(this));
      this.m_115326_(new TotsukaItemInHandLayer<>(this, context.m_234598_()));
   }
   
   @Override
   public void m_7392_(EntitySusanooWinged.EntityCustom entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
      // The early return keeps authored entities out of the standard pipeline, so none of this
      // renderer's layers or body rotations apply to them.
      if (entity.isAuthoredSusanoo()) {
         this.sasukeRenderer.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
         SusanooAbilityRenderHelper.render(entity, entityYaw, partialTick, poseStack, buffer);
         return;
      }
      // Visibility must be set before the super call, because the super render poses and draws the
      // model through the layers.
      this.f_115290_.setWingedVisibility(entity, this.isFirstPersonPassenger(entity));
      // Passes a fixed light value instead of packedLight, so world lighting does not affect the
      // layers.
      super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, 15728880);
      SusanooAbilityRenderHelper.render(entity, entityYaw, partialTick, poseStack, buffer);
   }

   @Override
   public boolean m_5523_(EntitySusanooWinged.EntityCustom entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
      // Matches the branch in the render method, so an authored entity is culled by the same
      // renderer that draws it.
      if (entity.isAuthoredSusanoo()) return this.sasukeRenderer.shouldRender(entity, frustum, cameraX, cameraY, cameraZ);
      return super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ);
   }
   
   /**
    * True only when a local player exists, is the entity's controlling passenger, and the camera
    * is in first-person mode. A null player gives false before equals is called.
    */
   private boolean isFirstPersonPassenger(EntitySusanooWinged.EntityCustom entity) {
      Minecraft mc = Minecraft.m_91087_();
      return mc.f_91075_ != null && mc.f_91075_.equals(entity.m_6688_()) && mc.f_91066_.m_92176_().m_90612_();
   }
   
   /**
    * Adds a forward pitch on top of the standard rotations. Ground contact or moving away from the
    * head direction leaves the pose unchanged.
    */
   @Override
   protected void m_7523_(EntitySusanooWinged.EntityCustom entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
      super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTick);
      if (!entity.m_20096_() && this.isMovingTowardsLookDirection(entity)) {
         float rotationAmount = this.getFlyingBodyRotationAmount(entity);
         // 1.5708 turns the 0-to-1 amount into radians up to a quarter turn. At amount 1 with
         // height h, yOffset = (1 - cos 90°)·0.75h = 0.75h and zOffset = sin 90°·0.75h = 0.75h,
         // with a -90° turn about X. At amount 0 both offsets and the turn are zero.
         float yOffset = (1.0F - Mth.m_14089_(rotationAmount * 1.5708F)) * entity.m_20206_() * 0.75F;
         float zOffset = Mth.m_14031_(rotationAmount * 1.5708F) * entity.m_20206_() * 0.75F;
         poseStack.m_85837_(0.0D, yOffset, zOffset);
         // The translation is applied before the rotation, so the offset moves the pivot before
         // the body tips.
         poseStack.m_252781_(Axis.f_252529_.m_252977_(rotationAmount * -90.0F));
      }
   }
   
   /**
    * Horizontal speed times 1.2, clamped to the range 0 to 1. A speed of 0.5 gives 0.6, and any
    * speed of about 0.833 or more gives the full tilt.
    */
   private float getFlyingBodyRotationAmount(EntitySusanooWinged.EntityCustom entity) {
      Vec3 motionVec = entity.getMotionXZ();
      return Mth.m_14036_((float) (motionVec.m_165924_() * 1.2D), 0.0F, 1.0F);
   }
   
   private boolean isMovingTowardsLookDirection(EntitySusanooWinged.EntityCustom entity) {
      Vec3 motionVec = entity.getMotionXZ();
      // A near-zero horizontal motion has no usable heading, so it counts as not moving forward.
      if (motionVec.m_165925_() <= 1.0E-6D) return false;
      float heading = ProcedureUtils.getYawFromVec(motionVec.f_82479_, motionVec.f_82481_);
      // Wrapping keeps the gap within half a turn. For example, a heading of 170 and a head yaw of
      // -170 give 340, which wraps to -20, so the gap is 20 and the result is true.
      float headRotationDiff = Math.abs(Mth.m_14177_(heading - entity.getHeadYaw()));
      return headRotationDiff < 90.0F;
   }
   
   /**
    * A null render type means the standard pass draws no plain body, so everything visible comes
    * from the layers.
    */
   @Override
   @Nullable
   protected RenderType m_7225_(EntitySusanooWinged.EntityCustom entity, boolean bodyVisible, boolean translucent, boolean glowing) {
      return null;
   }

   @Override
   protected boolean m_6512_(EntitySusanooWinged.EntityCustom entity) {
      return false;
   }

   /**
    * Reports light level 15 for any position, ignoring pos.
    */
   @Override
   protected int m_6086_(EntitySusanooWinged.EntityCustom entity, BlockPos pos) {
      return 15;
   }
   
   @Override
   public ResourceLocation m_5478_(EntitySusanooWinged.EntityCustom entity) {
      // The texture depends on the current phase, so it changes when the phase changes.
      return SusanooRenderEngine.texture(entity, entity.getSusanooPhase());
   }
   
   private static class TotsukaItemInHandLayer<T extends EntitySusanooWinged.EntityCustom> extends ItemInHandLayer<T, ModelSusanooWinged<T>> {
      TotsukaItemInHandLayer(RenderLayerParent<T, ModelSusanooWinged<T>> parent, ItemInHandRenderer itemInHandRenderer) {
         super(parent, itemInHandRenderer);
      }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         // The main-hand item must be the Totsuka sword; anything else, including an empty hand,
         // is skipped.
         if (entity.m_21205_().m_150930_((Item) ModItems.TOTSUKA_SWORD.get())) {
            super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
         }
      }
   }
   
   private static class MainTintLayer<T extends EntitySusanooWinged.EntityCustom> extends RenderLayer<T, ModelSusanooWinged<T>> {
      MainTintLayer(RenderLayerParent<T, ModelSusanooWinged<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         // This pass runs only when SusanooRenderBudget.rendersSmoke allows it for this entity.
         if (!SusanooRenderBudget.rendersSmoke(entity)) return;
         SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
         ModelSusanooWinged<T> wingedModel = this.m_117386_();
         
         // The flag is cleared so the body draws in non-flame mode even if an earlier draw left it
         // set.
         wingedModel.setRenderFlame(false);
         VertexConsumer bodyConsumer = SusanooRenderEngine.bodyBuffer(bufferSource, paint);
         wingedModel.m_7695_(poseStack, bodyConsumer, 15728880, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), paint.alpha());
      }
   }
   
   private static class HeadwearGlowLayer<T extends EntitySusanooWinged.EntityCustom> extends RenderLayer<T, ModelSusanooWinged<T>> {
      HeadwearGlowLayer(RenderLayerParent<T, ModelSusanooWinged<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
         VertexConsumer headBuffer = SusanooRenderEngine.bodyBuffer(bufferSource, paint);
         // Draws only the headwear, with the paint's alpha and no separate color arguments. It
         // runs for every entity that reaches the layers, with no budget check.
         this.m_117386_().renderHeadwearOnly(poseStack, headBuffer, 15728880, OverlayTexture.f_118083_, paint.alpha());
      }
   }
   
   private static class ChakraSmokeLayer<T extends EntitySusanooWinged.EntityCustom> extends RenderLayer<T, ModelSusanooWinged<T>> {
      ChakraSmokeLayer(RenderLayerParent<T, ModelSusanooWinged<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
         ModelSusanooWinged<T> wingedModel = this.m_117386_();
         
         // The smoke buffer takes ageInTicks, so its output can change from frame to frame.
         VertexConsumer smokeConsumer = SusanooRenderEngine.smokeBuffer(bufferSource, paint, ageInTicks);
         wingedModel.setRenderFlame(false);
         poseStack.m_85836_();
         // The push and pop confine the paint's inset scale to the smoke draw, so later layers
         // keep the unscaled pose.
         poseStack.m_85841_(paint.smokeInsetScale(), paint.smokeInsetScale(), paint.smokeInsetScale());
         // Uses the paint's smoke alpha instead of its body alpha.
         wingedModel.m_7695_(poseStack, smokeConsumer, 15728880, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), paint.smokeAlpha());
         poseStack.m_85849_();
      }
   }
   
   private static class ChakraSurfaceLayer<T extends EntitySusanooWinged.EntityCustom> extends RenderLayer<T, ModelSusanooWinged<T>> {
      ChakraSurfaceLayer(RenderLayerParent<T, ModelSusanooWinged<T>> parent) { super(parent); }
      
      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
         if (!SusanooRenderBudget.rendersSurface(entity)) return;
         SusanooRenderEngine.Paint paint = SusanooRenderEngine.resolve(entity, entity.getSusanooPhase(), ageInTicks);
         ModelSusanooWinged<T> wingedModel = this.m_117386_();
         // Chooses between exterior and interior surface handling, which changes both the buffer
         // built and the scale applied.
         boolean exteriorPass = SusanooRenderBudget.usesExteriorSurface(entity);
         // Computed once and passed to both the buffer and the draw call, so the two use the same
         // alpha.
         float surfaceAlpha = SusanooRenderEngine.surfaceAlpha(paint, entity.getSusanooPhase());
         
         VertexConsumer surfaceConsumer = SusanooRenderEngine.surfaceBuffer(bufferSource, paint, ageInTicks, exteriorPass, surfaceAlpha);
         // Flame mode is on only for this draw and is cleared after the pop, so other passes on
         // this shared model draw without it.
         wingedModel.setRenderFlame(true);
         poseStack.m_85836_();
         float scale = SusanooRenderEngine.surfaceScale(paint, exteriorPass);
         poseStack.m_85841_(scale, scale, scale);
         wingedModel.m_7695_(poseStack, surfaceConsumer, 15728880, OverlayTexture.f_118083_, paint.red(), paint.green(), paint.blue(), surfaceAlpha);
         poseStack.m_85849_();
         wingedModel.setRenderFlame(false);
      }
   }
   
}
