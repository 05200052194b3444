// Stand-in for Minecraft 1.20.1 (not the real class): only what the project calls.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** The entity's own synced values, saved fields and spawn packet: none beyond Entity's here. */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this); }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    @Nullable
    public Entity m_19749_() { return owner; }

    /** Sends it along (x, y, z) at that speed, spread by the inaccuracy, facing where it goes. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // A zero (x, y, z) gives NaN here, whereas vanilla's Vec3.normalize turns a near-zero
        // vector into zero.
        double length = Math.sqrt(x * x + y * y + z * z);
        double dx = x / length + f_19796_.m_188500_() * 0.0075D * inaccuracy * (f_19796_.m_188499_() ? 1 : -1);
        double dy = y / length + f_19796_.m_188500_() * 0.0075D * inaccuracy * (f_19796_.m_188499_() ? 1 : -1);
        double dz = z / length + f_19796_.m_188500_() * 0.0075D * inaccuracy * (f_19796_.m_188499_() ? 1 : -1);
        m_20256_(new Vec3(dx * velocity, dy * velocity, dz * velocity));
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setRot((float) (Math.atan2(dx, dz) * (180.0D / Math.PI)), (float) (Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
    }
}
