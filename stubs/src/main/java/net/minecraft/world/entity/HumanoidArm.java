// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
