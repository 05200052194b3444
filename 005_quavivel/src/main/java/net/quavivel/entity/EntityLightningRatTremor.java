/*
 * A bare entity type with no fields of its own. Its overrides are empty apart from the one that
 * returns Forge's spawn packet.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class EntityLightningRatTremor extends Entity {
	public EntityLightningRatTremor(EntityType<? extends EntityLightningRatTremor> type, Level world) {
		super(type, world);
	}

	/**
	 * NetworkHooks builds the spawn packet so the client can create this modded entity too.
	 */
	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
	}
}
