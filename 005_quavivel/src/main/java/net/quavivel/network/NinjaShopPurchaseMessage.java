package net.quavivel.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.quavivel.gui.GuiNinjaShop;

/** Client to server: the player buys an offer (by its index) of the ninja shop they have open. */
public class NinjaShopPurchaseMessage {
	private final int offer;

	public NinjaShopPurchaseMessage(int offer) {
		this.offer = offer;
	}

	public NinjaShopPurchaseMessage(FriendlyByteBuf buf) {
		this.offer = buf.readVarInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		buf.writeVarInt(offer);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		context.get().enqueueWork(() -> {
			ServerPlayer player = context.get().getSender();
			if (player != null && player.f_36096_ instanceof GuiNinjaShop.Menu menu && menu.m_6875_(player))
				menu.buy(player, offer);
		});
		context.get().setPacketHandled(true);
	}
}
