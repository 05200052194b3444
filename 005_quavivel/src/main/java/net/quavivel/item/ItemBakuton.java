/*
 * Holds a jutsu item that passes no jutsu to ItemJutsu.Base, an empty hook class, and a network
 * message that carries no bytes and whose handler only marks its packet handled.
 */
package net.quavivel.item;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ItemBakuton {
	public static class RangedItem extends ItemJutsu.Base {
		public RangedItem() {
			super();
		}
	}

	public static class BakutonPlayerHook {
	}

	public static class C1MarkTargetMessage {
		public C1MarkTargetMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
