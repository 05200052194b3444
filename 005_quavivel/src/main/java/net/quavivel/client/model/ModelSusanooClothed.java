/*
 * Model of the clothed Susanoo, with six parts fetched by name from the mesh createBodyLayer
 * builds on a 128 by 128 texture. m_6973_ turns the head and copies its pose onto headwear.
 * m_7695_ draws the parts in order and skips headwear while renderFlame is set. renderHeadwearOnly
 * draws headwear alone for a separate pass. setClothedVisibility hides the head pieces for a
 * first-person passenger. m_6002_ moves the pose stack onto the chosen arm for held items.
 */
package net.quavivel.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ArmedModel;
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
import net.minecraft.world.entity.HumanoidArm;
import net.quavivel.entity.EntitySusanooClothed;

/** The clothed Susanoo: head and glowing headwear, armoured body and skirt, two arms that hold its weapons. */
public class ModelSusanooClothed<T extends EntitySusanooClothed.EntityCustom> extends EntityModel<T> implements ArmedModel {
	/**
	 * QuavivelClient registers this location with createBodyLayer, so the two must stay paired.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("quavivel", "susanooclothed"), "main");
	private final ModelPart head;
	private final ModelPart headwear;
	private final ModelPart body;
	private final ModelPart skirt;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	/**
	 * Persists between calls, so the caller must set it before every draw it affects.
	 */
	private boolean renderFlame;

	public ModelSusanooClothed(ModelPart root) {
		// Each name here must be one that createBodyLayer adds.
		this.head = root.m_171324_("head");
		this.headwear = root.m_171324_("headwear");
		this.body = root.m_171324_("body");
		this.skirt = root.m_171324_("skirt");
		this.rightArm = root.m_171324_("right_arm");
		this.leftArm = root.m_171324_("left_arm");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		// All heights are in model pixels, with negative y pointing up. The head sits above pivot
		// -40. The body runs 36 down from -40 to -4. The skirt starts at -4 and runs 28 further,
		// to 24.
		root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, -16.0F, -8.0F, 16.0F, 16.0F, 16.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -40.0F, 0.0F));
		// Same box as the head, grown by 1.0, with its own texture area at 64,0, so it wraps the
		// head.
		root.m_171599_("headwear", CubeListBuilder.m_171558_().m_171514_(64, 0).m_171488_(-8.0F, -16.0F, -8.0F, 16.0F, 16.0F, 16.0F, new CubeDeformation(1.0F)), PartPose.m_171419_(0.0F, -40.0F, 0.0F));
		root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-14.0F, 0.0F, -8.0F, 28.0F, 36.0F, 16.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -40.0F, 0.0F));
		root.m_171599_("skirt", CubeListBuilder.m_171558_().m_171514_(0, 84).m_171488_(-16.0F, 0.0F, -10.0F, 32.0F, 28.0F, 20.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -4.0F, 0.0F));
		// The right cube spans -8..0 at pivot -14, which puts it at -22..-14, flush with the
		// body's edge at -14. The left arm mirrors this on the other side, at 14..22.
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(96, 32).m_171488_(-8.0F, -4.0F, -4.0F, 8.0F, 36.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-14.0F, -36.0F, 0.0F));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(96, 32).m_171488_(0.0F, -4.0F, -4.0F, 8.0F, 36.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171419_(14.0F, -36.0F, 0.0F));
		return LayerDefinition.m_171565_(mesh, 128, 128);
	}

	/** Seen from its own rider's eyes the head and headwear are hidden, so they do not fill the view. */
	public void setClothedVisibility(T entity, boolean firstPersonPassenger) {
		// Both flags stay set until the next call, so a renderer must call this every frame.
		this.head.f_104207_ = !firstPersonPassenger;
		this.headwear.f_104207_ = !firstPersonPassenger;
	}

	/** The flame pass wraps the body, not the glowing headwear. */
	public void setRenderFlame(boolean renderFlame) {
		this.renderFlame = renderFlame;
	}

	public void renderHeadwearOnly(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float alpha) {
		// Tint is fixed at white, so only alpha changes how this pass looks.
		this.headwear.m_104306_(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Converts degrees to radians; 90° gives π/2.
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
		// Must run after the head is turned, or the headwear would lag one frame behind.
		this.headwear.m_104315_(this.head);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		if (!this.renderFlame)
			this.headwear.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		// The body, skirt and arms are drawn in every pass, flame or not.
		this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.skirt.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.rightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.leftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Any arm other than RIGHT uses leftArm.
	 */
	@Override
	public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
		(arm == HumanoidArm.RIGHT ? this.rightArm : this.leftArm).m_104299_(poseStack);
	}
}
