/*
 * Keeps the named HTML overlays in opening order behind one lock, since both the render thread and
 * the browser thread reach them. Opening adds the overlay at once but initialises its browser
 * later on the client thread, and rendering skips it until then. Each GUI frame draws every
 * visible, initialised overlay as a faded textured quad, then the native items and entities the
 * page reported. Key events go to visible interactive overlays only while no screen is open.
 */
package com.quavelio.client;

import com.quavelio.QuaveLio;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import noppes.npcs.client.gui.custom.components.CustomGuiEntityDisplay;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side registry of HTML overlays, by name.
 * Opens, updates, hides, shows and closes them, draws the visible ones on the HUD
 * (browser texture plus native items/entities), and forwards keys to interactive ones.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = QuaveLio.MODID, value = Dist.CLIENT)
public class OverlayManager {

    /** Open overlays in the order they were opened (drawn in that order). */
    private static final Map<String, HtmlOverlay> overlays = new LinkedHashMap<>();

    public static void openOverlay(String name, String htmlContent, String sourceUrl, float x, float y,
                                   int width, int height, String jsonInitData, boolean persistent) {
        // Reusing a name first closes and drops the old overlay, so two browsers never share one
        // key.
        closeOverlay(name);
        HtmlOverlay overlay = new HtmlOverlay(name, htmlContent, sourceUrl, x, y, width, height, jsonInitData, persistent);
        synchronized (overlays) {
            overlays.put(name, overlay);
        }
        // The browser needs MCEF and the render thread
        Minecraft.m_91087_().execute(() -> {
            // Runs later on the client thread. Until it finishes, the overlay is in the map but
            // fails isInitialized, so it is not drawn.
            overlay.initialize();
            // Overlay pages must be heard even if no GUI was ever opened
            BrowserGuiScreen.ensureHandlerRegistered();
        });
    }

    public static void updateOverlay(String name, String jsonData) {
        HtmlOverlay overlay = get(name);
        // A null payload is sent as an empty JSON object. Unknown names are ignored, as in the
        // other per-name calls.
        if (overlay != null) overlay.updateData(jsonData != null ? jsonData : "{}");
    }

    public static void closeOverlay(String name) {
        HtmlOverlay overlay;
        synchronized (overlays) {
            // The overlay is removed under the lock but closed outside it, so the lock is not held
            // while the browser shuts down.
            overlay = overlays.remove(name);
        }
        if (overlay != null) overlay.close();
    }

    public static void hideOverlay(String name) {
        HtmlOverlay overlay = get(name);
        if (overlay != null) overlay.setVisible(false);
    }

    public static void showOverlay(String name) {
        HtmlOverlay overlay = get(name);
        if (overlay != null) overlay.setVisible(true);
    }

    public static void setInteractive(String name, boolean interactive) {
        HtmlOverlay overlay = get(name);
        if (overlay != null) {
            overlay.setInteractive(interactive);
            if (overlay.getBrowser() != null) overlay.getBrowser().setFocus(interactive);
        }
    }

    public static void closeAll() {
        List<HtmlOverlay> all;
        synchronized (overlays) {
            // Copies and empties the map in one locked step, then closes each copy unlocked;
            // lookups made meanwhile already return null.
            all = new ArrayList<>(overlays.values());
            overlays.clear();
        }
        for (HtmlOverlay overlay : all) overlay.close();
        if (!all.isEmpty()) QuaveLio.LOGGER.debug("Closed {} overlays", all.size());
    }

    /** Snapshot of the open overlays (safe to iterate from the CEF thread). */
    public static Collection<HtmlOverlay> getActiveOverlays() {
        synchronized (overlays) {
            return new ArrayList<>(overlays.values());
        }
    }

    private static HtmlOverlay get(String name) {
        synchronized (overlays) {
            return overlays.get(name);
        }
    }

