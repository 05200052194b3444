/*
 * Defines and draws the Susanoo skeleton as four boxes: skull, ribcage and two arms, laid out on a
 * 128x64 texture by createBodyLayer. The constructor finds those parts again by the same names.
 * Each frame the skull is turned by the head yaw and pitch, then render draws the ribcage and arms
 * and, unless the flame flag is set, the skull. The flame flag and the skull's flag stay as set
 * until changed, so callers set them before each render that needs them.
 */
package net.quavivel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.quavivel.entity.EntitySusanooBase;

/** The Susanoo's skeleton: a ribcage with its arms, and the skull once the body is full. */
public class ModelSusanooSkeleton<T extends EntitySusanooBase> extends EntityModel<T> {
	/**
	 * The registration key the renderer uses to bake createBodyLayer into the ModelPart passed to
	 * the constructor.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("quavivel", "susanooskeleton"), "main");
	private final ModelPart head;
	private final ModelPart body;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	/**
	 * Starts false, so the skull is drawn until setRenderFlame(true) is called.
	 */
	private boolean renderFlame;

	public ModelSusanooSkeleton(ModelPart root) {
		// These names must match those given in createBodyLayer exactly, or the lookup finds no
		// part.
		this.head = root.m_171324_("head");
		this.body = root.m_171324_("body");
		this.rightArm = root.m_171324_("right_arm");
		this.leftArm = root.m_171324_("left_arm");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		// The skull and ribcage share the pivot at y -14: the skull rises 12 units above it (to
		// -26) and the ribcage hangs 24 below it (to 10).
		root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-6.0F, -12.0F, -6.0F, 12.0F, 12.0F, 12.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -14.0F, 0.0F));
		root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 24).m_171488_(-9.0F, 0.0F, -5.0F, 18.0F, 24.0F, 10.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -14.0F, 0.0F));
		// The arms pivot at x ±11, two units outside the ribcage's ±9 edges; each box grows
		// outward from its pivot (the right one from -11 to -15, the left one from 11 to 15), and
		// both use the texture region at (56, 0).
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(56, 0).m_171488_(-4.0F, -2.0F, -2.0F, 4.0F, 24.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-11.0F, -12.0F, 0.0F));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(56, 0).m_171488_(0.0F, -2.0F, -2.0F, 4.0F, 24.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(11.0F, -12.0F, 0.0F));
		// The texture offsets (0,0), (0,24) and (56,0) must fit inside this 128x64 sheet.
		return LayerDefinition.m_171565_(mesh, 128, 64);
	}

	public void setSkeletonVisibility(boolean fullBody) {
		this.head.f_104207_ = fullBody;
	}

	/** The flame pass draws only the bones it wraps: the body and arms, not the skull. */
	public void setRenderFlame(boolean renderFlame) {
		this.renderFlame = renderFlame;
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Converts degrees to radians, e.g. a yaw of 90 becomes about 1.571.
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		if (!this.renderFlame)
			this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.rightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.leftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
