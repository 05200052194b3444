/*
 * Registers one client key mapping, bound to K by default in the mod's own category, when the mod
 * bus posts the key-mapping registration event.
 */
package io.github.valtetor.easymobspawncontrol;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "easy_mob_spawn_control", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Keybindings {

    public static final String KEY_CATEGORY = "key.categories.easy_mob_spawn_control";

    /**
     * Lazy defers building the mapping until the first get, which the registration handler
     * triggers; later callers receive that same instance.
     */
    public static final Lazy<KeyMapping> INFO_SCR_KEY = Lazy.of(() -> new KeyMapping(
            "key.easy_mob_spawn_control.open_control_screen",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            KEY_CATEGORY));

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(INFO_SCR_KEY.get());
    }
}
