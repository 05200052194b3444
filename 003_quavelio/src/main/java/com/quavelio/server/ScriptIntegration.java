package com.quavelio.server;

import com.quavelio.QuaveLio;
import com.quavelio.server.cutscene.CutsceneData;
import com.quavelio.server.cutscene.CutsceneManager;
import com.quavelio.server.cutscene.CutsceneOptions;
import com.quavelio.server.cutscene.CutsceneRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Integrates with the CustomNPC+ script system.
 * Injects this class into ScriptContainer.Data so scripts can use it as 'cnpcext'.
 *
 * Also provides openHtmlGui for opening HTML GUIs from scripts.
 */
@Mod.EventBusSubscriber(modid = "quavelio")
public class ScriptIntegration {

    /**
     * One bridge per player UUID. Entries are removed on logout and all are cleared on server
     * stop.
     */
    private static final Map<UUID, ClientBridgeAPI> bridges = new ConcurrentHashMap<>();

    /**
     * Stores script context for active HTML GUI sessions.
     * Used to fire htmlGuiEvent back into the script when the GUI sends events.
     */
    public static class HtmlGuiSession {
        public final Object player;
        public final Object npc;
        public final Object api;
        public final Object scriptContainer;

        public HtmlGuiSession(Object player, Object npc, Object api, Object scriptContainer) {
            this.player = player;
            this.npc = npc;
            this.api = api;
            this.scriptContainer = scriptContainer;
        }
    }

    /**
     * One HTML session per player, shared by the GUI and by overlays opened while no GUI session
     * exists.
     */
    private static final Map<UUID, HtmlGuiSession> activeSessions = new ConcurrentHashMap<>();
    private static final Map<UUID, CutsceneData> editorSessions = new ConcurrentHashMap<>();

    private static int tickCounter = 0;
    private static boolean injected = false;

    /** Handle returned by openHtmlGui() for call-chaining from scripts. */
    public class GuiHandle {
        private final ServerPlayer player;

        GuiHandle(ServerPlayer player) {
            this.player = player;
        }

        /** Set whether the player can press ESC to close the GUI. */
        public GuiHandle setGuiEscapable(boolean escapable) {
            // The bridge is looked up on each call rather than captured, so a handle held across a
            // reconnect uses the current bridge.
            getBridge(player).setGuiEscapable(escapable);
            return this;
        }
    }

    public static void init() {
        QuaveLio.LOGGER.info("ScriptIntegration initialized");
    }

    public static ClientBridgeAPI getBridge(ServerPlayer player) {
        ClientBridgeAPI existing = bridges.get(player.m_20148_());
        // A player who reconnects or respawns can get a new ServerPlayer object with the same
        // UUID. The identity check replaces a bridge that still holds the old object, so calls
        // always go to the current one.
        if (existing != null && existing.getPlayer() == player) return existing;
        ClientBridgeAPI bridge = new ClientBridgeAPI(player);
        bridges.put(player.m_20148_(), bridge);
        return bridge;
    }

    // ------------------------------------------------------------------
    // Public methods — this is the 'cnpcext' binding in scripts
    // ------------------------------------------------------------------

    public ClientBridgeAPI getClientBridge(ServerPlayer player) {
        return getBridge(player);
    }

    /**
     * Register a server-side command dynamically.
     *
     * @param name Command name
     * @param jsonDefinition JSON command definition
     * @return true if registered successfully
     */
    public boolean registerCommand(String name, String jsonDefinition) {
        return ScriptCommandRegistrar.registerCommand(name, jsonDefinition);
    }

    /**
     * Extract the MC entity ID from a CNPC entity wrapper.
     *
     * @param entityWrapper A CNPC+ IEntity (passed from scripts)
     * @return The MC entity ID, or -1 if extraction fails
     */
    public int entityId(Object entityWrapper) {
        // -1 is the failure value for null input, a wrapper without getMCEntity, a non-entity
        // result, or any reflection error.
        if (entityWrapper == null) return -1;
        try {
            Method getMCEntity = entityWrapper.getClass().getMethod("getMCEntity");
            Object mcEntity = getMCEntity.invoke(entityWrapper);
            if (!(mcEntity instanceof Entity entity)) return -1;
            return entity.m_19879_();
        } catch (Exception e) {
            QuaveLio.LOGGER.error("entityId: could not extract from {} \u2014 {}",
                    entityWrapper.getClass().getName(), e.getMessage());
            return -1;
        }
    }