    // ========================================================================
    // Rendering
    // ========================================================================

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        GuiGraphics graphics = event.getGuiGraphics();
        // Iterates a snapshot, so overlays opened or closed during the frame do not disturb this
        // loop.
        for (HtmlOverlay overlay : getActiveOverlays()) {
            if (!overlay.isVisible() || !overlay.isInitialized()) continue;
            overlay.checkResize();
            int alpha = overlay.getFadeAlpha();
            // An alpha of zero or less means the overlay has fully faded out, so nothing is drawn
            // for it, natives included.
            if (alpha <= 0) continue;

            int x = overlay.getScreenX();
            int y = overlay.getScreenY();
            int w = overlay.getWidth();
            int h = overlay.getHeight();

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            RenderSystem.setShader(GameRenderer::m_172820_);
            RenderSystem.setShaderTexture(0, overlay.getTextureID());

            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder buffer = tesselator.m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
            // The corners run bottom-left, bottom-right, top-right, top-left, and texture
            // coordinates 0..1 stretch the whole browser texture over w by h GUI pixels. The
            // vertex colour is white, so only the fade alpha changes the texture.
            buffer.m_5483_(x, y + h, 0).m_7421_(0, 1).m_6122_(255, 255, 255, alpha).m_5752_();
            buffer.m_5483_(x + w, y + h, 0).m_7421_(1, 1).m_6122_(255, 255, 255, alpha).m_5752_();
            buffer.m_5483_(x + w, y, 0).m_7421_(1, 0).m_6122_(255, 255, 255, alpha).m_5752_();
            buffer.m_5483_(x, y, 0).m_7421_(0, 0).m_6122_(255, 255, 255, alpha).m_5752_();
            tesselator.m_85914_();

            RenderSystem.setShaderTexture(0, 0);
            RenderSystem.disableBlend();
            RenderSystem.enableDepthTest();

            // Natives are drawn after the quad, so they appear on top of the page.
            renderNatives(graphics, overlay, x, y);
        }
    }

    /** Items and entities at the DOM rectangles the page reported, browser px converted to GUI px. */
    private static void renderNatives(GuiGraphics graphics, HtmlOverlay overlay, int originX, int originY) {
        if (overlay.getOverlayPositions().isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Browser px per GUI px, the same ratio the browser was sized with
        double scale = (double) mc.m_91268_().m_85441_() / mc.m_91268_().m_85445_();

        boolean clipping = overlay.hasClipRect();
        if (clipping) {
            // With a 1920-wide window at GUI scale 3, the scaled width is 640, so scale is 3.0. A
            // clip rectangle at browser x 300 then starts 100 GUI pixels right of the overlay
            // origin.
            int cx = originX + (int) (overlay.getClipX() / scale);
            int cy = originY + (int) (overlay.getClipY() / scale);
            // The clip set here is released at the end only under the same flag, so set and
            // release stay paired.
            graphics.m_280588_(cx, cy, cx + (int) (overlay.getClipW() / scale), cy + (int) (overlay.getClipH() / scale));
        }

        for (HtmlOverlay.OverlayEntry entry : overlay.getOverlayPositions()) {
            int ex = originX + (int) (entry.x / scale);
            int ey = originY + (int) (entry.y / scale);
            int ew = (int) (entry.w / scale);
            int eh = (int) (entry.h / scale);

            if ("item".equals(entry.type)) {
                ItemStack stack = overlay.getOverlayItems().get(entry.slot);
                if (stack == null || stack.m_41619_()) continue;
                float sc = entry.scale;
                // A scale of exactly 1, or one not above 0, takes the plain centred path below.
                if (sc != 1.0f && sc > 0) {
                    graphics.m_280168_().m_85836_();
                    // The pose is moved to the box centre and scaled there, and the 16-pixel item
                    // is drawn at -8,-8 so it grows around that centre. The push and pop keep the
                    // transform from leaking into later entries.
                    graphics.m_280168_().m_252880_(ex + ew / 2, ey + eh / 2, 0);
                    graphics.m_280168_().m_85841_(sc, sc, 1.0f);
                    graphics.m_280480_(stack, -8, -8);
                    graphics.m_280370_(mc.f_91062_, stack, -8, -8);
                    graphics.m_280168_().m_85849_();
                } else {
                    // Centres a 16-pixel item in the box: a 24-pixel-wide box gives an offset of
                    // (24 - 16) / 2 = 4. Boxes narrower than 16 give a negative offset, and the
                    // item overhangs evenly on both sides.
                    int renderX = ex + (ew - 16) / 2;
                    int renderY = ey + (eh - 16) / 2;
                    graphics.m_280480_(stack, renderX, renderY);
                    graphics.m_280370_(mc.f_91062_, stack, renderX, renderY);
                }
            } else if ("entity".equals(entry.type)) {
                Entity entity = overlay.getOverlayEntities().get(entry.slot);
                // Without a stored entity, the slot's entity id is looked up in the current client
                // level. If there is no level or no match, the entry is skipped.
                if (entity == null) {
                    Integer entityId = overlay.getOverlayEntityIds().get(entry.slot);
                    if (entityId != null && mc.f_91073_ != null) entity = mc.f_91073_.m_6815_(entityId);
                }
                if (entity == null) continue;

                BrowserGuiScreen.EntityDisplayOpts opts = overlay.getOverlayEntityOpts()
                        .getOrDefault(entry.slot, new BrowserGuiScreen.EntityDisplayOpts());
                LivingEntity living = entity instanceof LivingEntity l ? l : null;
                float savedLimbSpeed = 0f;
                float savedAtkTime = 0f;
                // For still entities the two animation values are saved and zeroed just for this
                // draw, and only on living entities.
                if (!opts.animate && living != null) {
                    savedLimbSpeed = living.f_267362_.m_267731_();
                    savedAtkTime = living.f_20921_;
                    living.f_267362_.m_267771_(0.0f);
                    living.f_20921_ = 0.0f;
                }
                // A render exception is swallowed, so one broken entity does not stop the
                // remaining entries. The drawn size scales with box height as eh / 55, so a
                // 110-pixel box gives 2.0.
                try {
                    // No cursor on the HUD: entities face their set rotation
                    CustomGuiEntityDisplay.drawEntity(graphics, entity, ew / 2, eh, eh / 55.0f,
                            opts.rotation, 0, 0, ex, ey, false);
                } catch (Exception e) {
                    // Ignore render errors for individual entities
                }
                // This is reached even when drawing threw, because the exception is caught, so the
                // animation values are always put back.
                if (!opts.animate && living != null) {
                    living.f_267362_.m_267771_(savedLimbSpeed);
                    living.f_20921_ = savedAtkTime;
                }
            }
        }

        if (clipping) graphics.m_280618_();
    }

    // ========================================================================
    // Input
    // ========================================================================

    /** Keys typed while no screen is open go to the visible interactive overlays. */
    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        if (Minecraft.m_91087_().f_91080_ != null) return;
        for (HtmlOverlay overlay : getActiveOverlays()) {
            if (!overlay.isInteractive() || !overlay.isVisible() || overlay.getBrowser() == null) continue;
            // A release is sent as a key release; press and repeat are both sent as a key press.
            // Every qualifying overlay gets the key, not just the first.
            if (event.getAction() == GLFW.GLFW_RELEASE) {
                overlay.getBrowser().sendKeyRelease(event.getKey(), event.getScanCode(), event.getModifiers());
            } else {
                overlay.getBrowser().sendKeyPress(event.getKey(), event.getScanCode(), event.getModifiers());
            }
        }
    }
}
