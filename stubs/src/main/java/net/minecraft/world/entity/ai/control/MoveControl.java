// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Steers a mob toward a wanted position; the host moves no mobs by it. */
public class MoveControl {
    protected final Mob f_24974_;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }
}
