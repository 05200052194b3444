/*
 * Serves one player: server code calls it to query that client's settings, open HTML screens and
 * named overlays, and read the key state the client reports. Each action is a tag that sendAction
 * sends to that player alone. Queries go through sendQuery, which registers a callback under a
 * fresh id before the packet leaves. HTML pages are read from the world's scripts folder, or from
 * mod assets as a fallback, and get an injected script block that sets up window.cnpc with the
 * init data. Overlay names and their last update payload are kept here so identical updates can be
 * skipped, and key press times arrive through updateKeyState.
 */
package com.quavelio.server;

import com.quavelio.QuaveLio;
import com.quavelio.api.IClientBridge;
import com.quavelio.network.NetworkHandler;
import com.quavelio.network.PacketClientQuery;
import com.quavelio.network.PacketClientScriptAction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each instance is bound to one player, and every field holds state for that player only.
 */
public class ClientBridgeAPI implements IClientBridge {

    /**
     * Every packet goes to this player, and the world folder used for HTML files comes from its
     * server.
     */
    private final ServerPlayer player;

    public ClientBridgeAPI(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    // ---- Query methods ----

    @Override
    public void queryVideoSettings(Consumer<CompoundTag> callback) {
        // Every query sends an empty parameter tag, and PendingQueryManager keeps the callback
        // under the query's id until the reply comes back.
        sendQuery(PacketClientQuery.QueryType.VIDEO_SETTINGS, new CompoundTag(), callback);
    }

    @Override
    public void queryKeybinds(Consumer<CompoundTag> callback) {
        sendQuery(PacketClientQuery.QueryType.KEYBINDS, new CompoundTag(), callback);
    }

    @Override
    public void querySoundSettings(Consumer<CompoundTag> callback) {
        sendQuery(PacketClientQuery.QueryType.SOUND_SETTINGS, new CompoundTag(), callback);
    }

    @Override
    public void queryPlayerState(Consumer<CompoundTag> callback) {
        sendQuery(PacketClientQuery.QueryType.PLAYER_STATE, new CompoundTag(), callback);
    }

    @Override
    public void queryResourcePacks(Consumer<CompoundTag> callback) {
        sendQuery(PacketClientQuery.QueryType.RESOURCE_PACKS, new CompoundTag(), callback);
    }

    // ---- HTML Browser GUI methods ----

    @Override
    public void openHtmlGui(String relPath, int width, int height, CompoundTag initData) {
        // readHtmlFile returns null for a blocked path or an unreadable file; in that case only an
        // error is logged and nothing reaches the client.
        String htmlContent = readHtmlFile(relPath);
        if (htmlContent == null) {
            QuaveLio.LOGGER.error("HTML file not found or blocked: '{}'", relPath);
            return;
        }

        // Inject cnpc bridge object into the HTML
        htmlContent = injectBridge(htmlContent, initData);

        // Build raw JSON string of initData for the JS bridge
        String jsonInit = nbtToJson(initData);

        // The init data is already embedded as JSON in the page by the bridge script, and the same
        // JSON is sent again separately as jsonInitData.
        CompoundTag data = new CompoundTag();
        // The HTML travels as UTF-8 bytes, and sourceUrl carries the relative path unchanged.
        data.m_128382_("htmlContent", htmlContent.getBytes(StandardCharsets.UTF_8));
        data.m_128359_("sourceUrl", relPath);
        data.m_128405_("width", width);
        data.m_128405_("height", height);
        data.m_128359_("jsonInitData", jsonInit);
        sendAction(PacketClientScriptAction.ActionType.OPEN_HTML_GUI, data);
    }

    @Override
    public void openHtmlGui(String relPath) {
        // The cast picks the tag overload, because a bare null would match both overloads;
        // nbtToJson turns the null tag into "{}", and width and height of 0 are passed on as they
        // are.
        openHtmlGui(relPath, 0, 0, (CompoundTag) null);
    }

    @Override
    public void openHtmlGui(String relPath, int width, int height, String jsonInitData) {
        // Takes the init data as a raw JSON string. The page sees "{}" for both null and empty
        // input, but the jsonInitData field below only replaces null, so an empty string reaches
        // the client as empty.
        String htmlContent = readHtmlFile(relPath);
        if (htmlContent == null) {
            QuaveLio.LOGGER.error("HTML file not found or blocked: '{}'", relPath);
            return;
        }

        // Inject cnpc bridge with raw JSON string
        htmlContent = injectBridgeRawJson(htmlContent, jsonInitData);

        CompoundTag data = new CompoundTag();
        data.m_128382_("htmlContent", htmlContent.getBytes(StandardCharsets.UTF_8));
        data.m_128359_("sourceUrl", relPath);
        data.m_128405_("width", width);
        data.m_128405_("height", height);
        // Store raw JSON string for JS side
        data.m_128359_("jsonInitData", jsonInitData != null ? jsonInitData : "{}");
        sendAction(PacketClientScriptAction.ActionType.OPEN_HTML_GUI, data);
    }

    /**
     * Read HTML file from the world's scripts directory with traversal protection.
     */
    private String readHtmlFile(String relPath) {
        // Block empty paths, traversal and backslashes
        if (relPath == null || relPath.isEmpty() ||
                relPath.contains("..") || relPath.contains("\\")) {
            // Rejects the path before any file access: null, empty, any "..", even inside a name
            // such as "a..b.html", and any backslash.
            return null;
        }

        // Structure: {world}/customnpcs/scripts/ecmascript/{relPath}
        Path worldDir = player.f_8924_.m_129843_(LevelResource.f_78182_);
        Path scriptsRoot = worldDir.resolve("customnpcs")
                .resolve("scripts")
                .resolve("ecmascript")
                .normalize();
        // After normalizing, startsWith compares whole path elements; an absolute relPath such as
        // "/etc/x" makes resolve return it unchanged, so it fails the check and null is returned.
        Path resolved = scriptsRoot.resolve(relPath).normalize();

        // Ensure resolved path is within scripts directory
        if (!resolved.startsWith(scriptsRoot)) {
            return null;
        }

        try {
            // Any IOException, including a missing file, falls through to a classpath lookup of
            // the same relative path under /assets/quavelio/.
            return Files.readString(resolved, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Fallback: try reading from mod assets (built-in files)
            try {
                InputStream stream = getClass().getResourceAsStream("/assets/quavelio/" + relPath);
                if (stream != null) {
                    String content = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                    stream.close();
                    return content;
                }
            } catch (Exception e1) {
                QuaveLio.LOGGER.debug("Could not read built-in HTML: {}", relPath);
            }
            // Reached when neither the file nor the asset could be read; the resolved disk path is
            // logged.
            QuaveLio.LOGGER.warn("Could not read HTML file: {}", resolved);
            return null;
        }
    }

    /**
     * Inject the cnpc JS bridge into the HTML content.
     * Takes vanilla CompoundTag.
     */
    private String injectBridge(String html, CompoundTag initData) {
        // The tag overload converts to JSON here and then shares the raw-string path.
        String jsonInit = nbtToJson(initData);
        return injectBridgeRawJson(html, jsonInit);
    }

    /**
     * Inject the cnpc JS bridge with raw JSON string.
     */
    private String injectBridgeRawJson(String html, String jsonInitData) {
        // Null or empty input becomes "{}" so the line "initData = %s;" in the script stays valid
        // JavaScript.
        if (jsonInitData == null || jsonInitData.isEmpty()) {
            jsonInitData = "{}";
        }

        // Defines window.cnpc. onEvent registers handlers that _dispatchEvent calls by name;
        // sendEvent, setResult (event "__result") and close only queue data or set a flag. A loop
        // running each animation frame collects the rectangles of data-mc-slot and data-mc-entity
        // elements (t is "i" or "e", zero-size ones skipped), the first data-mc-clip rectangle,
        // queued events and the close flag, then logs "CNPC:" plus the JSON. Repeated layout-only
        // messages are suppressed, events and close are always logged, and the loop stops after
        // close.
        String bridgeScript = """
            <script>
            window.cnpc = {};
            window.cnpc.initData = %s;
            window.cnpc.assetUrl = 'cnpc://';
            window.cnpc._eventHandlers = {};
            window.cnpc._pendingEvents = [];
            window.cnpc._closeRequested = false;
            window.cnpc._lastMsg = '';
            window.cnpc.onEvent = function(name, cb) {
              window.cnpc._eventHandlers[name] = window.cnpc._eventHandlers[name] || [];
              window.cnpc._eventHandlers[name].push(cb);
            };
            window.cnpc._dispatchEvent = function(name, data) {
              var handlers = window.cnpc._eventHandlers[name];
              if(handlers) { for(var i=0;i<handlers.length;i++) { handlers[i](data); } }
            };
            window.cnpc.sendEvent = function(name, data) {
              window.cnpc._pendingEvents.push({n:name,d:data||{}});
            };
            window.cnpc.close = function() {
              window.cnpc._closeRequested = true;
            };
            window.cnpc.setResult = function(data) {
              window.cnpc._pendingEvents.push({n:'__result',d:data||{}});
            };
            (function(){
              function update(){
                var msg = {};
                var any = false;
                var els = document.querySelectorAll('[data-mc-slot],[data-mc-entity]');
                if(els.length > 0){
                  var ov = [];
                  for(var i=0;i<els.length;i++){
                    var el = els[i];
                    var r = el.getBoundingClientRect();
                    if(r.width > 0 && r.height > 0){
                      ov.push({
                        t: el.hasAttribute('data-mc-slot') ? 'i' : 'e',
                        s: parseInt(el.dataset.mcSlot || el.dataset.mcEntity || '0'),
                        x: Math.round(r.left), y: Math.round(r.top),
                        w: Math.round(r.width), h: Math.round(r.height),
                        sc: parseFloat(el.dataset.mcScale || '1') || 1
                      });
                    }
                  }
                  msg.ov = ov;
                  any = true;
                }
                var clipEl = document.querySelector('[data-mc-clip]');
                if(clipEl){
                  var cr = clipEl.getBoundingClientRect();
                  msg.clip = {x:Math.round(cr.left),y:Math.round(cr.top),w:Math.round(cr.width),h:Math.round(cr.height)};
                  any = true;
                }
                if(window.cnpc._pendingEvents.length > 0){
                  msg.ev = window.cnpc._pendingEvents;
                  window.cnpc._pendingEvents = [];
                  any = true;
                }
                if(window.cnpc._closeRequested){
                  msg.cl = true;
                  any = true;
                }
                if(any){
                  var json = JSON.stringify(msg);
                  if(msg.ev || msg.cl || json !== window.cnpc._lastMsg){
                    window.cnpc._lastMsg = json;
                    console.log('CNPC:' + json);
                  }
                }
                if(!window.cnpc._closeRequested) requestAnimationFrame(update);
              }
              requestAnimationFrame(update);
            })();
            </script>
            """.formatted(jsonInitData);

        // Inject into <head> if it exists, otherwise prepend
        int headIdx = html.toLowerCase().indexOf("<head>");
        // The lowercased copy finds the tag in any letter case, but only the bare tag; "<head
        // lang='en'>" falls through to prepending. Example: "<html><HEAD>" gives headIdx 6 and
        // insertAt 12, so the script goes right after the tag.
        if (headIdx >= 0) {
            int insertAt = headIdx + "<head>".length();
            return html.substring(0, insertAt) + "\n" + bridgeScript + html.substring(insertAt);
        }

        // Without a head tag the script goes before the whole document, ahead of any doctype.
        return bridgeScript + html;
    }

    /**
     * Convert vanilla CompoundTag to a JSON string for JavaScript.
     */
    private static String nbtToJson(CompoundTag tag) {
        // A null or empty tag gives "{}"; otherwise keys are written in the order the key set
        // returns them.
        if (tag == null || tag.m_128456_()) return "{}";
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : tag.m_128431_()) {
            if (!first) sb.append(",");
            first = false;
            sb.append("\"").append(escapeJs(key)).append("\":");
            Tag val = tag.m_128423_(key);
            if (val == null) {
                sb.append("null");
            } else {
                // Each value is written using the string that m_7916_ returns, and the branches
                // below decide whether it becomes a number or a quoted string.
                String s = val.m_7916_();
                // Try to output as number
                try {
                    // A trailing b, s, L, f or d is removed and the rest is parsed, so "5b"
                    // becomes 5.0 and "1.5f" becomes 1.5; text without a suffix that still parses,
                    // such as "2.5", is copied unchanged.
                    if (s.endsWith("b") || s.endsWith("s") || s.endsWith("L") || s.endsWith("f") || s.endsWith("d")) {
                        sb.append(Double.parseDouble(s.substring(0, s.length() - 1)));
                    } else {
                        Double.parseDouble(s);
                        sb.append(s);
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as "abc" or a nested compound's form, is
                    // written as a quoted, escaped string.
                    sb.append("\"").append(escapeJs(s)).append("\"");
                }
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Escape a string for safe inclusion in JavaScript.
     */
    private static String escapeJs(String s) {
        return s
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("<", "\\u003c");
    }

    @Override
    public void closeHtmlGui() {
        // Only closes the HTML screen; the overlay records in this object are left as they are.
        sendAction(PacketClientScriptAction.ActionType.CLOSE_HTML_GUI, new CompoundTag());
    }

    @Override
    public void setGuiEscapable(boolean escapable) {
        CompoundTag data = new CompoundTag();
        data.m_128379_("escapable", escapable);
        sendAction(PacketClientScriptAction.ActionType.SET_GUI_ESCAPABLE, data);
    }

    @Override
    public void sendToBrowser(String eventName, CompoundTag data) {
        CompoundTag packet = new CompoundTag();
        packet.m_128359_("event", eventName);
        // A null data tag leaves out the "data" key entirely, whereas the String overload below
        // sends "{}" in that case.
        if (data != null) packet.m_128365_("data", data);
        sendAction(PacketClientScriptAction.ActionType.SEND_TO_BROWSER, packet);
    }

    @Override
    public void sendToBrowser(String eventName, String jsonData) {
        CompoundTag packet = new CompoundTag();
        packet.m_128359_("event", eventName);
        packet.m_128359_("jsonData", jsonData != null ? jsonData : "{}");
        sendAction(PacketClientScriptAction.ActionType.SEND_TO_BROWSER, packet);
    }

    @Override
    public void sendToClient(String channel, CompoundTag data) {
        CompoundTag packet = new CompoundTag();
        // The channel name is always sent, and the data tag only when it is not null.
        packet.m_128359_("channel", channel);
        if (data != null) packet.m_128365_("data", data);
        sendAction(PacketClientScriptAction.ActionType.SEND_TO_CLIENT, packet);
    }

    // ---- Overlay methods (server-side dedup: skip send if data unchanged) ----

    private final Map<String, String> overlayLastData = new HashMap<>();
    /**
     * knownOverlays holds the names opened and not yet closed through this object; overlayLastData
     * holds the last JSON sent to each name by updateOverlay.
     */
    private final Set<String> knownOverlays = new HashSet<>();

    @Override
    public void openOverlay(String name, String relPath, float x, float y, int width, int height, String jsonInitData) {
        // Opens a non-persistent overlay.
        openOverlay(name, relPath, x, y, width, height, jsonInitData, false);
    }

    @Override
    public void openOverlay(String name, String relPath, float x, float y, int width, int height, String jsonInitData, boolean persistent) {
        // If the file cannot be read, nothing is sent and the name is not recorded.
        String htmlContent = readHtmlFile(relPath);
        if (htmlContent == null) {
            QuaveLio.LOGGER.error("Overlay HTML file not found: '{}'", relPath);
            return;
        }

        htmlContent = injectBridgeRawJson(htmlContent, jsonInitData);

        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        data.m_128382_("htmlContent", htmlContent.getBytes(StandardCharsets.UTF_8));
        data.m_128359_("sourceUrl", relPath);
        data.m_128350_("x", x);
        data.m_128350_("y", y);
        data.m_128405_("width", width);
        data.m_128405_("height", height);
        data.m_128359_("jsonInitData", jsonInitData != null ? jsonInitData : "{}");
        data.m_128379_("persistent", persistent);
        sendAction(PacketClientScriptAction.ActionType.OPEN_OVERLAY, data);
        // The name is recorded only after sending. Dropping the stored data means the first update
        // after an open or reopen is always sent, even if it matches the earlier one.
        knownOverlays.add(name);
        overlayLastData.remove(name);
    }

    @Override
    public void updateOverlay(String name, String jsonData) {
        // Server-side dedup: skip if data hasn't changed
        String last = overlayLastData.get(name);
        // Skips only a non-null payload equal to the last one; for example, two calls with
        // {"hp":5} send once. A null payload is never skipped and goes out as "{}".
        if (jsonData != null && jsonData.equals(last)) return;
        // The new payload is stored before sending, so the next identical call is skipped.
        overlayLastData.put(name, jsonData);
        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        data.m_128359_("jsonData", jsonData != null ? jsonData : "{}");
        sendAction(PacketClientScriptAction.ActionType.UPDATE_OVERLAY, data);
    }

    @Override
    public void hideOverlay(String name) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        // knownOverlays is unchanged, so hasOverlay stays true while the overlay is hidden.
        sendAction(PacketClientScriptAction.ActionType.HIDE_OVERLAY, data);
    }

    @Override
    public void showOverlay(String name) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        sendAction(PacketClientScriptAction.ActionType.SHOW_OVERLAY, data);
    }

    @Override
    public void closeOverlay(String name) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        sendAction(PacketClientScriptAction.ActionType.CLOSE_OVERLAY, data);
        // Forgetting the stored data too means that reopening under the same name starts with no
        // dedup history.
        knownOverlays.remove(name);
        overlayLastData.remove(name);
    }

    @Override
    public boolean hasOverlay(String name) {
        // Answers from the server-side record alone; the client is not asked.
        return knownOverlays.contains(name);
    }

    @Override
    public void setOverlayInteractive(String name, boolean interactive) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("name", name);
        data.m_128379_("interactive", interactive);
        sendAction(PacketClientScriptAction.ActionType.SET_OVERLAY_INTERACTIVE, data);
    }

    @Override
    public void closeAllOverlays() {
        sendAction(PacketClientScriptAction.ActionType.CLOSE_ALL_OVERLAYS, new CompoundTag());
        // Both records are cleared along with the client message, so every earlier name reads as
        // unknown afterwards.
        knownOverlays.clear();
        overlayLastData.clear();
    }

    @Override
    public void hideHudElement(String element) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("element", element);
        sendAction(PacketClientScriptAction.ActionType.HIDE_HUD_ELEMENT, data);
    }

