// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** A model posed from its entity each frame. */
public abstract class EntityModel<T extends Entity> extends Model {
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}
