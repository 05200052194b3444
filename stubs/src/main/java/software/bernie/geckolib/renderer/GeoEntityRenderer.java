// Stand-in for GeckoLib 4 (not the real class): only what the project calls.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Renders a GeckoLib entity: its passes run with real pose work; no bones are drawn. */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) { return Color.WHITE; }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only yaw is applied. GeckoLib's applyRotations also turns dying, sleeping and
        // upside-down-named entities.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // No bones are drawn. GeckoLib bakes the model from its model file and renders every bone
        // between preRender and the layers. This stub only builds a model from the id and skips
        // that draw.
        BakedGeoModel baked = new BakedGeoModel(model.getModelResource(entity));
        RenderType type = getRenderType(entity, m_5478_(entity), bufferSource, partialTick);
        VertexConsumer buffer = type == null ? null : bufferSource.m_6299_(type);
        Color color = getRenderColor(entity, partialTick, packedLight);
        preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_, color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F, color.getAlpha() / 255.0F);
        applyRotations(entity, poseStack, entity.f_19797_ + partialTick, entityYaw, partialTick);
        for (GeoRenderLayer<T> layer : renderLayers) layer.render(poseStack, entity, baked, type, bufferSource, buffer, partialTick, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
