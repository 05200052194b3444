/*
 * Shows an HTML page in an embedded MCEF (Chromium) browser that fills a client screen, and draws
 * items and entities over the page where the page says to. The constructor parses the init JSON
 * into slot-keyed item stacks, entities and display options. On first setup, the HTML is loaded as
 * a base64 data URI and the browser is sized in scaled pixels. The page talks back through console
 * messages prefixed "CNPC:". One shared display handler routes each message to this screen or to a
 * matching HtmlOverlay, and the message can update overlay positions, the clip rect, server events
 * or closing. Each frame pumps the CEF loop, draws the browser texture as a full-screen quad, then
 * draws the overlays. Input is forwarded to the browser, and server events reach the page through
 * executeJavaScript.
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
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import noppes.npcs.client.gui.custom.components.CustomGuiEntityDisplay;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefDisplayHandler;

/**
 * One screen owns at most one browser at a time; the static activeScreen and the shared display
 * handler tie the most recently set-up instance to console-message routing.
 */
@OnlyIn(Dist.CLIENT)
public class BrowserGuiScreen extends Screen {

    private final String htmlContent;
    /**
     * Written to debug logs and sent as "source" in the htmlGuiClosed packet when the screen
     * closes with a live browser.
     */
    private final String sourceUrl;
    private final int requestedWidth;
    private final int requestedHeight;
    /**
     * Never null: the constructor substitutes "{}" so both parse passes see an empty object rather
     * than failing on null.
     */
    private final String jsonInitData;

    /**
     * Created lazily by m_7856_ and set back to null by m_7379_ or destroySilently; every input,
     * render and JS method checks it for null, so they do nothing (or fall back to super) before
     * creation and after teardown.
     */
    private MCEFBrowser browser;

    /** The currently active (most recently opened) screen. */
    private static volatile BrowserGuiScreen activeScreen = null;
    /**
     * Static, so it is shared by every instance; it keeps repeated setups from adding a second
     * display handler to the same MCEF client.
     */
    private static boolean handlerRegistered = false;

    /** Overlay items parsed from the initData JSON {@code overlayItems} array. */
    private final Map<Integer, ItemStack> overlayItems = new HashMap<>();
    /** Overlay entity IDs for entity display slots (entityId lookup). */
    private final Map<Integer, Integer> overlayEntityIds = new HashMap<>();
    /** Overlay entities parsed from NBT data via EntityType.m_20642_. */
    private final Map<Integer, Entity> overlayEntities = new HashMap<>();
    /** Per-slot display options for entity overlays. */
    private final Map<Integer, EntityDisplayOpts> overlayEntityOpts = new HashMap<>();

    /** Clipping rectangle in browser pixels. */
    private float clipX, clipY, clipW, clipH;
    /**
     * True only when the last "clip" message had both width and height above zero; renderOverlays
     * applies a scissor only while this holds.
     */
    private boolean hasClipRect = false;

    /** Overlay positions updated live via the bridge. */
    private final List<OverlayEntry> overlayPositions = new CopyOnWriteArrayList<>();

    /**
     * One position report from the page, in browser pixels; renderOverlays divides each coordinate
     * by the scale factor before drawing.
     */
    private static class OverlayEntry {
        /**
         * handleBridgeMessage maps "t":"i" (or a missing "t") to "item" and any other value to
         * "entity".
         */
        String type; // "item" or "entity"
        int slot;
        float x, y, w, h;
        /**
         * Values other than 1 that are above zero switch item drawing to a centered, scaled pose;
         * 1 or anything at or below zero draws the item at its natural 16 pixel size.
         */
        float scale = 1.0f;
    }

    /** Entity display options parsed from the overlayEntities JSON. */
    static class EntityDisplayOpts {
        /**
         * Defaults apply for any key absent from the entry, and also for slots with no parsed
         * options at all, via getOrDefault in renderOverlays.
         */
        int rotation = 180;
        boolean followCursor = true;
        boolean animate = true;
    }