    @Override
    public void showHudElement(String element) {
        CompoundTag data = new CompoundTag();
        data.m_128359_("element", element);
        sendAction(PacketClientScriptAction.ActionType.SHOW_HUD_ELEMENT, data);
    }

    @Override
    public void syncScriptsPath() {
        // Uses the same root as readHtmlFile and sends it as an absolute path string.
        Path worldDir = player.f_8924_.m_129843_(LevelResource.f_78182_);
        Path scriptsRoot = worldDir.resolve("customnpcs")
                .resolve("scripts")
                .resolve("ecmascript")
                .normalize();

        CompoundTag data = new CompoundTag();
        data.m_128359_("scriptsPath", scriptsRoot.toAbsolutePath().toString());
        sendAction(PacketClientScriptAction.ActionType.SYNC_SCRIPTS_PATH, data);

        QuaveLio.LOGGER.debug("Synced scripts path to {}: {}", player.m_7755_().getString(), scriptsRoot);
    }

    // ---- Key holding (keys map to the time they were pressed) ----

    private final Map<Integer, Long> heldKeys = new ConcurrentHashMap<>();
    /**
     * heldKeys, declared just above, maps a key code to its press time in milliseconds. The
     * concurrent map and the volatile fields make writes from updateKeyState visible to readers on
     * other threads.
     */
    private volatile String currentScreen = "";
    private volatile boolean inChat = false;

