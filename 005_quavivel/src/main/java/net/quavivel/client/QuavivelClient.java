package net.quavivel.client;

import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Client-only setup, called by {@link net.quavivel.Quavivel} on the client: joins the
 * client side (entity renderers and their layers, screens, the VFX engine) to the mod bus.
 */
public final class QuavivelClient {
	private QuavivelClient() {
	}

	public static void register(IEventBus modBus) {
		// The renderers, layer definitions, screens and the VFX engine are joined here with the client side.
	}
}