    /**
     * When false, the escape key is still consumed by m_7933_ but no longer closes the screen.
     */
    boolean escapable = true;

    // ========================================================================
    // Construction
    // ========================================================================

    /**
     * Create a new browser GUI screen.
     *
     * @param htmlContent  full HTML document string, loaded as a data URI
     * @param sourceUrl    source identifier, used for logging and the close event
     * @param width        requested width in GUI pixels
     * @param height       requested height in GUI pixels
     * @param jsonInitData JSON string for {@code cnpc.initData}
     */
    public BrowserGuiScreen(String htmlContent, String sourceUrl, int width, int height, String jsonInitData) {
        // Title text is fixed; the page's own content is what the player sees.
        super(Component.m_237113_("CNPC HTML GUI"));
        this.htmlContent = htmlContent;
        this.sourceUrl = sourceUrl;
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.jsonInitData = jsonInitData != null ? jsonInitData : "{}";
        // Both passes read the same jsonInitData string independently, so a failure in one leaves
        // the other's results intact.
        parseOverlayItems();
        parseOverlayEntities();
    }

    // ========================================================================
    // Screen lifecycle
    // ========================================================================

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Without MCEF the browser is never created, so rendering keeps showing the loading text
        // and all input falls through to super.
        if (!MCEF.isInitialized()) {
            QuaveLio.LOGGER.error("Cannot create browser - MCEF not initialized");
            return;
        }