    /**
     * Records a key press or release along with the client's current screen state.
     */
    public void updateKeyState(int keyCode, boolean pressed, String screen, boolean isChat) {
        // A repeated press overwrites the timestamp and restarts the duration; releasing a key
        // that is not held changes nothing. The screen and chat state are overwritten on every
        // call.
        if (pressed) {
            heldKeys.put(keyCode, System.currentTimeMillis());
        } else {
            heldKeys.remove(keyCode);
        }
        this.currentScreen = screen;
        this.inChat = isChat;
    }

    /**
     * No-op; key state uses timestamps and needs no ticking.
     */
    public void tickKeys() {
    }

    @Override
    public boolean isKeyHeld(int keyCode) {
        return heldKeys.containsKey(keyCode);
    }

    @Override
    public int getKeyHoldDuration(int keyCode) {
        // A key held for 1,230 ms gives 24 ticks through integer division; anything under 50 ms
        // gives 0 even though the key is held.
        Long pressedAt = heldKeys.get(keyCode);
        if (pressedAt == null) return 0;
        // Milliseconds converted to ticks (50 ms each)
        return (int) ((System.currentTimeMillis() - pressedAt) / 50);
    }

    @Override
    public boolean isInGui() {
        // An empty screen name means no screen is open, and the initial "" gives false.
        return !currentScreen.isEmpty();
    }

    @Override
    public boolean isTyping() {
        return inChat;
    }

    @Override
    public String getOpenScreen() {
        return currentScreen;
    }

    // ---- Internal helpers ----

    private void sendQuery(PacketClientQuery.QueryType type, CompoundTag params, Consumer<CompoundTag> callback) {
        // A random id per query lets replies to overlapping queries reach their own callbacks.
        UUID queryId = UUID.randomUUID();
        PendingQueryManager.registerQuery(queryId, callback);
        // The callback is registered before the packet is sent, so it is already in place whenever
        // the reply arrives.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketClientQuery(queryId, type, params));
    }

    private void sendAction(PacketClientScriptAction.ActionType type, CompoundTag data) {
        // The PLAYER target sends the packet to this instance's player only.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketClientScriptAction(type, data));
    }
}
