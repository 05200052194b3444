package net.quavivel.entity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class EntitySandBind {
	private EntitySandBind() {
	}

	public static class EC extends Entity {
		public EC(EntityType<? extends EC> type, Level world) {
			super(type, world);
		}
	}

	public static class FuneralMessage {
		public FuneralMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> ctx) {
			ctx.get().setPacketHandled(true);
		}
	}
}
