package net.quavivel.procedure;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ProcedureSync {
	/** Either way; no present code sends it, so it carries no payload. */
	public static class SetGlowing {
		public SetGlowing(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Either way; no present code sends it, so it carries no payload. */
	public static class MobAppearanceParticle {
		public MobAppearanceParticle(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}

	/** Either way; no present code sends it, so it carries no payload. */
	public static class EntityNBTTag {
		public EntityNBTTag(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
