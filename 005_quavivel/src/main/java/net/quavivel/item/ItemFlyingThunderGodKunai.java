/*
 * Defines a kunai item built with m_41487_(1) and a network message that reads and writes no bytes
 * and whose handler only marks its packet handled.
 */
package net.quavivel.item;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

public class ItemFlyingThunderGodKunai extends Item {
	public ItemFlyingThunderGodKunai() {
		super(new Item.Properties().m_41487_(1));
	}

	public static class CycleMarkMessage {
		public CycleMarkMessage(FriendlyByteBuf buf) {
		}

		public void toBytes(FriendlyByteBuf buf) {
		}

		public void handle(Supplier<NetworkEvent.Context> context) {
			context.get().setPacketHandled(true);
		}
	}
}