    /**
     * Get the full NBT data of a CNPC entity wrapper as a stringified NBT.
     * Extracts the MC entity via reflection, then saves it without its id.
     * Adds the entity type "id" tag afterwards.
     *
     * @param entityWrapper A CNPC+ IEntity (passed from scripts)
     * @return Stringified NBT, or empty string if extraction fails
     */
    public String entityNbt(Object entityWrapper) {
        // Empty string is the failure value, in the same cases as entityId.
        if (entityWrapper == null) return "";
        try {
            Method getMCEntity = entityWrapper.getClass().getMethod("getMCEntity");
            Object mcEntity = getMCEntity.invoke(entityWrapper);
            if (!(mcEntity instanceof Entity entity)) return "";
            CompoundTag tag = new CompoundTag();
            entity.m_20240_(tag);
            // Add the entity type "id" tag
            tag.m_128359_("id", BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
            return tag.toString();
        } catch (Exception e) {
            QuaveLio.LOGGER.error("entityNbt: failed for {} \u2014 {}", entityWrapper.getClass().getName(), e.getMessage());
            return "";
        }
    }

    /**
     * Open an HTML GUI for a player.
     * Stores script context for event callbacks.
     *
     * @param eventOrPlayer CustomNPCsEvent or IPlayer
     * @param filename HTML file
     * @param width GUI width
     * @param height GUI height
     * @param jsonData JSON data passed to the GUI
     * @return GuiHandle for call-chaining (e.g., setGuiEscapable), or null if no player was found
     */
    public GuiHandle openHtmlGui(Object eventOrPlayer, String filename, int width, int height, String jsonData) {
        ServerPlayer mcPlayer = null;
        Object playerWrapper = null;
        Object npc = null;
        Object api = null;

        // Try IPlayer (has getMCEntity()) - common from scripts
        mcPlayer = extractMCPlayer(eventOrPlayer);
        // The IPlayer form is tried first. An event object has no getMCEntity, so extractMCPlayer
        // returns null and the event's public fields are read instead. In the IPlayer form there
        // is no npc, and the API comes from NpcAPI.Instance().
        if (mcPlayer != null) {
            playerWrapper = eventOrPlayer;
            npc = null;
            api = resolveNpcAPI();
        } else {
            // Try CustomNPCsEvent (has public player/npc/API fields)
            mcPlayer = extractServerPlayer(eventOrPlayer);
            if (mcPlayer != null) {
                playerWrapper = getField(eventOrPlayer, "player");
                npc = getField(eventOrPlayer, "npc");
                api = getField(eventOrPlayer, "API");
            }
        }

        if (mcPlayer == null) {
            QuaveLio.LOGGER.error("openHtmlGui: could not extract ServerPlayer from argument ({})",
                eventOrPlayer != null ? eventOrPlayer.getClass().getName() : "null");
            return null;
        }

        // Store script context for event callbacks
        Object scriptContainer = getCurrentScriptContainer();
        // The session ties the player to the ScriptContainer running right now, so GUI events go
        // back to the script that opened it. If no container can be found, the session is still
        // stored, but fireHtmlGuiEvent will drop events for it.
        activeSessions.put(mcPlayer.m_20148_(), new HtmlGuiSession(playerWrapper, npc, api, scriptContainer));
        QuaveLio.LOGGER.debug("Stored HTML session for {}", mcPlayer.m_7755_().getString());

        ClientBridgeAPI bridge = getBridge(mcPlayer);
        bridge.openHtmlGui(filename, width, height, jsonData);
        return new GuiHandle(mcPlayer);
    }

    /**
     * Get the active HTML GUI session for a player.
     * Returns null if no session exists.
     */
    public static HtmlGuiSession getSession(UUID playerUuid) {
        return activeSessions.get(playerUuid);
    }

    /**
     * Clear the HTML GUI session for a player.
     */
    public static void closeSession(UUID playerUuid) {
        activeSessions.remove(playerUuid);
    }

    /**
     * Store a cutscene editor session for a player.
     */
    public static void storeCutsceneEditorSession(UUID playerUuid, CutsceneData data) {
        editorSessions.put(playerUuid, data);
    }

    /**
     * Get the active cutscene editor session for a player.
     */
    public static CutsceneData getCutsceneEditorSession(UUID playerUuid) {
        return editorSessions.get(playerUuid);
    }

    /**
     * Clear the cutscene editor session for a player.
     */
    public static void closeCutsceneEditorSession(UUID playerUuid) {
        editorSessions.remove(playerUuid);
    }

    /**
     * Open an HTML overlay on the player's HUD (not persistent).
     *
     * @param eventOrPlayer CustomNPCsEvent or IPlayer
     * @param name Unique name to identify this overlay (for show/hide/close)
     * @param filename HTML file path
     * @param x Anchor X
     * @param y Anchor Y
     * @param width Overlay width
     * @param height Overlay height
     * @param jsonData JSON data passed to the overlay
     */
    public void openOverlay(Object eventOrPlayer, String name, String filename, float x, float y, int width, int height, String jsonData) {
        // Overlays opened through this overload are never persistent.
        openOverlay(eventOrPlayer, name, filename, x, y, width, height, jsonData, false);
    }

    public void openOverlay(Object eventOrPlayer, String name, String filename, float x, float y, int width, int height, String jsonData, boolean persistent) {
        ServerPlayer mcPlayer = null;
        Object playerWrapper = null;
        Object npc = null;
        Object api = null;

        mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer != null) {
            playerWrapper = eventOrPlayer;
            npc = null;
            api = resolveNpcAPI();
        } else {
            mcPlayer = extractServerPlayer(eventOrPlayer);
            if (mcPlayer != null) {
                playerWrapper = getField(eventOrPlayer, "player");
                npc = getField(eventOrPlayer, "npc");
                api = getField(eventOrPlayer, "API");
            }
        }

        if (mcPlayer == null) {
            QuaveLio.LOGGER.error("openOverlay: could not extract ServerPlayer");
            return;
        }

        // Store session for event callbacks (fireHtmlGuiEvent uses activeSessions)
        Object scriptContainer = getCurrentScriptContainer();
        // An overlay only records a session when a script is running and the player has no session
        // yet. This way an open HTML GUI's session, and its callbacks, are not overwritten.
        // openHtmlGui, by contrast, always replaces the session.
        if (scriptContainer != null && !activeSessions.containsKey(mcPlayer.m_20148_())) {
            activeSessions.put(mcPlayer.m_20148_(), new HtmlGuiSession(playerWrapper, npc, api, scriptContainer));
            QuaveLio.LOGGER.debug("Stored overlay session for {}", mcPlayer.m_7755_().getString());
        }

        ClientBridgeAPI bridge = getBridge(mcPlayer);
        bridge.openOverlay(name, filename, x, y, width, height, jsonData, persistent);
    }

