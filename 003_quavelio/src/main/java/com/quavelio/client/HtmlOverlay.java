/*
 * Wraps one MCEF browser that shows inline HTML as a positioned overlay, together with the item
 * and entity slots drawn over it. The constructor only stores settings; initialize() must run
 * first, and it builds a base64 data URL, creates and sizes the browser and fills the item and
 * entity maps from the init JSON. The page reports slot positions, a clip rectangle and events
 * through handleBridgeMessage, which replaces the position list and forwards each event to the
 * server as a packet. The renderer reads the maps and getFadeAlpha each frame, and close()
 * releases the browser so initialize() can run again.
 */
package com.quavelio.client;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import com.quavelio.QuaveLio;
import com.quavelio.network.NetworkHandler;
import com.quavelio.network.PacketClientEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side representation of an HTML overlay.
 * Holds the MCEF browser, positioning data, and entity/item rendering arrays.
 */
@OnlyIn(Dist.CLIENT)
public class HtmlOverlay {

    /**
     * Used in log lines and sent as overlayName with every forwarded event.
     */
    private final String name;
    private final String htmlContent;
    private final String sourceUrl;
    /**
     * Never null, because the constructor substitutes "{}" so both parse methods always have an
     * object to read.
     */
    private final String jsonInitData;

    /**
     * Null before initialize() and after close(), and most methods check for null and then do
     * nothing.
     */
    private MCEFBrowser browser;
    /**
     * Raw position: 0 pins to the edge, a value in (0, 1] is a centered fraction of the screen,
     * and anything else is an absolute offset (see getScreenX).
     */
    private float x, y;
    private int width, height;
    /**
     * Set only when initialize() finds a non-positive dimension, after which checkResize keeps
     * width and height tied to the window.
     */
    private boolean fullScreen;
    private boolean visible = true;
    private boolean persistent;
    private boolean initialized = false;
    private boolean interactive = false;

    /**
     * Frames into the fade; getFadeAlpha resets it to 0 once the first paint is seen.
     */
    private int fadeFrame = 0;
    private boolean hadFirstPaint = false;
    private static final int SKIP_FRAMES = 2; // frames skipped before the fade starts
    /**
     * Length of the fade in calls to getFadeAlpha.
     */
    private static final int FADE_FRAMES = 4;

    /**
     * Starts empty, so the first updateData call with any non-empty payload is always sent.
     */
    private String lastUpdateData = "";
    /**
     * Window size recorded by the last resizeBrowser, which checkResize compares against to detect
     * a change.
     */
    private int lastWindowW = 0, lastWindowH = 0;

    // --- Item/entity rendering ---
    private final Map<Integer, ItemStack> overlayItems = new HashMap<>();
    /**
     * Slot to entity id, filled only for entries that have "entityId" and no "nbt".
     */
    private final Map<Integer, Integer> overlayEntityIds = new HashMap<>();
    /**
     * Slot to entity built from an entry's SNBT.
     */
    private final Map<Integer, Entity> overlayEntities = new HashMap<>();
    private final Map<Integer, BrowserGuiScreen.EntityDisplayOpts> overlayEntityOpts = new HashMap<>();
    /**
     * Replaced wholesale by handleBridgeMessage; a copy-on-write list lets readers iterate a
     * snapshot while that happens.
     */
    private final List<OverlayEntry> overlayPositions = new CopyOnWriteArrayList<>();
    /**
     * Taken from the "clip" field of bridge messages; hasClipRect turns true only when both width
     * and height are positive.
     */
    private float clipX, clipY, clipW, clipH;
    private boolean hasClipRect = false;

    public HtmlOverlay(String name, String htmlContent, String sourceUrl,
                       float x, float y, int width, int height,
                       String jsonInitData, boolean persistent) {
        this.name = name;
        this.htmlContent = htmlContent;
        this.sourceUrl = sourceUrl;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.jsonInitData = jsonInitData != null ? jsonInitData : "{}";
        this.persistent = persistent;
    }

    // --- Lifecycle ---

