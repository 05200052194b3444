// Stand-in for Architectury API 9 (not the real class): Architectury's Forge side, firing its events from Forge's.
package dev.architectury.forge;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("architectury")
public class ArchitecturyForge {
    public ArchitecturyForge() {
        MinecraftForge.EVENT_BUS.register(ArchitecturyForge.class);
    }

    @SubscribeEvent
    public static void serverStarting(ServerStartingEvent event) {
        LifecycleEvent.SERVER_STARTING.listeners().forEach(l -> l.stateChanged(event.getServer()));
    }

    @SubscribeEvent
    public static void serverStopping(ServerStoppingEvent event) {
        LifecycleEvent.SERVER_STOPPING.listeners().forEach(l -> l.stateChanged(event.getServer()));
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandRegistrationEvent.EVENT.listeners().forEach(l -> l.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection()));
    }

    @SubscribeEvent
    public static void serverTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // The START phase fires nothing here, whereas Architectury fires SERVER_PRE at START.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) TickEvent.SERVER_POST.listeners().forEach(l -> l.tick(event.getServer()));
    }

    @SubscribeEvent
    public static void playerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // The START phase fires nothing here, whereas Architectury fires PLAYER_PRE at START.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) TickEvent.PLAYER_POST.listeners().forEach(l -> l.tick(event.player));
    }

    @SubscribeEvent
    public static void playerLoggedIn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PlayerEvent.PLAYER_JOIN.listeners().forEach(l -> l.join(p));
    }

    @SubscribeEvent
    public static void playerLoggedOut(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) PlayerEvent.PLAYER_QUIT.listeners().forEach(l -> l.quit(p));
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void livingDeath(LivingDeathEvent event) {
        for (EntityEvent.LivingDeath l : EntityEvent.LIVING_DEATH.listeners()) {
            // In this stub only a false result stops the loop. In Architectury, any result that
            // interrupts further evaluation ends it, an interrupting true included, and only false
            // cancels the death.
            if (l.die(event.getEntity(), event.getSource()).isFalse()) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void clientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        // The START phase fires nothing here, whereas Architectury fires CLIENT_PRE at START.
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) ClientTickEvent.CLIENT_POST.listeners().forEach(l -> l.tick(Minecraft.m_91087_()));
    }

    @SubscribeEvent
    public static void clientLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.listeners().forEach(l -> l.join(event.getPlayer()));
    }

    @SubscribeEvent
    public static void clientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.listeners().forEach(l -> l.quit(event.getPlayer()));
    }

    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        ClientGuiEvent.RENDER_HUD.listeners().forEach(l -> l.renderHud(event.getGuiGraphics(), event.getPartialTick()));
    }
}