        // The null check means a repeated call to this method reuses the existing browser instead
        // of opening a second one.
        if (browser == null) {
            // Base64 keeps characters such as '#' or '%' in the HTML from being read as URI
            // syntax.
            String dataUrl = "data:text/html;base64," +
                    Base64.getEncoder().encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8));
            browser = MCEF.createBrowser(dataUrl, true);
            browser.useBrowserControls(false);
            CefFrameRateHelper.setFrameRate(browser);
            // The newest screen takes over routing; a previously active screen stops receiving
            // unmatched console messages.
            activeScreen = this;

            ensureHandlerRegistered();

            // Needs f_96543_ and f_96544_ already set by super; if either is zero, the resize is
            // skipped.
            resizeBrowser();

            QuaveLio.LOGGER.debug("Browser created for: {}", sourceUrl);
        }
    }

    /**
     * Reads "overlayItems", or "items" if the first key is absent or not an array. A default slot
     * is the current map size, so three unslotted valid entries land in slots 0, 1 and 2, but an
     * entry rejected as empty does not advance the count, and an explicit slot can be overwritten
     * by a later entry.
     */
    private void parseOverlayItems() {
        try {
            JsonObject root = JsonParser.parseString(jsonInitData).getAsJsonObject();
            JsonArray items = null;
            if (root.has("overlayItems") && root.get("overlayItems").isJsonArray()) {
                items = root.getAsJsonArray("overlayItems");
            } else if (root.has("items") && root.get("items").isJsonArray()) {
                items = root.getAsJsonArray("items");
            }
            if (items == null) return;

            for (JsonElement el : items) {
                JsonObject obj = el.getAsJsonObject();
                // Example: after slots 5 and 0 are filled, an entry without "slot" gets slot 2,
                // the map size.
                int slot = obj.has("slot") ? obj.get("slot").getAsInt() : overlayItems.size();
                ItemStack stack = parseItemEntry(obj);
                // Empty stacks, including the fallback that parseItemEntry returns, are left out
                // so the slot stays unset.
                if (stack != null && !stack.m_41619_()) {
                    overlayItems.put(slot, stack);
                }
            }
        } catch (Exception e) {
            // Any failure (bad JSON, an element that is not an object, a non-numeric slot) stops
            // the loop, but entries stored before it are kept.
            QuaveLio.LOGGER.debug("No overlay items in initData: {}", e.getMessage());
        }
    }

    private void parseOverlayEntities() {
        try {
            JsonObject root = JsonParser.parseString(jsonInitData).getAsJsonObject();
            JsonArray entities = null;
            if (root.has("overlayEntities") && root.get("overlayEntities").isJsonArray()) {
                entities = root.getAsJsonArray("overlayEntities");
            }
            if (entities == null) return;

            for (JsonElement el : entities) {
                JsonObject obj = el.getAsJsonObject();
                // The default slot counts both entity maps but not overlayEntityOpts. With one NBT
                // entity and one id entry stored, the next unslotted entry gets slot 1, not 2,
                // because the maximum of the two sizes is used.
                int slot = obj.has("slot") ? obj.get("slot").getAsInt()
                        : Math.max(overlayEntityIds.size(), overlayEntities.size());

                // Parse display opts
                EntityDisplayOpts opts = new EntityDisplayOpts();
                if (obj.has("rotation")) opts.rotation = obj.get("rotation").getAsInt();
                if (obj.has("followCursor")) opts.followCursor = obj.get("followCursor").getAsBoolean();
                if (obj.has("animate")) opts.animate = obj.get("animate").getAsBoolean();
                // Options are stored before and regardless of whether an entity is later created
                // for the slot.
                overlayEntityOpts.put(slot, opts);

                // Try NBT SNBT parsing first
                if (obj.has("nbt")) {
                    String snbt = obj.get("nbt").getAsString();
                    try {
                        // A parse or creation failure is logged per slot and does not stop the
                        // remaining entries.
                        CompoundTag tag = TagParser.m_129359_(snbt);
                        Minecraft mc = Minecraft.m_91087_();
                        if (mc.f_91073_ != null) {
                            Entity created = EntityType.m_20642_(tag, mc.f_91073_).orElse(null);
                            if (created != null) {
                                overlayEntities.put(slot, created);
                                QuaveLio.LOGGER.info("[EntityOverlay] Created entity from NBT slot={} type={}",
                                        slot, created.m_6095_().m_147048_());
                            }
                        }
                    } catch (Exception ex) {
                        QuaveLio.LOGGER.error("[EntityOverlay] Failed to parse entity NBT for slot {}: {}", slot, ex.getMessage());
                    }
                }

                // Fallback: entityId lookup
                if (!obj.has("nbt") && obj.has("entityId")) {
                    int eid = obj.get("entityId").getAsInt();
                    overlayEntityIds.put(slot, eid);
                }
            }
        } catch (Exception e) {
            QuaveLio.LOGGER.debug("No overlay entities in initData: {}", e.getMessage());
        }
    }

    /**
     * Tries the "nbt" SNBT first; if that throws, it falls through to the "item" id with "count"
     * defaulting to 1. If neither yields a stack, f_41583_ is returned, which callers treat as
     * empty. An id that the registry resolves to f_41852_ is treated as unknown and also gives the
     * fallback.
     */
    static ItemStack parseItemEntry(JsonObject obj) {
        if (obj.has("nbt")) {
            try {
                String snbt = obj.get("nbt").getAsString();
                CompoundTag tag = TagParser.m_129359_(snbt);
                return ItemStack.m_41712_(tag);
            } catch (Exception e) {
                QuaveLio.LOGGER.debug("Failed to parse item SNBT: {}", e.getMessage());
            }
        }
        if (obj.has("item")) {
            String itemId = obj.get("item").getAsString();
            int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
            ResourceLocation rl = ResourceLocation.m_135820_(itemId);
            if (rl != null) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
                if (item != Items.f_41852_) {
                    return new ItemStack(item, count);
                }
            }
        }
        return ItemStack.f_41583_;
    }

    // ========================================================================
    // Display handler
    // ========================================================================

    static void ensureHandlerRegistered() {
        // Static and shared across instances: one handler on the MCEF client sees console output
        // from every browser, including those owned by HtmlOverlay instances.
        if (handlerRegistered) return;
        try {
            MCEF.getClient().addDisplayHandler(new CefDisplayHandler() {
                @Override public void onAddressChange(CefBrowser b, CefFrame f, String u) {}
                @Override public void onTitleChange(CefBrowser b, String t) {}
                @Override public boolean onTooltip(CefBrowser b, String t) { return false; }
                @Override public void onStatusMessage(CefBrowser b, String v) {}

                @Override
                public boolean onConsoleMessage(CefBrowser b, CefSettings.LogSeverity level,
                                                String message, String source, int line) {
                    // The 5-character "CNPC:" prefix is stripped; everything after it must be a
                    // JSON object for handleBridgeMessage to act on it.
                    if (message != null && message.startsWith("CNPC:")) {
                        String payload = message.substring(5);
                        // Route to preferred target: Screen first, then Overlay
                        BrowserGuiScreen screen = activeScreen;
                        // An exact match on the active screen's own browser is tried first, before
                        // the overlays.
                        if (screen != null && screen.browser != null && screen.browser == b) {
                            screen.handleBridgeMessage(payload);
                            return true;
                        }
                        // Overlay browsers are matched by identity; the first match takes the
                        // message.
                        for (HtmlOverlay overlay : OverlayManager.getActiveOverlays()) {
                            if (overlay.getBrowser() == b) {
                                overlay.handleBridgeMessage(payload);
                                return true;
                            }
                        }
                        // Fallback: try global screen
                        if (screen != null) {
                            screen.handleBridgeMessage(payload);
                            return true;
                        }
                        return false;
                    }
                    return false;
                }

                @Override public boolean onCursorChange(CefBrowser b, int t) { return false; }
            });
            handlerRegistered = true;
            QuaveLio.LOGGER.debug("Registered CNPC display handler on MCEF client");
        } catch (Exception e) {
            QuaveLio.LOGGER.error("Failed to register display handler: {}", e.getMessage());
        }
    }

    /**
     * Handles the optional keys "ov", "clip", "ev" and "cl", in that order. Every exception is
     * swallowed, so a malformed field abandons that field and all later ones in the same message,
     * while earlier ones have already taken effect.
     */
    private void handleBridgeMessage(String json) {
        try {
            JsonObject msg = JsonParser.parseString(json).getAsJsonObject();

            // Handle overlay positions from bridge
            if (msg.has("ov")) {
                JsonArray arr = msg.getAsJsonArray("ov");
                // Entries are built into a separate list first, so a bad entry throws before the
                // current positions are cleared.
                List<OverlayEntry> newPositions = new ArrayList<>();
                for (JsonElement el : arr) {
                    JsonObject obj = el.getAsJsonObject();
                    OverlayEntry entry = new OverlayEntry();
                    // A missing "t" counts as "i"; for example, {"t":"e","s":2} becomes an entity
                    // entry for slot 2.
                    entry.type = "i".equals(obj.has("t") ? obj.get("t").getAsString() : "i") ? "item" : "entity";
                    entry.slot = obj.has("s") ? obj.get("s").getAsInt() : 0;
                    entry.x = obj.has("x") ? obj.get("x").getAsFloat() : 0;
                    entry.y = obj.has("y") ? obj.get("y").getAsFloat() : 0;
                    // Width and height default to 16, the natural item size, so an item with only
                    // x and y draws unshifted at that point.
                    entry.w = obj.has("w") ? obj.get("w").getAsFloat() : 16;
                    entry.h = obj.has("h") ? obj.get("h").getAsFloat() : 16;
                    entry.scale = obj.has("sc") ? obj.get("sc").getAsFloat() : 1.0f;
                    newPositions.add(entry);
                }
                overlayPositions.clear();
                overlayPositions.addAll(newPositions);
            }

            // Handle clipping rect
            if (msg.has("clip")) {
                JsonObject clip = msg.getAsJsonObject("clip");
                clipX = clip.has("x") ? clip.get("x").getAsFloat() : 0;
                clipY = clip.has("y") ? clip.get("y").getAsFloat() : 0;
                clipW = clip.has("w") ? clip.get("w").getAsFloat() : 0;
                clipH = clip.has("h") ? clip.get("h").getAsFloat() : 0;
                // Sending a clip with zero or negative width or height turns clipping off again.
                hasClipRect = clipW > 0 && clipH > 0;
            }

            // Handle events from JS -> server
            if (msg.has("ev")) {
                JsonArray events = msg.getAsJsonArray("ev");
                for (JsonElement el : events) {
                    JsonObject evt = el.getAsJsonObject();
                    String name = evt.has("n") ? evt.get("n").getAsString() : "";
                    // "d" is re-serialized as JSON text with toString, so objects, arrays and
                    // primitives all travel as strings; an absent "d" becomes "{}".
                    String data = evt.has("d") ? evt.get("d").toString() : "{}";
                    // Queued onto the client's main-thread executor, so the packet is sent from
                    // the client thread rather than from the CEF callback.
                    Minecraft.m_91087_().execute(() -> {
                        CompoundTag pkt = new CompoundTag();
                        pkt.m_128359_("eventName", name);
                        pkt.m_128359_("eventData", data);
                        NetworkHandler.CHANNEL.sendToServer(new PacketClientEvent("htmlGuiEvent", pkt));
                    });
                }
            }

            // Handle close from JS
            if (msg.has("cl") && msg.get("cl").getAsBoolean()) {
                // Closing is queued the same way, so it runs on the client thread.
                Minecraft.m_91087_().execute(this::m_7379_);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Converts scaled coordinates to browser pixels by multiplying and truncating; 100.6 at scale
     * 2 becomes 201.
     */
    private int mouseX(double x) { return (int) (x * f_96541_.m_91268_().m_85449_()); }
    private int mouseY(double y) { return (int) (y * f_96541_.m_91268_().m_85449_()); }

    /**
     * Sizes the browser to the screen times the scale factor; for example, 427 by 240 at scale 3
     * gives 1281 by 720. Skipped until the screen has a non-zero size.
     */
    private void resizeBrowser() {
        if (browser != null && f_96543_ > 0 && f_96544_ > 0) {
            double scale = f_96541_.m_91268_().m_85449_();
            int bw = (int) (f_96543_ * scale);
            int bh = (int) (f_96544_ * scale);
            browser.resize(bw, bh);
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
    }

    // ========================================================================
    // Rendering
    // ========================================================================

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        try {
            // The CEF message loop is pumped once per frame here; without it, page painting and
            // console callbacks would not progress. Failures are ignored.
            MCEF.getApp().getHandle().N_DoMessageLoopWork();
        } catch (Exception ignored) {}

        // Until the tracker reports a first paint, the texture is not sampled and the loading text
        // is shown instead.
        if (browser != null && BrowserPaintTracker.hasReceivedPaint(browser)) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            RenderSystem.setShader(GameRenderer::m_172820_);
            // Binds the browser's texture for the quad below.
            RenderSystem.setShaderTexture(0, browser.getRenderer().getTextureID());

            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder buffer = tesselator.m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS,
                    com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85819_);
            // Four corners cover the whole screen. The texture v runs from 0 at the top edge to 1
            // at the bottom, so the page is not drawn upside down.
            buffer.m_5483_(0, f_96544_, 0).m_7421_(0, 1).m_6122_(255, 255, 255, 255).m_5752_();
            buffer.m_5483_(f_96543_, f_96544_, 0).m_7421_(1, 1).m_6122_(255, 255, 255, 255).m_5752_();
            buffer.m_5483_(f_96543_, 0, 0).m_7421_(1, 0).m_6122_(255, 255, 255, 255).m_5752_();
            buffer.m_5483_(0, 0, 0).m_7421_(0, 0).m_6122_(255, 255, 255, 255).m_5752_();
            tesselator.m_85914_();

            // Unbinds the texture and restores blend and depth state for whatever draws next,
            // including the overlays and super's widgets.
            RenderSystem.setShaderTexture(0, 0);
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();

            // Render overlay items and entities on top of the browser
            renderOverlays(graphics, mouseX, mouseY);
        } else {
            // Show a temporary message until the first paint arrives
            graphics.m_280137_(f_96547_, "Loading browser...", f_96543_ / 2, f_96544_ / 2, 0xFFAA00);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Page coordinates are in browser pixels and are divided by the scale factor; x=300 at scale 2
     * draws at 150. The hovered item's tooltip is drawn after all entries and after the scissor is
     * removed, so it is never clipped.
     */
    private void renderOverlays(GuiGraphics graphics, int mouseX, int mouseY) {
        if (overlayPositions.isEmpty()) return;

        double scale = f_96541_.m_91268_().m_85449_();
        String hoveredTooltip = null;
        ItemStack hoveredStack = null;

        // Apply scissor clipping
        boolean clipping = hasClipRect;
        if (clipping) {
            // The clip rect is converted the same way, and its far corner is derived from the
            // converted width and height.
            int cx = (int) (clipX / scale);
            int cy = (int) (clipY / scale);
            int cw = (int) (clipW / scale);
            int ch = (int) (clipH / scale);
            graphics.m_280588_(cx, cy, cx + cw, cy + ch);
        }

        for (OverlayEntry entry : overlayPositions) {
            if ("item".equals(entry.type)) {
                ItemStack stack = overlayItems.get(entry.slot);
                if (stack == null || stack.m_41619_()) continue;

                int ix = (int) (entry.x / scale);
                int iy = (int) (entry.y / scale);
                int iw = (int) (entry.w / scale);
                int ih = (int) (entry.h / scale);

                float sc = entry.scale;
                // Scaled path: translates to the box center and scales, then draws at -8,-8 so the
                // 16 pixel item is centered. A 40 by 40 box at 100,100 centers at 120,120.
                if (sc != 1.0f && sc > 0) {
                    int cx = ix + iw / 2;
                    int cy = iy + ih / 2;
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(cx, cy, 0);
                    graphics.m_280168_().m_85841_(sc, sc, 1.0f);
                    graphics.m_280480_(stack, -8, -8);
                    graphics.m_280370_(f_96547_, stack, -8, -8);
                    graphics.m_280168_().m_85849_();
                } else {
                    // Centers a 16 pixel item in the box: a 32 wide box offsets it by 8, and a 10
                    // wide box by -3.
                    int renderX = ix + (iw - 16) / 2;
                    int renderY = iy + (ih - 16) / 2;
                    graphics.m_280480_(stack, renderX, renderY);
                    graphics.m_280370_(f_96547_, stack, renderX, renderY);
                }

                // Check hovered item for tooltip
                if (mouseX >= ix && mouseX < ix + iw && mouseY >= iy && mouseY < iy + ih) {
                    hoveredStack = stack;
                }
            } else if ("entity".equals(entry.type)) {
                // An entity built from NBT takes precedence; otherwise the slot's stored id is
                // looked up in mc.f_91073_ on every frame, and a missing entity is skipped
                // silently.
                Entity entity = overlayEntities.get(entry.slot);
                if (entity == null) {
                    Integer entityId = overlayEntityIds.get(entry.slot);
                    if (entityId != null && f_96541_.f_91073_ != null) {
                        entity = f_96541_.f_91073_.m_6815_(entityId);
                    }
                }
                if (entity != null) {
                    int ex = (int) (entry.x / scale);
                    int ey = (int) (entry.y / scale);
                    int ew = (int) (entry.w / scale);
                    int eh = (int) (entry.h / scale);

                    // Scale entity to fit the overlay height
                    float entityScale = eh / 55.0f;
                    EntityDisplayOpts opts = overlayEntityOpts.getOrDefault(entry.slot, new EntityDisplayOpts());

                    // Freeze animation if animate=false
                    float savedLimbSpeed = 0f;
                    float savedAtkTime = 0f;
                    boolean isLiving = entity instanceof LivingEntity;
                    LivingEntity living = isLiving ? (LivingEntity) entity : null;
                    // For a living entity with animate=false, two animation values are saved,
                    // zeroed for this one draw, then restored, so the world copy is left as it
                    // was.
                    if (!opts.animate && isLiving) {
                        savedLimbSpeed = living.f_267362_.m_267731_();
                        savedAtkTime = living.f_20921_;
                        living.f_267362_.m_267771_(0.0f);
                        living.f_20921_ = 0.0f;
                    }

                    // Use drawEntity with rotation and followCursor options
                    try {
                        CustomGuiEntityDisplay.drawEntity(graphics, entity, ew / 2, eh, entityScale,
                                opts.rotation, mouseX, mouseY, ex, ey,
                                opts.followCursor);
                    } catch (NoSuchMethodError e) {
                        // Fall back to the overload without the followCursor param
                        CustomGuiEntityDisplay.drawEntity(graphics, entity, ew / 2, eh, entityScale,
                                opts.rotation, mouseX, mouseY, ex, ey);
                    } catch (Exception e) {
                        // Ignore render errors for individual entities
                    }

                    // Restore animation state
                    if (!opts.animate && isLiving) {
                        living.f_267362_.m_267771_(savedLimbSpeed);
                        living.f_20921_ = savedAtkTime;
                    }
                }
            }
        }

        // Pop clipping
        if (clipping) {
            // Both branches remove the scissor; the tooltip is drawn only after that, so it can
            // extend past the clip rect.
            if (hoveredStack != null) {
                graphics.m_280618_();
                graphics.m_280153_(f_96547_, hoveredStack, mouseX, mouseY);
            } else {
                graphics.m_280618_();
            }
        } else if (hoveredStack != null) {
            graphics.m_280153_(f_96547_, hoveredStack, mouseX, mouseY);
        }
    }

    // ========================================================================
    // Input passthrough to browser
    // ========================================================================

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A press also focuses the browser so that later key events reach the page; the event is
        // consumed and super never sees it.
        if (browser != null) {
            browser.sendMousePress(mouseX(mouseX), mouseY(mouseY), button);
            browser.setFocus(true);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (browser != null) {
            browser.sendMouseRelease(mouseX(mouseX), mouseY(mouseY), button);
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Moves are forwarded only while a browser exists; with none, nothing happens.
     */
    public void m_94757_(double mouseX, double mouseY) {
        if (browser != null) {
            browser.sendMouseMove(mouseX(mouseX), mouseY(mouseY));
        }
    }

    /**
     * Drags are sent as plain moves; the button and drag deltas are not passed on, since the
     * browser already tracks the held button from the press.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (browser != null) {
            browser.sendMouseMove(mouseX(mouseX), mouseY(mouseY));
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (browser != null) {
            // The delta goes in as vertical scroll, with 0 for horizontal.
            browser.sendMouseWheel(mouseX(mouseX), mouseY(mouseY), delta, 0);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key code 256 is always consumed and never reaches the page; it closes the screen only
        // while escapable is true.
        if (keyCode == 256 /* GLFW_KEY_ESCAPE */) {
            if (escapable) {
                m_7379_();
            }
            return true;
        }
        if (browser != null) {
            browser.sendKeyPress(keyCode, scanCode, modifiers);
            browser.setFocus(true);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (browser != null) {
            browser.sendKeyRelease(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // A zero code point is rejected before it can reach the browser.
        if (codePoint == 0) return false;
        if (browser != null) {
            browser.sendKeyTyped(codePoint, modifiers);
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    // ========================================================================
    // Lifecycle
    // ========================================================================

    @Override
    public void m_7379_() {
        // Null static references
        if (activeScreen == this) {
            // Cleared only if this screen still holds the slot, so closing an older screen does
            // not unregister a newer one.
            activeScreen = null;
        }

        // The htmlGuiClosed packet is sent only when a browser exists, so a second close or a
        // close after destroySilently sends nothing. A send failure is ignored so the browser is
        // still torn down.
        if (browser != null) {
            try {
                // Send guiClosed event to the server
                CompoundTag data = new CompoundTag();
                data.m_128359_("event", "guiClosed");
                data.m_128359_("source", sourceUrl);
                NetworkHandler.CHANNEL.sendToServer(new PacketClientEvent("htmlGuiClosed", data));
            } catch (Exception ignored) {}
            // The browser is untracked before close, so the paint tracker holds no entry for a
            // closed browser.
            BrowserPaintTracker.untrack(browser);
            browser.close();
            browser = null;
        }
        super.m_7379_();
    }

    /**
     * Destroy the CEF browser silently, without notifying the server.
     */
    void destroySilently() {
        // Same teardown as m_7379_ but without the server packet and without calling super.
        if (activeScreen == this) {
            activeScreen = null;
        }
        if (browser != null) {
            BrowserPaintTracker.untrack(browser);
            browser.close();
            browser = null;
        }
    }

    @Override
    public void m_6574_(Minecraft mc, int width, int height) {
        // resizeBrowser reads f_96543_ and f_96544_, so it runs after super has handled the
        // resize.
        super.m_6574_(mc, width, height);
        resizeBrowser();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ========================================================================
    // Event dispatching (server -> JS)
    // ========================================================================

    /** Send an event to the in-browser JavaScript (server -> JS direction). */
    public void sendEvent(String eventName, CompoundTag data) {
        // Serializes the tag with nbtToJson and calls window.cnpc._dispatchEvent only if the page
        // defines it, so events sent before the page script loads are silently dropped. An event
        // name like a'b is emitted as 'a\'b'.
        if (browser != null) {
            String json = nbtToJson(data);
            String js = "if(window.cnpc && window.cnpc._dispatchEvent){window.cnpc._dispatchEvent('"
                    + escapeJs(eventName) + "'," + json + ");}";
            browser.executeJavaScript(js, "", 0);
        }
    }

    /** Send an event with a raw JSON string to JS. */
    public void sendJsonEvent(String eventName, String jsonData) {
        if (browser != null) {
            // jsonData is spliced in as-is and must already be a valid JS expression; null becomes
            // {}.
            String js = "if(window.cnpc && window.cnpc._dispatchEvent){window.cnpc._dispatchEvent('"
                    + escapeJs(eventName) + "'," + (jsonData != null ? jsonData : "{}") + ");}";
            browser.executeJavaScript(js, "", 0);
        }
    }

    /** Execute arbitrary JavaScript in the browser. */
    public void executeJavaScript(String js) {
        if (browser != null) {
            browser.executeJavaScript(js, "", 0);
        }
    }

    /** Convert a CompoundTag to a JSON string (best-effort, preserves primitive types). */
    static String nbtToJson(CompoundTag tag) {
        // Builds a flat JSON object from each value's m_7916_ text. Values ending in b, s, L, f or
        // d are stripped of the suffix and emitted as doubles, so "3b" becomes 3.0 and "1.5f"
        // becomes 1.5. Other text that parses as a number is emitted unchanged, so "42" stays 42.
        // Anything else is quoted as an escaped string.
        if (tag == null || tag.m_128456_()) return "{}";
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : tag.m_128431_()) {
            if (!first) sb.append(",");
            first = false;
            sb.append("\"").append(escapeJs(key)).append("\":");
            Tag val = tag.m_128423_(key);
            if (val != null) {
                String s = val.m_7916_();
                try {
                    if (s.endsWith("b") || s.endsWith("s") || s.endsWith("L")
                            || s.endsWith("f") || s.endsWith("d")) {
                        sb.append(Double.parseDouble(s.substring(0, s.length() - 1)));
                    } else {
                        Double.parseDouble(s);
                        sb.append(s);
                    }
                } catch (NumberFormatException e) {
                    // Reached when the text, with or without its last character, is not numeric;
                    // for example, "yes" ends in "s" but fails to parse, so it is quoted.
                    sb.append("\"").append(escapeJs(s)).append("\"");
                }
            } else {
                sb.append("null");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Backslashes are escaped first so that the backslashes added by the later replacements are
     * not doubled; it's becomes it\'s.
     */
    static String escapeJs(String s) {
        return s.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
