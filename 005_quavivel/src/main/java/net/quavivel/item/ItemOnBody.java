/*
 * Nests an inventory tracker message that reads and writes no bytes; its handler does nothing
 * beyond marking the packet handled on the context.
 */
package net.quavivel.item;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ItemOnBody {
	public static class InventoryTracker {
		public static class Message {
			public Message(FriendlyByteBuf buf) {
			}

			public void toBytes(FriendlyByteBuf buf) {
			}

			public void handle(Supplier<NetworkEvent.Context> context) {
				context.get().setPacketHandled(true);
			}
		}
	}
}