    public void initialize() {
        // A second call while already set up is a no-op.
        if (initialized || browser != null) return;
        // The browser stays null here, so later events, resizes and texture lookups quietly do
        // nothing.
        if (!MCEF.isInitialized()) {
            QuaveLio.LOGGER.error("Cannot create overlay '{}' — MCEF not initialized", name);
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        // Resolve non-positive dimension = fullscreen
        if (width <= 0) {
            // A non-positive width takes the m_85445_ value; either dimension alone marks the
            // overlay fullscreen.
            width = mc.m_91268_().m_85445_();
            fullScreen = true;
        }
        if (height <= 0) {
            height = mc.m_91268_().m_85446_();
            fullScreen = true;
        }

        // The HTML is encoded as UTF-8 and then base64, so any characters survive inside the data
        // URL; sourceUrl is only logged, never loaded.
        String dataUrl = "data:text/html;base64," +
                Base64.getEncoder().encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8));

        browser = MCEF.createBrowser(dataUrl, true);
        browser.useBrowserControls(false);
        // setFocus(false) = overlay mode (no keyboard forwarding)
        browser.setFocus(false);

        // Suppress cursor changes from the overlay browser
        browser.setCursorChangeListener(cursorID -> {});

        CefFrameRateHelper.setFrameRate(browser);
        // Runs after the dimensions are resolved above, since resizeBrowser skips any non-positive
        // size.
        resizeBrowser();
        // A parse failure in either method is logged and does not stop initialization.
        parseOverlayItems();
        parseOverlayEntities();

        initialized = true;
        // Negative until getFadeAlpha sees the first paint and overwrites it with 0.
        fadeFrame = -SKIP_FRAMES;

