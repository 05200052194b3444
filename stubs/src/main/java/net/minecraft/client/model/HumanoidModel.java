// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/** A biped model; nothing is drawn, so there is no pose to copy. */
public class HumanoidModel<T extends LivingEntity> {
    public void m_102872_(HumanoidModel<T> model) {
    }
}
