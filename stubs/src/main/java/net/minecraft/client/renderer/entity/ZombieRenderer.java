// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** Vanilla's zombie: a biped model with the humanoid armour layer, its inner and outer armour models grown by 0.5 and 1. */
public class ZombieRenderer extends LivingEntityRenderer<Mob, HumanoidModel<Mob>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie/zombie.png");

    public ZombieRenderer(EntityRendererProvider.Context context) {
        super(context, model(CubeDeformation.f_171458_, 64), 0.5F);
        m_115326_(new HumanoidArmorLayer<>(this, model(new CubeDeformation(0.5F), 32), model(new CubeDeformation(1.0F), 32)));
    }

    private static HumanoidModel<Mob> model(CubeDeformation grow, int textureHeight) {
        return new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(grow, 0.0F), 64, textureHeight).m_171564_());
    }

    @Override
    public ResourceLocation m_5478_(Mob entity) { return TEXTURE; }
}
