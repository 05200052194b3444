/*
 * Armour model tagged with a Kind. It builds its layer from the stock humanoid mesh.
 * createBodyLayer picks the growth from the kind and, for slim, swaps both arms for
 * three-pixel-wide cubes. Visibility per slot comes from ModelArmorPiece.
 */
package net.quavivel.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The armour model of the ported legacy armours; a slim variant has three-pixel arms. */
public class ModelPortedArmor<T extends LivingEntity> extends ModelArmorPiece<T> {
	/** The shape family of a ported armour piece. */
	public enum Kind {
		PLAIN, NINJA, ROBE, KAGE_ROBE, HOODED_ROBE, SAMURAI, SNUG_HELMET, ANBU_MASK, ASURA, TENSEIGAN_CHAKRA_MODE
	}

	/**
	 * Only stored and handed out by kind(). The shape is already fixed when createBodyLayer runs.
	 */
	private final Kind kind;

	public ModelPortedArmor(ModelPart root, Kind kind) {
		super(root);
		this.kind = kind;
	}

	public Kind kind() {
		return kind;
	}

	public static LayerDefinition createBodyLayer(boolean slim, Kind kind) {
		// SNUG_HELMET and ANBU_MASK grow by 0.5 so they sit close; every other kind grows by 1.0.
		CubeDeformation grow = new CubeDeformation(kind == Kind.SNUG_HELMET || kind == Kind.ANBU_MASK ? 0.5F : 1.0F);
		MeshDefinition mesh = HumanoidModel.m_170681_(grow, 0.0F);
		if (slim) {
			// These use the stock arm names, so they take the place of those arms. The right cube
			// spans -2..1 at pivot -5, which puts it at -7..-4. The left cube spans -1..2 at pivot
			// 5, which puts it at 4..7. Both therefore stay against the body's edges at ±4.
			mesh.m_171576_().m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-2.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(-5.0F, 2.5F, 0.0F));
			mesh.m_171576_().m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-1.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(5.0F, 2.5F, 0.0F));
		}
		// Every kind, slim or not, maps to a 64 by 32 texture.
		return LayerDefinition.m_171565_(mesh, 64, 32);
	}
}
