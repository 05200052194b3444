package net.quavivel.client;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.quavivel.client.model.ModelSusanooClothed;
import net.quavivel.client.model.ModelSusanooSkeleton;
import net.quavivel.client.model.ModelSusanooWinged;
import net.quavivel.client.renderer.RenderLightningBeast;
import net.quavivel.client.renderer.RenderLightningPanther;
import net.quavivel.client.renderer.RenderSusanooClothed;
import net.quavivel.client.renderer.RenderSusanooSkeleton;
import net.quavivel.client.renderer.RenderSusanooWinged;
import net.quavivel.init.ModEntities;

/**
 * Client-only setup, called by {@link net.quavivel.Quavivel} on the client: joins the
 * client side (entity renderers and their layers, screens, the VFX engine) to the mod bus.
 */
public final class QuavivelClient {
	private QuavivelClient() {
	}

	public static void register(IEventBus modBus) {
		// The renderers, layer definitions, screens and the VFX engine are joined here with the client side.
		modBus.addListener(QuavivelClient::registerLayerDefinitions);
		modBus.addListener(QuavivelClient::registerRenderers);
	}

	private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(ModelSusanooSkeleton.LAYER_LOCATION, ModelSusanooSkeleton::createBodyLayer);
		event.registerLayerDefinition(ModelSusanooClothed.LAYER_LOCATION, ModelSusanooClothed::createBodyLayer);
		event.registerLayerDefinition(ModelSusanooWinged.LAYER_LOCATION, ModelSusanooWinged::createBodyLayer);
	}

	private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ModEntities.LIGHTNING_BEAST.get(), RenderLightningBeast::new);
		event.registerEntityRenderer(ModEntities.LIGHTNING_PANTHER.get(), RenderLightningPanther::new);
		// The skeleton's renderer draws its first stages with the GeckoLib cage.
		event.registerEntityRenderer(ModEntities.SUSANOO_SKELETON.get(), RenderSusanooSkeleton::new);
		event.registerEntityRenderer(ModEntities.SUSANOO_CLOTHED.get(), RenderSusanooClothed::new);
		event.registerEntityRenderer(ModEntities.SUSANOO_WINGED.get(), RenderSusanooWinged::new);
	}
}
