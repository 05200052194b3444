/*
 * Defines two key bindings, N to open the expansion screen and M to request meditation. They are
 * registered on the mod bus, and a Forge-bus handler drains their queued presses once per client
 * tick. Meditation is sent to the server as a training action; the menu opens locally.
 */
package com.pritavex.nydoexpansion.client;

import com.pritavex.nydoexpansion.network.ModNetwork;
import com.pritavex.nydoexpansion.network.TrainingActionPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class ClientKeys {
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.nydoexpansion.menu",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_N,
            "key.categories.nydoexpansion");
    public static final KeyMapping MEDITATE = new KeyMapping(
            "key.nydoexpansion.meditate",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_M,
            "key.categories.nydoexpansion");

    private ClientKeys() {
    }

    @Mod.EventBusSubscriber(modid = "nydoexpansion", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent event) {
            event.register(OPEN_MENU);
            event.register(MEDITATE);
        }
    }

    @Mod.EventBusSubscriber(modid = "nydoexpansion", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Acting only in the END phase handles each tick once rather than twice.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // With no player, presses are left unconsumed and stay queued until a player exists.
            if (mc.f_91074_ == null) return;
            // The loop drains every queued press, so several presses in one tick open the screen
            // repeatedly, each replacing the last.
            while (OPEN_MENU.m_90859_()) {
                mc.m_91152_(new NydoExpansionScreen());
            }
            while (MEDITATE.m_90859_()) {
                // Each press sends its own packet carrying the action "meditation" and the value
                // 0.
                ModNetwork.CHANNEL.sendToServer(new TrainingActionPacket("meditation", 0));
            }
        }
    }
}
