/*
 * Routes events sent by a client to the server: dispatchClientEvent picks a handler by event type,
 * and HTML GUI and overlay events must pass a name check before being forwarded to
 * ScriptIntegration as a name plus a string of data. While a player has a cutscene editor session,
 * HTML GUI events with cs_* names are consumed here instead: they edit that session's CutsceneData
 * and send replies to the browser through the player's ClientBridgeAPI. In the other direction,
 * dispatchCutsceneEvent reaches the noppes.npcs scripting classes only through reflection,
 * building a CustomEvent and handing it to the player's script handler. Each reflective step
 * catches its own failures and logs them, so a missing scripting library disables cutscene events
 * without throwing to the caller.
 */
package com.quavelio.server;

import com.quavelio.QuaveLio;
import com.quavelio.server.cutscene.CutsceneData;
import com.quavelio.server.cutscene.CutsceneManager;
import com.quavelio.server.cutscene.CutsceneOptions;
import com.quavelio.server.cutscene.CutsceneRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Has no fields; every member is static, and the per-player editor session and bridge are fetched
 * from ScriptIntegration on each call.
 */
public class ServerEventDispatcher {

    /**
     * Entry point for every client event; any type not matched falls to dispatchCustomEvent, and a
     * null eventType throws NullPointerException from the string switch.
     */
    public static void dispatchClientEvent(ServerPlayer player, String eventType, CompoundTag data) {
        QuaveLio.LOGGER.debug("Client event from {}: type={}", player.m_7755_().getString(), eventType);

        switch (eventType) {
            case "htmlGuiEvent":
                dispatchHtmlGuiEvent(player, data);
                break;
            case "htmlGuiClosed":
                dispatchHtmlGuiClosed(player, data);
                break;
            case "overlayEvent":
                dispatchOverlayEvent(player, data);
                break;
            case "keyState":
                dispatchKeyState(player, data);
                break;
            default:
                dispatchCustomEvent(player, eventType, data);
                break;
        }
    }

    private static void dispatchHtmlGuiEvent(ServerPlayer player, CompoundTag data) {
        // The name must match the pattern over its whole length because String.matches anchors
        // both ends, so "open gui" or "a-b" is rejected, and the + quantifier needs at least one
        // character.
        String eventName = data.m_128461_("eventName");
        String eventData = data.m_128461_("eventData");

        // Validate eventName — only allow safe characters
        if (!eventName.matches("[a-zA-Z0-9_]+")) {
            QuaveLio.LOGGER.warn("Rejected invalid event name '{}' from {}", eventName, player.m_7755_().getString());
            return;
        }

        // Check for cutscene editor keyframe events first
        if (handleCutsceneEditorEvent(player, eventName, eventData)) {
            return; // Editor event was handled
        }

        // Reached only when no editor session exists or the name is not a cs_* command, so scripts
        // never see those commands while a session is open.
        ScriptIntegration.fireHtmlGuiEvent(player.m_20148_(), eventName, eventData);
    }

    private static void dispatchHtmlGuiClosed(ServerPlayer player, CompoundTag data) {
        String source = data.m_128461_("source");
        QuaveLio.LOGGER.debug("HTML GUI closed: {} by {}", source, player.m_7755_().getString());
        // Close any cutscene editor session whenever an HTML GUI closes
        ScriptIntegration.closeCutsceneEditorSession(player.m_20148_());
        // Fire GuiClosed event for scripts
        ScriptIntegration.fireHtmlGuiEvent(player.m_20148_(), "__guiClosed", "{}");
        // closeSession runs after "__guiClosed" has been fired, so that event is delivered before
        // the session is closed.
        ScriptIntegration.closeSession(player.m_20148_());
    }

