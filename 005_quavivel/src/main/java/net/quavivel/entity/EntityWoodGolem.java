/*
 * A plain pathfinding mob with only the mob default attributes. Its nested ExtendedAttackMessage
 * moves no bytes, and its handler only marks the packet handled.
 */
package net.quavivel.entity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class EntityWoodGolem {
	private EntityWoodGolem() {
	}

	public static class EC extends PathfinderMob {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}

		public static AttributeSupplier.Builder createAttributes() {
			// Unlike the ninja and Susanoo bases, adds no attribute to the defaults.
			return Mob.m_21552_();
		}

		public static class ExtendedAttackMessage {
			public ExtendedAttackMessage(FriendlyByteBuf buf) {
			}

			public void toBytes(FriendlyByteBuf buf) {
			}

			public void handle(Supplier<NetworkEvent.Context> ctx) {
				ctx.get().setPacketHandled(true);
			}
		}
	}
}
