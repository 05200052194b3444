/*
 * On client setup, registers the "nydoexpansion:eye_category" item property for the stored-eye
 * item, whose value EyeVisualCategory reads from the stack's tag so that models can choose
 * overrides by eye kind.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.registry.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "nydoexpansion", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class ClientItemModels {
    private ClientItemModels() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it during
        // parallel setup.
        event.enqueueWork(() -> ItemProperties.register(ModItems.STORED_EYE.get(),
                new ResourceLocation("nydoexpansion", "eye_category"),
                (stack, level, entity, seed) -> EyeVisualCategory.fromTag(stack.m_41783_())));
    }
}
