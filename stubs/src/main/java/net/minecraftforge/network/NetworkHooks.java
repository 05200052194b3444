// Stand-in for Forge 47 (not the real class): only what the project calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** The packet that makes a modded entity appear on clients: its type, id, uuid and place (one process here, so nothing is sent). */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity.m_6095_(), entity.m_19879_(), entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public record SpawnEntity(net.minecraft.world.entity.EntityType<?> type, int id, java.util.UUID uuid, double x, double y, double z) implements Packet<ClientGamePacketListener> {
    }
}