    private static void dispatchOverlayEvent(ServerPlayer player, CompoundTag data) {
        String eventName = data.m_128461_("eventName");
        String eventData = data.m_128461_("eventData");
        String overlayName = data.m_128461_("overlayName");

        // Validate eventName — only allow safe characters
        if (!eventName.matches("[a-zA-Z0-9_]+")) {
            QuaveLio.LOGGER.warn("Rejected invalid overlay event name '{}' from {}", eventName, player.m_7755_().getString());
            return;
        }

        // Enrich eventData with the overlayName so scripts know the source overlay
        try {
            // Only data starting with '{' is parsed; anything else is replaced by an object
            // holding just __overlayName, so eventData "5" from overlay "hud" reaches scripts as
            // {"__overlayName":"hud"}. Malformed data that starts with '{' throws and takes the
            // catch below.
            JsonObject obj = eventData.startsWith("{")
                ? JsonParser.parseString(eventData).getAsJsonObject()
                : new JsonObject();
            // JsonObject.addProperty replaces any __overlayName the client already put in the
            // object.
            obj.addProperty("__overlayName", overlayName);
            ScriptIntegration.fireHtmlGuiEvent(player.m_20148_(), eventName, obj.toString());
        } catch (Exception e) {
            // If eventData isn't valid JSON, pass it through unchanged
            ScriptIntegration.fireHtmlGuiEvent(player.m_20148_(), eventName, eventData);
        }
    }

    /**
     * Only logs the type; the tag is not read and nothing is forwarded.
     */
    private static void dispatchCustomEvent(ServerPlayer player, String eventType, CompoundTag data) {
        QuaveLio.LOGGER.debug("Custom client event '{}' from {}", eventType, player.m_7755_().getString());
    }

    private static void dispatchKeyState(ServerPlayer player, CompoundTag data) {
        int keyCode = data.m_128451_("key");
        boolean pressed = data.m_128471_("pressed");
        String screen = data.m_128461_("screen");
        boolean isChat = data.m_128471_("isChat");

        // Without a bridge for this player the key update is dropped without a log.
        ClientBridgeAPI bridge = ScriptIntegration.getBridge(player);
        if (bridge != null) {
            bridge.updateKeyState(keyCode, pressed, screen, isChat);
        }
    }

    // ==================== Cutscene Editor Event Handling ====================

    private static boolean handleCutsceneEditorEvent(ServerPlayer player, String eventName, String eventData) {
        // Commands below change data through getKeyframes() and its fields; CutsceneRegistry
        // writes it only in cs_save and cs_saveAll.
        CutsceneData data = ScriptIntegration.getCutsceneEditorSession(player.m_20148_());
        if (data == null) return false;

        // May be null; every reply to the browser checks it, so commands still apply without a
        // bridge and only the reply is skipped.
        ClientBridgeAPI bridge = ScriptIntegration.getBridge(player);

        switch (eventName) {
            case "cs_addKeyframe": {
                CutsceneData.Keyframe kf = new CutsceneData.Keyframe();
                kf.x = player.m_20185_();
                kf.y = player.m_20186_() + player.m_20236_(player.m_20089_());
                kf.z = player.m_20189_();
                kf.pitch = player.m_146909_();
                kf.yaw = player.m_146908_();
                // Defaults
                kf.travelTicks = data.getKeyframes().isEmpty() ? 0 : 60;
                kf.holdTicks = 0;
                kf.transition = "travel";
                kf.fadeTicks = 20;
                kf.easing = "smoothstep";

                data.getKeyframes().add(kf);

                // Send back to client
                if (bridge != null) {
                    JsonObject response = new JsonObject();
                    // The index is zero-based (size after the add minus one) while the log below
                    // prints the size, so the third keyframe is sent as index 2 and logged as #3.
                    response.addProperty("index", data.getKeyframes().size() - 1);
                    response.add("keyframe", kf.toJson());
                    bridge.sendToBrowser("keyframeAdded", response.toString());
                }

                QuaveLio.LOGGER.debug("[Cutscene Editor] Added keyframe #{} at {},{},{}",
                    data.getKeyframes().size(), kf.x, kf.y, kf.z);
                return true;
            }

            case "cs_setCurrentPos": {
                // Overwrites only x, y, z, pitch and yaw from the player, keeping timing,
                // transition and easing; an out-of-range index is ignored with no reply.
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    int index = req.get("index").getAsInt();
                    if (index >= 0 && index < data.getKeyframes().size()) {
                        CutsceneData.Keyframe kf = data.getKeyframes().get(index);
                        kf.x = player.m_20185_();
                        kf.y = player.m_20186_() + player.m_20236_(player.m_20089_());
                        kf.z = player.m_20189_();
                        kf.pitch = player.m_146909_();
                        kf.yaw = player.m_146908_();

                        if (bridge != null) {
                            JsonObject response = new JsonObject();
                            response.addProperty("index", index);
                            response.add("keyframe", kf.toJson());
                            bridge.sendToBrowser("keyframeUpdated", response.toString());
                        }
                    }
                } catch (Exception e) {
                    QuaveLio.LOGGER.error("[Cutscene Editor] cs_setCurrentPos error: {}", e.getMessage());
                }
                // Returns true even after a parse failure, so a malformed cs_* request is consumed
                // here and never reaches scripts.
                return true;
            }

            case "cs_deleteKeyframe": {
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    int index = req.get("index").getAsInt();
                    if (index >= 0 && index < data.getKeyframes().size()) {
                        // Unlike add and setCurrentPos, no message goes to the browser after a
                        // removal.
                        data.getKeyframes().remove(index);
                    }
                } catch (Exception e) {
                    QuaveLio.LOGGER.error("[Cutscene Editor] cs_deleteKeyframe error: {}", e.getMessage());
                }
                return true;
            }