    /** Update JSON data on an overlay. */
    public void updateOverlay(Object eventOrPlayer, String name, String jsonData) {
        // Same two-step resolution as openOverlay. With no resolvable player the call does nothing
        // and gives no log.
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).updateOverlay(name, jsonData);
    }

    /** Hide an overlay. */
    public void hideOverlay(Object eventOrPlayer, String name) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).hideOverlay(name);
    }

    /** Show a previously hidden overlay. */
    public void showOverlay(Object eventOrPlayer, String name) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).showOverlay(name);
    }

    /** Close and remove an overlay. */
    public void closeOverlay(Object eventOrPlayer, String name) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).closeOverlay(name);
    }

    /** Check if an overlay exists for this player. */
    public boolean hasOverlay(Object eventOrPlayer, String name) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        // Without a resolvable player this reports false, the same as "no such overlay".
        if (mcPlayer == null) return false;
        return getBridge(mcPlayer).hasOverlay(name);
    }

    /**
     * Hide a native HUD element from the player.
     *
     * @param eventOrPlayer CustomNPCsEvent or IPlayer
     * @param element HUD element name
     */
    public void hideHudElement(Object eventOrPlayer, String element) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).hideHudElement(element);
    }

    /**
     * Show (restore) a previously hidden native HUD element.
     */
    public void showHudElement(Object eventOrPlayer, String element) {
        ServerPlayer mcPlayer = extractMCPlayer(eventOrPlayer);
        if (mcPlayer == null) mcPlayer = extractServerPlayer(eventOrPlayer);
        if (mcPlayer == null) return;
        getBridge(mcPlayer).showHudElement(element);
    }

    // ------------------------------------------------------------------
    // Lifecycle hooks
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ScriptCommandRegistrar.setServer(event.getServer());
        ScriptCommandRegistrar.loadPersistentCommands();
        // First injection attempt. If CustomNPC+ is not ready yet, the server tick retries it.
        injectBinding();
        // Load cutscene registry from disk
        Path worldDir = event.getServer().m_129843_(LevelResource.f_78182_);
        CutsceneRegistry.load(worldDir);
        QuaveLio.LOGGER.info("Cutscene registry loaded ({} cutscenes)", CutsceneRegistry.size());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ScriptCommandRegistrar.clearServerState();
        bridges.clear();
        activeSessions.clear();
        editorSessions.clear();
        tickCounter = 0;
        // Cleared together with the counter so the next server start in the same JVM injects again
        // and gets a fresh retry window.
        injected = false;  // Allow re-injection on next server start
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only in END makes tickCounter advance once per server tick. At 20 ticks per
        // second, cleanup every 200 ticks is every 10 seconds.
        if (event.phase == TickEvent.Phase.END) {
            tickCounter++;
            if (tickCounter % 200 == 0) {
                PendingQueryManager.cleanup();
            }
            // Retry injection periodically until CNPC's ScriptContainer is ready
            if (!injected && tickCounter % 100 == 0 && tickCounter <= 600) {
                injectBinding();
            }

            // Tick cutscene manager
            if (event.getServer() != null) {
                CutsceneManager.tick(event.getServer());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The UUID is taken before the type check so the maps are cleared for any logged-out
        // entity, not only a ServerPlayer.
        UUID uuid = event.getEntity().m_20148_();
        if (event.getEntity() instanceof ServerPlayer sp) {
            CutsceneManager.onDisconnect(uuid, sp);
        }
        bridges.remove(uuid);
        activeSessions.remove(uuid);
        editorSessions.remove(uuid);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Defer syncing the scripts path and cutscene state to a later server task.
            player.f_8924_.execute(() -> {
                ClientBridgeAPI bridge = getBridge(player);
                if (bridge != null) bridge.syncScriptsPath();
                CutsceneManager.onReconnect(player);
            });
        }
    }

    /**
     * Injects 'cnpcext' binding into ScriptContainer.Data
     */
    private static void injectBinding() {
        try {
            // Looked up by name so the mod still loads without CustomNPC+. Data is a static field,
            // hence get(null).
            Class<?> containerClass = Class.forName("noppes.npcs.controllers.ScriptContainer");
            Field dataField = containerClass.getDeclaredField("Data");
            dataField.setAccessible(true);

            @SuppressWarnings("unchecked")
            HashMap<String, Object> data = (HashMap<String, Object>) dataField.get(null);
            // Each injection puts a new instance into the shared Data map under "cnpcext". All
            // per-player state is static, so every instance sees the same bridges and sessions.
            data.put("cnpcext", new ScriptIntegration());

            injected = true;
            QuaveLio.LOGGER.info("Injected 'cnpcext' into ScriptContainer.Data (size={})", data.size());

        } catch (ClassNotFoundException e) {
            QuaveLio.LOGGER.debug("CNPC not present, skipping script integration");
            // A missing CustomNPC+ counts as done so the tick retries stop. Other failures leave
            // the flag false so the tick loop can try again.
            injected = true; // Don't retry if mod isn't present
        } catch (Exception e) {
            QuaveLio.LOGGER.error("Failed to inject cnpcext binding: {}", e.getMessage());
            // Don't set injected=true — may be retried from the server tick
        }
    }

    /**
     * Gets the current ScriptContainer (the one currently executing).
     */
    private static Object getCurrentScriptContainer() {
        try {
            Class<?> containerClass = Class.forName("noppes.npcs.controllers.ScriptContainer");
            // Current is static and only meaningful while a script is executing. Outside that it
            // may hold null or an unrelated container.
            Field currentField = containerClass.getDeclaredField("Current");
            currentField.setAccessible(true);
            return currentField.get(null);
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("Could not get current ScriptContainer: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Extracts net.minecraft.server.level.ServerPlayer from a CustomNPCsEvent.
     * Event has public field: IPlayer player
     * IPlayer has method: getMCEntity() returning net.minecraft.server.level.ServerPlayer
     */
    private static ServerPlayer extractServerPlayer(Object event) {
        try {
            // Get IPlayer from event
            Object playerWrapper = getField(event, "player");
            if (playerWrapper == null) return null;
            return extractMCPlayer(playerWrapper);
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("Could not extract ServerPlayer from event: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Extracts net.minecraft.server.level.ServerPlayer from an IPlayer wrapper.
     */
    private static ServerPlayer extractMCPlayer(Object playerWrapper) {
        if (playerWrapper == null) return null;
        try {
            Method getMCEntity = playerWrapper.getClass().getMethod("getMCEntity");
            Object mcEntity = getMCEntity.invoke(playerWrapper);
            if (mcEntity instanceof ServerPlayer) return (ServerPlayer) mcEntity;
            return null;
        } catch (NoSuchMethodException e) {
            return null; // Not an IPlayer
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("Could not extract ServerPlayer from IPlayer: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Resolves the NpcAPI instance.
     */
    private static Object resolveNpcAPI() {
        try {
            Class<?> npcApiClass = Class.forName("noppes.npcs.api.NpcAPI");
            // A failure here leaves the session's api null rather than stopping the GUI from
            // opening.
            Method instanceMethod = npcApiClass.getMethod("Instance");
            return instanceMethod.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets a public field value by name from an object.
     */
    private static Object getField(Object obj, String fieldName) {
        if (obj == null) return null;
        try {
            // getField finds public fields only, inherited ones included. A missing or unreadable
            // field gives null, never an exception.
            Field f = obj.getClass().getField(fieldName);
            return f.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fires an htmlGuiEvent back into the script that opened the GUI.
     *
     * @param playerUuid The player's UUID
     * @param eventName The event name from the client
     * @param eventData JSON data from the client
     */
    public static void fireHtmlGuiEvent(UUID playerUuid, String eventName, String eventData) {
        HtmlGuiSession session = activeSessions.get(playerUuid);
        if (session == null) {
            QuaveLio.LOGGER.debug("No active HTML session for player {}", playerUuid);
            return;
        }

        // A session without a container can exist, from openHtmlGui outside a running script.
        // Events for it are logged and ignored.
        if (session.scriptContainer == null) {
            QuaveLio.LOGGER.debug("No ScriptContainer in session for player {}", playerUuid);
            return;
        }

        QuaveLio.LOGGER.debug("Firing htmlGuiEvent '{}' for player {}", eventName, playerUuid);

        // Create event wrapper
        HtmlGuiEventWrapper wrapper = new HtmlGuiEventWrapper(
            session.player, session.npc, session.api, eventName, eventData);

        // ScriptContainer.run(String, Object) — public method, called reflectively
        try {
            Method run = session.scriptContainer.getClass().getMethod("run",
                String.class, Object.class);
            // "htmlGuiEvent" is the hook name the script must define. The wrapper carries the
            // player, npc and API saved when the GUI was opened, not the values at event time.
            run.invoke(session.scriptContainer, "htmlGuiEvent", wrapper);
        } catch (Exception e) {
            QuaveLio.LOGGER.error("Error firing htmlGuiEvent: {}", e.getMessage());
        }
    }

    // ==================================================================
    // Cutscene API — accessible from scripts via cnpcext binding
    // ==================================================================

    /**
     * Start a cutscene for a player using a named cutscene from the registry.
     */
    public void startCutscene(Object playerOrEvent, String name) {
        // A null options string is passed on to CutsceneOptions.fromJson.
        startCutscene(playerOrEvent, name, null);
    }

    public void startCutscene(Object playerOrEvent, String name, String optionsJson) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        if (player == null) {
            QuaveLio.LOGGER.error("[Cutscene] startCutscene: could not resolve player");
            return;
        }

        CutsceneData data = CutsceneRegistry.get(name);
        if (data == null) {
            QuaveLio.LOGGER.error("[Cutscene] startCutscene: cutscene '{}' not found", name);
            return;
        }
        // An empty cutscene is rejected here, so CutsceneManager.play is never called with no
        // keyframes.
        if (data.getKeyframes().isEmpty()) {
            QuaveLio.LOGGER.error("[Cutscene] startCutscene: cutscene '{}' has no keyframes", name);
            return;
        }

        CutsceneOptions options = CutsceneOptions.fromJson(optionsJson);
        options.applyDataDefaults(data);

        CutsceneManager.play(player, data, options);
    }

    /**
     * Stop a cutscene for a player.
     */
    public void stopCutscene(Object playerOrEvent) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        if (player != null) {
            CutsceneManager.stop(player);
        }
    }

    /**
     * Pause a cutscene for a player.
     */
    public void pauseCutscene(Object playerOrEvent) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        if (player != null) {
            CutsceneManager.pause(player);
        }
    }

    /**
     * Resume a paused cutscene for a player.
     */
    public void resumeCutscene(Object playerOrEvent) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        if (player != null) {
            CutsceneManager.resume(player);
        }
    }

    /**
     * Check if a player is currently in a cutscene.
     */
    public boolean isInCutscene(Object playerOrEvent) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        return player != null && CutsceneManager.isInCutscene(player);
    }

    /**
     * Play an ad hoc camera movement built from the keyframes and options in the given JSON.
     */
    public void moveCamera(Object playerOrEvent, String json) {
        ServerPlayer player = resolvePlayer(playerOrEvent);
        if (player == null) {
            QuaveLio.LOGGER.error("[Cutscene] moveCamera: could not resolve player");
            return;
        }

        try {
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            // The ad hoc cutscene is built only for this call and is never added to
            // CutsceneRegistry.
            CutsceneData data = new CutsceneData("__adhoc__");

            // Parse keyframes from the JSON
            if (obj.has("keyframes") && obj.get("keyframes").isJsonArray()) {
                // Every array element must be a JSON object. One bad element throws, and the whole
                // call is aborted by the catch below.
                for (JsonElement el : obj.getAsJsonArray("keyframes")) {
                    data.getKeyframes().add(CutsceneData.Keyframe.fromJson(el.getAsJsonObject()));
                }
            }

            if (data.getKeyframes().isEmpty()) {
                QuaveLio.LOGGER.error("[Cutscene] moveCamera: no keyframes in JSON");
                return;
            }

            // Unlike startCutscene, no data defaults are applied. Only these five keys are read,
            // and every other option keeps its constructor value.
            CutsceneOptions options = new CutsceneOptions();
            if (obj.has("protect")) options.protect = obj.get("protect").getAsBoolean();
            if (obj.has("speed")) options.speed = obj.get("speed").getAsFloat();
            if (obj.has("hideHud")) options.hideHud = obj.get("hideHud").getAsBoolean();
            if (obj.has("bars")) options.bars = obj.get("bars").getAsBoolean();
            if (obj.has("keepPosition")) options.keepPosition = obj.get("keepPosition").getAsBoolean();

            CutsceneManager.play(player, data, options);
        } catch (Exception e) {
            QuaveLio.LOGGER.error("[Cutscene] moveCamera failed: {}", e.getMessage());
        }
    }

    /**
     * Resolve a player from various argument types (ServerPlayer, IPlayer wrapper, or CustomNPCsEvent).
     */
    private ServerPlayer resolvePlayer(Object obj) {
        // Unlike the overlay methods, a raw ServerPlayer is accepted too, before the two
        // reflective forms are tried.
        if (obj instanceof ServerPlayer sp) return sp;
        // IPlayer wrapper
        ServerPlayer player = extractMCPlayer(obj);
        if (player != null) return player;
        // CustomNPCs event
        player = extractServerPlayer(obj);
        return player;
    }
}
