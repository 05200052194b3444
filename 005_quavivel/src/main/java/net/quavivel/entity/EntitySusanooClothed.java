/*
 * Holds the phase-3 Susanoo mob, which takes its attributes and behaviour from EntitySusanooBase,
 * alongside a separate non-living magatama entity.
 */
package net.quavivel.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class EntitySusanooClothed {
	private EntitySusanooClothed() {
	}

	// Phase 3: the armoured, clothed Susanoo.
	public static class EntityCustom extends EntitySusanooBase {
		public EntityCustom(EntityType<? extends EntityCustom> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			// Static methods are hidden, not overridden, so this redeclaration only routes the
			// call through this class to EntitySusanooBase.
			return EntitySusanooBase.createAttributes();
		}

		@Override
		public int getSusanooPhase() {
			// Constant for every instance; nothing in this class changes the phase at run time.
			return 3;
		}
	}

	public static class EntityMagatama extends Entity {
		public EntityMagatama(EntityType<? extends EntityMagatama> type, Level world) {
			super(type, world);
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

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			// Forge builds the spawn packet so clients can create the magatama.
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}
}
