// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public int f_20916_;
    public int f_20913_;
    private float health = 20.0F;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = health; }

    public boolean isDeadOrDying() { return health <= 0; }
}
