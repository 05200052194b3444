/*
 * Picks a JavaScript engine through javax.script, binds a context object and a log helper as
 * script globals, and evaluates every .js file in the client script directory into one shared
 * engine. Forge client events for ticks, keys, screen opening and closing, overlay rendering and
 * chat are forwarded to same-named top-level script functions through invokeFunction. Key presses
 * and releases are also sent to the server as a keyState packet. init must run first, since
 * invokeFunction does nothing until loadScripts has finished and an engine exists.
 */
package com.quavelio.client;

import com.quavelio.QuaveLio;
import com.quavelio.api.IClientScriptContext;
import com.quavelio.network.NetworkHandler;
import com.quavelio.network.PacketClientEvent;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side script engine. Loads scripts from config/quavelio/scripts/client/
 * and fires client-side event hooks.
 *
 * <p>Scripts execute on the client only (physical client).</p>
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "quavelio", value = Dist.CLIENT)
public class ClientScriptEngine {

    /**
     * All scripts share this one engine, so a function defined in any file is callable from hooks
     * and visible to files evaluated later.
     */
    private static ScriptEngine engine;
    /**
     * Set only at the end of loadScripts; until then every hook call returns at once.
     */
    private static boolean initialized = false;
    /**
     * Hook names the engine reported as undefined; entries are never removed, so such a name is
     * not retried for the rest of the session.
     */
    private static final Set<String> unknownFunctions = new HashSet<>();
    private static final Map<String, Object> globals = new ConcurrentHashMap<>();
    private static ClientScriptContext scriptContext;

    /** Initialize the client script engine. */
    public static void init() {
        QuaveLio.LOGGER.info("Initializing client script engine");

        // Nashorn is tried first and graal.js second; if neither is found, engine stays null and
        // every later hook call is skipped.
        ScriptEngineManager manager = new ScriptEngineManager();
        engine = manager.getEngineByName("nashorn");
        if (engine == null) {
            engine = manager.getEngineByName("graal.js");
        }
        if (engine == null) {
            QuaveLio.LOGGER.error("No JavaScript engine available! Client scripting disabled.");
            return;
        }

        QuaveLio.LOGGER.info("Client script engine: {}", engine.getFactory().getEngineName());

        scriptContext = new ClientScriptContext();
        // Bound before loadScripts so top-level script code can already use client and log while
        // it is evaluated.
        engine.put("client", scriptContext);
        engine.put("log", new LogHelper());

        loadScripts();
    }

    private static void loadScripts() {
        Path scriptDir = getScriptDirectory();
        if (!Files.exists(scriptDir)) {
            try {
                Files.createDirectories(scriptDir);
            } catch (IOException e) {
                QuaveLio.LOGGER.error("Failed to create client script directory", e);
            }
            return;
        }

        try (Stream<Path> stream = Files.list(scriptDir)) {
            // Files.list gives no fixed order, so when two files define the same function,
            // whichever is evaluated last replaces the other in the shared engine.
            stream.filter(p -> p.toString().endsWith(".js"))
                  .forEach(scriptFile -> {
                      // Each file has its own try, so an error in one script is logged and the
                      // remaining files still load.
                      try {
                          String code = Files.readString(scriptFile);
                          engine.eval(code);
                          QuaveLio.LOGGER.info("Loaded client script: {}", scriptFile.getFileName());
                      } catch (Exception e) {
                          QuaveLio.LOGGER.error("Error loading client script: {}", scriptFile.getFileName(), e);
                      }
                  });
        } catch (IOException e) {
            QuaveLio.LOGGER.error("Error reading client script directory", e);
        }
        // Reached even when listing the directory failed, so hooks still run against whatever was
        // loaded.
        initialized = true;
    }

    private static Path getScriptDirectory() {
        return Minecraft.m_91087_().f_91069_.toPath()
                .resolve("config").resolve("quavelio").resolve("scripts").resolve("client");
    }

    /** Invoke a client hook function (e.g., clientKeyPressed, screenOpen). */
    public static void invokeFunction(String functionName, Object... args) {
        if (!initialized || engine == null) return;

        // A name cached as unknown returns here without calling into the engine.
        if (unknownFunctions.contains(functionName)) return;

        try {
            ((Invocable) engine).invokeFunction(functionName, args);
        } catch (NoSuchMethodException e) {
            // A missing hook function is normal rather than an error, so it is cached silently
            // instead of logged.
            unknownFunctions.add(functionName);
        } catch (Exception e) {
            // Only the message is logged, without a stack trace, so a failing hook is reported
            // again on each call.
            QuaveLio.LOGGER.error("Error in client script function '{}': {}", functionName, e.getMessage());
        }
    }