        QuaveLio.LOGGER.debug("Overlay '{}' created ({}x{} at {},{}, source: {})",
                name, width, height, x, y, sourceUrl);
    }

    /**
     * Scales the m_85441_/m_85442_ values by the overlay's share of m_85445_/m_85446_; for
     * example, width 200 of 400 gives 0.5, so an m_85441_ of 1600 yields a browser 800 wide. Each
     * side is at least 1.
     */
    private void resizeBrowser() {
        if (browser != null && width > 0 && height > 0) {
            Minecraft mc = Minecraft.m_91087_();
            double ratioW = (double) width / mc.m_91268_().m_85445_();
            double ratioH = (double) height / mc.m_91268_().m_85446_();
            int bw = Math.max(1, (int) (mc.m_91268_().m_85441_() * ratioW));
            int bh = Math.max(1, (int) (mc.m_91268_().m_85442_() * ratioH));
            browser.resize(bw, bh);
            lastWindowW = mc.m_91268_().m_85441_();
            lastWindowH = mc.m_91268_().m_85442_();
        }
    }

    /**
     * Checks if the window was resized and updates fullscreen overlays.
     */
    public void checkResize() {
        // Nothing happens before initialize() or after close().
        if (browser == null || !initialized) return;
        Minecraft mc = Minecraft.m_91087_();
        int ww = mc.m_91268_().m_85441_();
        int wh = mc.m_91268_().m_85442_();
        // Fixed-size overlays still resize here, because their browser size depends on the window
        // ratio.
        if (ww != lastWindowW || wh != lastWindowH) {
            if (fullScreen) {
                width = mc.m_91268_().m_85445_();
                height = mc.m_91268_().m_85446_();
            }
            resizeBrowser();
        }
    }

    /**
     * The screen X offset for rendering the overlay texture.
     * Values in (0, 1] are treated as a fraction of the screen width (centered).
     */
    public int getScreenX() {
        Minecraft mc = Minecraft.m_91087_();
        int screenW = mc.m_91268_().m_85445_();
        // An overlay at least as wide as the screen, or x of 0, sits at 0. With x 0.5, screen 400
        // and width 100, the result is 200 - 50 = 150; x above 1 or below 0 is used as pixels and
        // truncated toward zero.
        if (width >= screenW || x == 0)
            return 0;
        if (x > 0 && x <= 1.0f)
            return (int) (x * screenW - width / 2.0f);
        return (int) x;
    }

    public int getScreenY() {
        Minecraft mc = Minecraft.m_91087_();
        int screenH = mc.m_91268_().m_85446_();
        if (height >= screenH || y == 0)
            return 0;
        // Same rules as getScreenX; with y 1.0, screen 300 and height 60, the result is 300 - 30 =
        // 270.
        if (y > 0 && y <= 1.0f)
            return (int) (y * screenH - height / 2.0f);
        return (int) y;
    }

    // --- Events & data ---

    public void sendEvent(String eventName, String jsonData) {
        if (browser != null) {
            // Only the event name is escaped; jsonData is inlined as JavaScript source and must be
            // a valid expression. Pages without window.cnpc._dispatchEvent ignore the call.
            String js = "if(window.cnpc && window.cnpc._dispatchEvent){" +
                    "window.cnpc._dispatchEvent('" + escapeJs(eventName) + "'," + jsonData + ");}";
            browser.executeJavaScript(js, "", 0);
        }
    }

    /**
     * Sends an overlayUpdate event with the given data. Skips if unchanged.
     */
    public boolean updateData(String jsonData) {
        // The payload is recorded before sending, so an identical later payload is skipped even
        // when the browser was null; a null jsonData throws NullPointerException here.
        if (jsonData.equals(lastUpdateData)) return false;
        lastUpdateData = jsonData;
        sendEvent("overlayUpdate", jsonData);
        return true;
    }

    /**
     * Sends a key press/release event to the overlay browser.
     */
    public void sendKeyAction(String action, int keyCode, String keyName) {
        // The object is inlined as JavaScript, where the quote and backslash escapes from escapeJs
        // are valid inside double-quoted strings.
        String json = "{\"action\":\"" + escapeJs(action) + "\",\"keyCode\":" + keyCode +
                      ",\"key\":\"" + escapeJs(keyName) + "\"}";
        sendEvent("keyAction", json);
    }

    public void close() {
        if (browser != null) {
            // Untracked before close so the paint tracker keeps no entry for a closed browser.
            BrowserPaintTracker.untrack(browser);
            browser.setCursorChangeListener(cursorID -> {});
            browser.close();
            browser = null;
        }
        overlayPositions.clear();
        overlayItems.clear();
        // Clearing both flags lets a later initialize() build a new browser and replay the fade.
        initialized = false;
        hadFirstPaint = false;
        QuaveLio.LOGGER.debug("Overlay '{}' closed", name);
    }

    // --- Overlay item/entity parsing ---

    private void parseOverlayItems() {
        // Any exception, such as init data that is not an object or an element that is not one,
        // ends the whole list; items added before it stay.
        try {
            JsonObject root = JsonParser.parseString(jsonInitData).getAsJsonObject();
            JsonArray items = null;

            // "overlayItems" wins when both arrays are present.
            if (root.has("overlayItems") && root.get("overlayItems").isJsonArray())
                items = root.getAsJsonArray("overlayItems");
            else if (root.has("items") && root.get("items").isJsonArray())
                items = root.getAsJsonArray("items");

            if (items != null) {
                for (JsonElement el : items) {
                    JsonObject obj = el.getAsJsonObject();
                    // A missing slot defaults to the current map size: two unslotted entries get 0
                    // and 1, but one whose stack is skipped leaves its index for the next.
                    // Duplicate slots overwrite.
                    int slot = obj.has("slot") ? obj.get("slot").getAsInt() : overlayItems.size();
                    ItemStack stack = BrowserGuiScreen.parseItemEntry(obj);
                    // Null stacks and those for which m_41619_ is true are not stored.
                    if (stack != null && !stack.m_41619_()) overlayItems.put(slot, stack);
                }
            }
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("No overlay items in overlay '{}' initData: {}", name, e.getMessage());
        }
    }

    /**
     * Display options are stored for every entry even when no entity results, and "nbt" takes
     * precedence over "entityId".
     */
    private void parseOverlayEntities() {
        try {
            JsonObject root = JsonParser.parseString(jsonInitData).getAsJsonObject();
            JsonArray entities = null;

            if (root.has("overlayEntities") && root.get("overlayEntities").isJsonArray())
                entities = root.getAsJsonArray("overlayEntities");

            if (entities != null) {
                for (JsonElement el : entities) {
                    JsonObject obj = el.getAsJsonObject();
                    // Defaulting to the larger of the two map sizes keeps unslotted NBT and id
                    // entries from sharing a slot number.
                    int slot = obj.has("slot") ? obj.get("slot").getAsInt()
                            : Math.max(overlayEntityIds.size(), overlayEntities.size());

                    BrowserGuiScreen.EntityDisplayOpts opts = new BrowserGuiScreen.EntityDisplayOpts();
                    if (obj.has("rotation")) opts.rotation = obj.get("rotation").getAsInt();
                    if (obj.has("followCursor")) opts.followCursor = obj.get("followCursor").getAsBoolean();
                    if (obj.has("animate")) opts.animate = obj.get("animate").getAsBoolean();
                    overlayEntityOpts.put(slot, opts);

                    if (obj.has("nbt")) {
                        String snbt = obj.get("nbt").getAsString();
                        try {
                            CompoundTag tag = TagParser.m_129359_(snbt);
                            Minecraft mc = Minecraft.m_91087_();
                            // With no f_91073_ value the NBT entry is skipped without a log line.
                            if (mc.f_91073_ != null) {
                                Entity created = EntityType.m_20642_(tag, mc.f_91073_).orElse(null);
                                if (created != null) overlayEntities.put(slot, created);
                            }
                        } catch (Exception ex) {
                            // An NBT failure is logged for that slot only, and the loop goes on to
                            // the next entry.
                            QuaveLio.LOGGER.error("[EntityOverlay] Overlay '{}' failed to parse entity NBT for slot {}: {}",
                                    name, slot, ex.getMessage());
                        }
                    } else if (obj.has("entityId")) {
                        overlayEntityIds.put(slot, obj.get("entityId").getAsInt());
                    }
                }
            }
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("No overlay entities in overlay '{}' initData: {}", name, e.getMessage());
        }
    }

    // --- Bridge message handling ---

    /**
     * Parses an overlay bridge message and updates local positions/events.
     */
    public void handleBridgeMessage(String json) {
        // All three sections share one try, so a malformed "ov" also skips "clip" and "ev" in the
        // same message.
        try {
            JsonObject msg = JsonParser.parseString(json).getAsJsonObject();

            if (msg.has("ov")) {
                JsonArray arr = msg.getAsJsonArray("ov");
                // Built separately and swapped in only after the whole array parses, so a bad
                // element leaves the previous positions intact.
                List<OverlayEntry> newPositions = new ArrayList<>();
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    OverlayEntry entry = new OverlayEntry();
                    // "i" or a missing type means item, and any other value means entity. Defaults
                    // are slot 0, origin 0,0, a 16 by 16 box and scale 1.
                    String t = obj.has("t") ? obj.get("t").getAsString() : "i";
                    entry.type = "i".equals(t) ? "item" : "entity";
                    entry.slot = obj.has("s") ? obj.get("s").getAsInt() : 0;
                    entry.x = obj.has("x") ? obj.get("x").getAsFloat() : 0;
                    entry.y = obj.has("y") ? obj.get("y").getAsFloat() : 0;
                    entry.w = obj.has("w") ? obj.get("w").getAsFloat() : 16;
                    entry.h = obj.has("h") ? obj.get("h").getAsFloat() : 16;
                    entry.scale = obj.has("sc") ? obj.get("sc").getAsFloat() : 1.0f;
                    newPositions.add(entry);
                }
                overlayPositions.clear();
                overlayPositions.addAll(newPositions);
            }

            if (msg.has("clip")) {
                JsonObject clip = msg.getAsJsonObject("clip");
                clipX = clip.has("x") ? clip.get("x").getAsFloat() : 0;
                clipY = clip.has("y") ? clip.get("y").getAsFloat() : 0;
                clipW = clip.has("w") ? clip.get("w").getAsFloat() : 0;
                clipH = clip.has("h") ? clip.get("h").getAsFloat() : 0;
                // Missing fields read as 0, so a clip object without w or h turns clipping off.
                hasClipRect = clipW > 0 && clipH > 0;
            }

            if (msg.has("ev")) {
                JsonArray events = msg.getAsJsonArray("ev");
                for (JsonElement evEl : events) {
                    JsonObject evt = evEl.getAsJsonObject();
                    String evName = evt.has("n") ? evt.get("n").getAsString() : "";
                    // "d" is turned back into JSON text, and a missing one becomes "{}".
                    String evData = evt.has("d") ? evt.get("d").toString() : "{}";
                    String overlayName = this.name;
                    // Sending is deferred through execute on the client instance instead of
                    // running on the thread that delivered the bridge message.
                    Minecraft.m_91087_().execute(() -> {
                        CompoundTag pkt = new CompoundTag();
                        pkt.m_128359_("eventName", evName);
                        pkt.m_128359_("eventData", evData);
                        pkt.m_128359_("overlayName", overlayName);
                        // Every event becomes an "overlayEvent" packet carrying its name, its data
                        // text and this overlay's name.
                        NetworkHandler.CHANNEL.sendToServer(
                                new PacketClientEvent("overlayEvent", pkt));
                    });
                }
            }

        } catch (Exception e) {
            QuaveLio.LOGGER.debug("Overlay '{}' bridge message parse error: {}", name, e.getMessage());
        }
    }

    // --- Getters for renderer ---

    public Map<Integer, ItemStack> getOverlayItems() { return overlayItems; }
    /**
     * These return the live fields, not copies, so the renderer sees later parses and bridge
     * updates.
     */
    public Map<Integer, Integer> getOverlayEntityIds() { return overlayEntityIds; }
    public Map<Integer, Entity> getOverlayEntities() { return overlayEntities; }
    public Map<Integer, BrowserGuiScreen.EntityDisplayOpts> getOverlayEntityOpts() { return overlayEntityOpts; }
    public List<OverlayEntry> getOverlayPositions() { return overlayPositions; }
    public boolean hasClipRect() { return hasClipRect; }
    public float getClipX() { return clipX; }
    public float getClipY() { return clipY; }
    public float getClipW() { return clipW; }
    public float getClipH() { return clipH; }

    /**
     * Position entry deserialized from browser JSON.
     */
    static class OverlayEntry {
        /**
         * handleBridgeMessage only ever sets "item" or "entity".
         */
        String type; // "item" or "entity"
        int slot;
        float x, y, w, h;
        float scale = 1.0f;
    }

    public String getName() { return name; }
    public MCEFBrowser getBrowser() { return browser; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isVisible() { return visible; }

    /**
     * Fade-in: quadratic, 0→255 over {@link #FADE_FRAMES} frames.
     * Returns 0 until the browser has received its first paint.
     */
    public int getFadeAlpha() {
        // Skip all rendering until real content is painted
        if (!hadFirstPaint) {
            // The fade advances once per call, not per real frame. With FADE_FRAMES 4, successive
            // calls after first paint give t = 0.25, 0.5, 0.75, 1 and alphas 15, 63, 143, 255.
            if (browser != null && BrowserPaintTracker.hasReceivedPaint(browser)) {
                hadFirstPaint = true;
                fadeFrame = 0;
            } else {
                return 0;
            }
        }
        // Once reached, full opacity holds without advancing the counter.
        if (fadeFrame >= FADE_FRAMES) return 255;
        fadeFrame++;
        float t = fadeFrame / (float) FADE_FRAMES;
        return (int) (255 * (t * t)); // quadratic
    }
    public boolean isPersistent() { return persistent; }
    public boolean isInitialized() { return initialized; }
    public String getSourceUrl() { return sourceUrl; }
    public String getJsonInitData() { return jsonInitData; }
    public float getRawX() { return x; }
    public float getRawY() { return y; }

    public void setVisible(boolean visible) { this.visible = visible; }

    /**
     * Takes effect at the next getScreenX/getScreenY call; the browser is not resized.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Returns true if the overlay is in interactive mode. */
    public boolean isInteractive() { return interactive; }

    /**
     * Sets the overlay interactive mode.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * fullScreen is left unchanged, so a fullscreen overlay takes the window size again on the
     * next window change; a non-positive size skips the browser resize.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        resizeBrowser();
    }

    /**
     * Returns 0 when no browser or renderer exists.
     */
    public int getTextureID() {
        if (browser != null && browser.getRenderer() != null) {
            return browser.getRenderer().getTextureID();
        }
        return 0;
    }

    /**
     * Null becomes empty. Backslashes are doubled first so the backslashes added by later
     * replacements are not doubled again; for example it's becomes it\'s.
     */
    private static String escapeJs(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }
}
