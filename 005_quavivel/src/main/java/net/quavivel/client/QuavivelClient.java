package net.quavivel.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.quavivel.client.model.ModelSusanooClothed;
import net.quavivel.client.model.ModelSusanooSkeleton;
import net.quavivel.client.model.ModelSusanooWinged;
import net.quavivel.client.renderer.RenderLightningBeast;
import net.quavivel.client.renderer.RenderLightningPanther;
import net.quavivel.client.renderer.RenderSusanooClothed;
import net.quavivel.client.renderer.RenderSusanooSkeleton;
import net.quavivel.client.renderer.RenderSusanooWinged;
import net.quavivel.client.vfx.NydoVfxEngine;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.quavivel.client.gui.JutsuPackScreen;
import net.quavivel.client.gui.NinjaShopScreen;
import net.quavivel.init.ModEntities;
import net.quavivel.init.ModMenus;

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
		// The VFX engine plays the effects the server triggers: ticked with the client, drawn with the world.
		MinecraftForge.EVENT_BUS.addListener(QuavivelClient::tickVfx);
		MinecraftForge.EVENT_BUS.addListener(QuavivelClient::renderVfx);
		modBus.addListener(QuavivelClient::registerScreens);
	}

	private static void registerScreens(FMLClientSetupEvent event) {
		event.enqueueWork(() -> {
			MenuScreens.m_96206_(ModMenus.NINJA_SHOP.get(), NinjaShopScreen::new);
			MenuScreens.m_96206_(ModMenus.JUTSU_PACK.get(), JutsuPackScreen::new);
		});
	}

	private static void tickVfx(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END)
			NydoVfxEngine.get().tick();
	}

	private static void renderVfx(RenderLevelStageEvent event) {
		NydoVfxEngine.get().render(event);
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
