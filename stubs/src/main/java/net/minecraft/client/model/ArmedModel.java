// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;

/** A model that holds items: moves the pose to that hand. */
public interface ArmedModel {
    void m_6002_(HumanoidArm arm, PoseStack poseStack);
}
