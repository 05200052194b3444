/*
 * Sets up the client side in a fixed order. It loads the client config and picks the theme from
 * it, initializes the icon loader and waypoint store, registers the packet receivers, then
 * registers three key mappings. After that it hooks the tick, join, quit and HUD events plus two
 * receivers. The post-tick handler advances the store and overlay on every tick, and turns key
 * presses into screens or config changes. The join handler gives the store a per-world key, which
 * the quit handler clears through onWorldLeave.
 */
package com.cysavio.compass.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.cysavio.compass.client.gui.WaypointListScreen;
import com.cysavio.compass.client.gui.WaypointTheme;
import com.cysavio.compass.client.hud.CompassOverlay;
import com.cysavio.compass.client.store.ClientWaypointStore;
import com.cysavio.compass.client.texture.CustomIconLoader;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.model.Waypoint;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class CysaVioModClient {
    public static KeyMapping openMenuKey;
    public static KeyMapping addQuickWaypointKey;
    public static KeyMapping toggleInWorldKey;

    public static void init() {
        // Load config
        ModConfig.loadClient();
        // Reads the theme name from the config that loadClient just filled, so this line has to
        // stay after that call.
        WaypointTheme.activeTheme = WaypointTheme.byName(ModConfig.getClient().activeTheme);

        // Initialize custom icon loader
        CustomIconLoader.init();

        // Initialize stores
        ClientWaypointStore.init();

        // Register packets
        ModPacketsClient.registerClient();

        // Register Keybinds
        openMenuKey = new KeyMapping("key.cysavio.open_menu", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_U, "key.categories.cysavio");
        addQuickWaypointKey = new KeyMapping("key.cysavio.add_waypoint", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.cysavio");
        // All three mappings share the "key.categories.cysavio" category. Their default keys are
        // U, O and H.
        KeyMappingRegistry.register(openMenuKey);
        KeyMappingRegistry.register(addQuickWaypointKey);
        
        toggleInWorldKey = new KeyMapping("key.cysavio.toggle_in_world", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "key.categories.cysavio");
        KeyMappingRegistry.register(toggleInWorldKey);

        // Register tick event
        ClientTickEvent.CLIENT_POST.register(client -> {
            Minecraft mc = (Minecraft) client;
            ClientWaypointStore.clientTick();
            CompassOverlay.clientTick();

            // Key handling is skipped while f_91074_ is null or any screen is set in f_91080_, so
            // nothing below reads f_91074_ when it is null.
            if (mc.f_91074_ != null && mc.f_91080_ == null) {
                // Loops for as long as m_90859_ returns true, and each pass opens a new list
                // screen with no draft waypoint and the flag false.
                while (openMenuKey.m_90859_()) {
                    mc.m_91152_(new WaypointListScreen(null, false));
                }
                while (addQuickWaypointKey.m_90859_()) {
                    // Builds an unsaved draft from the player's current coordinates and dimension
                    // id, with a random UUID and the name "Waypoint". It uses the castle icon
                    // twice, colour 0xFFFFFF, the "Uncategorized" group and 20.0 at the radius
                    // position, then hands the draft to the list screen.
                    Waypoint temp = new Waypoint(
                        java.util.UUID.randomUUID().toString(),
                        "Waypoint",
                        mc.f_91074_.m_20185_(),
                        mc.f_91074_.m_20186_(),
                        mc.f_91074_.m_20189_(),
                        mc.f_91074_.m_9236_().m_46472_().m_135782_().toString(),
                        "castle",
                        "castle",
                        0xFFFFFF,
                        "Uncategorized",
                        false,
                        20.0,
                        "",
                        true,
                        false
                    );
                    mc.m_91152_(new WaypointListScreen(temp, false));
                }
                
                while (toggleInWorldKey.m_90859_()) {
                    com.cysavio.compass.config.ModConfig.ClientConfig clientCfg = com.cysavio.compass.config.ModConfig.getClient();
                    // Flips the flag and saves the config at once, then shows the message key that
                    // matches the new state. For example, true gives
                    // "cysavio.hud.in_world_hidden".
                    clientCfg.hideAllInWorldWaypoints = !clientCfg.hideAllInWorldWaypoints;
                    com.cysavio.compass.config.ModConfig.saveClient();
                    mc.f_91074_.m_5661_(clientCfg.hideAllInWorldWaypoints ? net.minecraft.network.chat.Component.m_237115_("cysavio.hud.in_world_hidden") : net.minecraft.network.chat.Component.m_237115_("cysavio.hud.in_world_shown"), true);
                }
            }
        });

        ClientPlayerEvent.CLIENT_PLAYER_JOIN.register(player -> {
            Minecraft mc = Minecraft.m_91087_();
            String worldKey;
            // In single player the key is "sp_" plus the value from m_5462_. Otherwise it is "mp_"
            // plus the server address with colons replaced, so "host:25565" becomes
            // "mp_host_25565". It falls back to "mp_unknown" when there is no server data.
            if (mc.m_91091_() && mc.m_91092_() != null) {
                worldKey = "sp_" + mc.m_91092_().m_129910_().m_5462_();
            } else {
                net.minecraft.client.multiplayer.ServerData serverData = mc.m_91089_();
                if (serverData != null) {
                    worldKey = "mp_" + serverData.f_105363_.replace(":", "_");
                } else {
                    worldKey = "mp_unknown";
                }
            }
            ClientWaypointStore.setCurrentWorldKey(worldKey);
        });

        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(player -> {
            ClientWaypointStore.onWorldLeave();
        });

        // The trigger packet carries no payload. The screen change goes through context.queue
        // instead of running inside the receiver.
        NetworkManager.registerReceiver(NetworkManager.s2c(), new net.minecraft.resources.ResourceLocation("cysavio", "trigger_reposition"), (buf, context) -> {
            context.queue(() -> {
                net.minecraft.client.Minecraft.m_91087_().m_91152_(new CompassOverlay.RepositionScreen());
            });
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), new net.minecraft.resources.ResourceLocation("cysavio", "player_death"), (buf, context) -> {
            // All four fields are read from buf inside the receiver and captured by the queued
            // lambda, which only gets the plain values.
            double dx = buf.readDouble();
            double dy = buf.readDouble();
            double dz = buf.readDouble();
            String dim = buf.m_130277_();
            context.queue(() -> {
                ClientWaypointStore.handlePlayerDeath(dx, dy, dz, dim);
            });
        });

        // Each HUD render event is passed straight to CompassOverlay.render.
        ClientGuiEvent.RENDER_HUD.register((graphics, tickDelta) -> {
            CompassOverlay.render(graphics, tickDelta);
        });

        System.out.println("[RPG Waypoints] Client Mod Initialized.");
    }
}