    public static IClientScriptContext getContext() {
        return scriptContext;
    }

    // ========== Client Event Forwarding ==========

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering on END fires each hook once per tick rather than once per phase.
        if (event.phase == TickEvent.Phase.END) {
            // Update key state tracker
            KeyStateTracker.tick();

            // Fire key release callbacks for polling detections
            for (int releasedKey : KeyStateTracker.getPolledReleases()) {
                // Releases detected by polling carry no GLFW data, so scan code, duration and all
                // modifier flags are zero or false.
                KeyEvent ke = new KeyEvent(releasedKey, 0, "released", 0, false, false, false);
                invokeFunction("clientKeyReleased", ke);
                sendKeyStateToServer(releasedKey, false);
            }

            invokeFunction("clientTick", event);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Track modifier state
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        boolean ctrl = InputConstants.m_84830_(window, 341) || InputConstants.m_84830_(window, 345);
        boolean shift = InputConstants.m_84830_(window, 340) || InputConstants.m_84830_(window, 344);
        boolean alt = InputConstants.m_84830_(window, 342) || InputConstants.m_84830_(window, 346);

        // Press and release are forwarded to the server, but repeat only reaches the clientKeyHeld
        // hook.
        if (event.getAction() == GLFW.GLFW_PRESS) {
            KeyStateTracker.onPress(event.getKey());
            KeyEvent ke = new KeyEvent(event.getKey(), event.getScanCode(), "pressed", 0, ctrl, shift, alt);
            invokeFunction("clientKeyPressed", ke);
            // Send to server
            sendKeyStateToServer(event.getKey(), true);
        } else if (event.getAction() == GLFW.GLFW_RELEASE) {
            // onRelease supplies the hold duration reported to the script and presumably ends the
            // key's tracking.
            int duration = KeyStateTracker.onRelease(event.getKey());
            KeyEvent ke = new KeyEvent(event.getKey(), event.getScanCode(), "released", duration, ctrl, shift, alt);
            invokeFunction("clientKeyReleased", ke);
            sendKeyStateToServer(event.getKey(), false);
        } else if (event.getAction() == GLFW.GLFW_REPEAT) {
            int duration = KeyStateTracker.getHoldDuration(event.getKey());
            KeyEvent ke = new KeyEvent(event.getKey(), event.getScanCode(), "held", duration, ctrl, shift, alt);
            invokeFunction("clientKeyHeld", ke);
        }
    }

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        invokeFunction("screenOpen", event);
    }

    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        invokeFunction("screenClose", event);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        invokeFunction("renderOverlay", event);
    }

    @SubscribeEvent
    public static void onClientChat(ClientChatReceivedEvent event) {
        invokeFunction("clientChatReceived", event);
    }

    // ========== Helper Objects ==========

    public static class LogHelper {
        /**
         * Each method prefixes the message with [ClientScript] so script output can be told apart
         * in the mod log.
         */
        public void info(String msg) { QuaveLio.LOGGER.info("[ClientScript] {}", msg); }
        public void warn(String msg) { QuaveLio.LOGGER.warn("[ClientScript] {}", msg); }
        public void error(String msg) { QuaveLio.LOGGER.error("[ClientScript] {}", msg); }
    }

    // ========== Server Key State Send ==========

    private static void sendKeyStateToServer(int keyCode, boolean pressed) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null) return; // not connected

        CompoundTag tag = new CompoundTag();
        tag.m_128405_("key", keyCode);
        tag.m_128379_("pressed", pressed);
        // The screen is recorded by simple class name, or an empty string when none is open; with
        // the chat open this gives screen "ChatScreen" and isChat true.
        tag.m_128359_("screen", mc.f_91080_ != null ? mc.f_91080_.getClass().getSimpleName() : "");
        tag.m_128379_("isChat", mc.f_91080_ instanceof ChatScreen);

        // The server receives the tag under the event name keyState.
        NetworkHandler.CHANNEL.sendToServer(new PacketClientEvent("keyState", tag));
    }
}