            case "cs_moveKeyframe": {
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    int from = req.get("from").getAsInt();
                    int to = req.get("to").getAsInt();
                    if (from >= 0 && from < data.getKeyframes().size() &&
                        to >= 0 && to < data.getKeyframes().size()) {
                        // Both indices are checked against the size before removal; re-inserting
                        // at to in the shortened list then moves the item, so [A,B,C] with from 0
                        // and to 2 becomes [B,C] and then [B,C,A].
                        CutsceneData.Keyframe kf = data.getKeyframes().remove(from);
                        data.getKeyframes().add(to, kf);
                    }
                } catch (Exception e) {
                    QuaveLio.LOGGER.error("[Cutscene Editor] cs_moveKeyframe error: {}", e.getMessage());
                }
                return true;
            }

            case "cs_updateKeyframe": {
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    int index = req.get("index").getAsInt();
                    if (index >= 0 && index < data.getKeyframes().size()) {
                        CutsceneData.Keyframe kf = data.getKeyframes().get(index);
                        // Only keys present in the request change; a value of the wrong type
                        // throws partway, leaving earlier fields already set. No reply is sent.
                        if (req.has("x")) kf.x = req.get("x").getAsDouble();
                        if (req.has("y")) kf.y = req.get("y").getAsDouble();
                        if (req.has("z")) kf.z = req.get("z").getAsDouble();
                        if (req.has("pitch")) kf.pitch = req.get("pitch").getAsFloat();
                        if (req.has("yaw")) kf.yaw = req.get("yaw").getAsFloat();
                        if (req.has("travelTicks")) kf.travelTicks = req.get("travelTicks").getAsInt();
                        if (req.has("holdTicks")) kf.holdTicks = req.get("holdTicks").getAsInt();
                        if (req.has("transition")) kf.transition = req.get("transition").getAsString();
                        if (req.has("fadeTicks")) kf.fadeTicks = req.get("fadeTicks").getAsInt();
                        if (req.has("easing")) kf.easing = req.get("easing").getAsString();
                    }
                } catch (Exception e) {
                    QuaveLio.LOGGER.error("[Cutscene Editor] cs_updateKeyframe error: {}", e.getMessage());
                }
                return true;
            }

            case "cs_save": {
                // Ignores eventData and saves the session as it stands; the chat line reports the
                // name and count, such as "Cutscene 'intro' saved! (4 keyframes)".
                CutsceneRegistry.save(data);
                if (bridge != null) {
                    bridge.sendToBrowser("saved", "{}");
                }
                player.m_213846_(Component.m_237113_("§aCutscene '" + data.getName() + "' saved! (" + data.getKeyframes().size() + " keyframes)"));
                QuaveLio.LOGGER.info("[Cutscene Editor] Saved '{}' with {} keyframes", data.getName(), data.getKeyframes().size());
                return true;
            }

            case "cs_preview": {
                // An empty keyframe list stops here with a chat message and no playback.
                if (data.getKeyframes().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§cNo keyframes to preview!"));
                    return true;
                }
                CutsceneOptions opts = CutsceneOptions.defaults();
                // Options are layered as defaults, then values from data, then keepPosition and
                // bars from the request, so a request value wins; unlike cs_saveAll, these
                // overrides are not stored on data.
                opts.applyDataDefaults(data);

                // Parse options from event data if provided
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    if (req.has("keepPosition")) opts.keepPosition = req.get("keepPosition").getAsBoolean();
                    if (req.has("bars")) opts.bars = req.get("bars").getAsBoolean();
                } catch (Exception ignored) {}

                // Runs even when the request fails to parse, with options left as the data
                // supplied them.
                CutsceneManager.play(player, data, opts);
                return true;
            }

            case "cs_saveAll": {
                try {
                    JsonObject req = JsonParser.parseString(eventData).getAsJsonObject();
                    // Update all keyframes from editor state
                    if (req.has("keyframes") && req.get("keyframes").isJsonArray()) {
                        // The list is replaced only when the request carries a keyframes array;
                        // without one the current keyframes stay. If an element fails in
                        // Keyframe.fromJson, the catch skips the save and the list holds only the
                        // elements added before it.
                        data.getKeyframes().clear();
                        for (JsonElement el : req.getAsJsonArray("keyframes")) {
                            data.getKeyframes().add(CutsceneData.Keyframe.fromJson(el.getAsJsonObject()));
                        }
                    }
                    // Update options
                    if (req.has("keepPosition")) data.keepPosition = req.get("keepPosition").getAsBoolean();
                    // These options are stored on data, so the save below includes them.
                    if (req.has("bars")) data.bars = req.get("bars").getAsBoolean();
                    // Save to disk
                    CutsceneRegistry.save(data);
                    // Confirm to client
                    if (bridge != null) bridge.sendToBrowser("saved", "{}");
                    player.m_213846_(Component.m_237113_("§aCutscene '" + data.getName() + "' saved!"));
                } catch (Exception e) {
                    QuaveLio.LOGGER.error("[Cutscene Editor] cs_saveAll error: {}", e.getMessage());
                }
                return true;
            }

            default:
                // False lets dispatchHtmlGuiEvent forward any non-editor name to scripts even
                // while a session is open.
                return false; // Not a cutscene editor event
        }
    }

    // ==================== Cutscene Event Dispatch ====================

    /**
     * Dispatch a CustomEvent carrying (cutsceneName, phase) to the player through the CNPC script handler system.
     *
     * Uses reflection to call PlayerData.getScriptHandler().run("cutscene", customEvent).
     */
    public static void dispatchCutsceneEvent(ServerPlayer player, String cutsceneName, int phase) {
        QuaveLio.LOGGER.debug("[Cutscene] Dispatching event: '{}' phase={} for {}",
            cutsceneName, phase, player.m_7755_().getString());

        // The class and its (IPlayer, int, Object[]) constructor are resolved first; if a
        // scripting class is absent, ClassNotFoundException takes the debug branch below instead
        // of the error log.
        try {
            // Create CustomEvent via reflection: new CustomEvent(playerWrapper, id, data)
            Class<?> eventClass = Class.forName("noppes.npcs.api.event.PlayerEvent$CustomEvent");
            Constructor<?> ctor = eventClass.getConstructor(
                Class.forName("noppes.npcs.api.entity.IPlayer"), int.class, Object[].class
            );

            // Get IPlayer wrapper for this ServerPlayer
            Object playerWrapper = getPlayerWrapper(player);
            // getPlayerWrapper has already logged why it returned null, so this returns quietly.
            if (playerWrapper == null) return;

            Object[] args = new Object[]{cutsceneName, phase};
            // phase is boxed to Integer inside args and the id is 0; because newInstance gets
            // three explicit arguments, args is passed as the single Object[] parameter rather
            // than spread.
            Object event = ctor.newInstance(playerWrapper, 0, args);

            // Fire through PlayerData.getScriptHandler().run()
            firePlayerScriptEvent(playerWrapper, "cutscene", event);

        } catch (ClassNotFoundException e) {
            QuaveLio.LOGGER.debug("[Cutscene] CNPC script classes not available — cutscene events disabled");
        } catch (Exception e) {
            QuaveLio.LOGGER.error("[Cutscene] Failed to dispatch cutscene event: {}", e.getMessage());
        }
    }

    /**
     * Get the IPlayer wrapper for a ServerPlayer via CNPC's NpcAPI.
     */
    private static Object getPlayerWrapper(ServerPlayer player) {
        // Calls NpcAPI.Instance() statically, then getIEntity(Entity) on the result; any failure,
        // including a missing class, yields null.
        try {
            Class<?> npcAPI = Class.forName("noppes.npcs.api.NpcAPI");
            Method getInstance = npcAPI.getMethod("Instance");
            Object api = getInstance.invoke(null);
            Method getIEntity = npcAPI.getMethod("getIEntity", Entity.class);
            return getIEntity.invoke(api, player);
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("[Cutscene] Could not get IPlayer wrapper: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Fire a script event on a player's script handler.
     * Navigates: PlayerData → getScriptHandler() → run("handlerName", event)
     */
    private static void firePlayerScriptEvent(Object playerWrapper, String handlerName, Object event) {
        try {
            // Resolve the underlying Minecraft entity and its CNPC PlayerData
            Method getMCEntity = playerWrapper.getClass().getMethod("getMCEntity");
            Object mcEntity = getMCEntity.invoke(playerWrapper);

            Class<?> playerDataManagerClass = Class.forName("noppes.npcs.controllers.data.PlayerDataController");
            Method getDataMethod = playerDataManagerClass.getMethod("getInstance");
            Object controller = getDataMethod.invoke(null);
            // getPlayerData is found by its ServerPlayer parameter type and then called with the
            // entity from getMCEntity.
            Method getPlayerData = controller.getClass().getMethod("getPlayerData", ServerPlayer.class);
            Object playerData = getPlayerData.invoke(controller, mcEntity);

            Method getScriptHandler = playerData.getClass().getMethod("getScriptHandler");
            Object scriptHandler = getScriptHandler.invoke(playerData);

            // A null handler or no matching run method ends the call without a log.
            if (scriptHandler != null) {
                // Find and call the two-argument run method on the script handler
                Method runMethod = findRunMethod(scriptHandler.getClass());
                if (runMethod != null) {
                    // Needed because findRunMethod may fall back to a non-public declared method,
                    // which invoke would otherwise refuse.
                    runMethod.setAccessible(true);
                    runMethod.invoke(scriptHandler, handlerName, event);
                    QuaveLio.LOGGER.debug("[Cutscene] Fired '{}' handler on player scripts", handlerName);
                }
            }
        } catch (Exception e) {
            // Failures, including an IllegalArgumentException from a run method with a different
            // parameter count, are logged only at debug level.
            QuaveLio.LOGGER.debug("[Cutscene] Could not fire script event '{}': {}", handlerName, e.getMessage());
        }
    }

    /**
     * Find the run() method on a script handler: the first public run with two parameters,
     * otherwise any declared method named run.
     */
    private static Method findRunMethod(Class<?> clazz) {
        // getMethods covers public methods, inherited ones included; the first run with two
        // parameters in reflection order is taken, and parameter types are not checked.
        for (Method m : clazz.getMethods()) {
            if ("run".equals(m.getName()) && m.getParameterCount() == 2) {
                return m;
            }
        }
        // The fallback searches only this class's own methods, of any visibility and any parameter
        // count.
        for (Method m : clazz.getDeclaredMethods()) {
            if ("run".equals(m.getName())) {
                return m;
            }
        }
        // null tells firePlayerScriptEvent to skip the call.
        return null;
    }
}
