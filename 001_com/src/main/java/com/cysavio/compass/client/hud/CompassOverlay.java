/*
 * Draws a heading bar on the HUD with direction letters and waypoint icons, draws facing markers
 * for waypoints in the world, shows a discovery banner, and provides a screen for dragging the bar
 * to a new spot. clientTick counts down a combat timer that render reads to fade the bar out.
 * render eases the bar's alpha and vertical offset using frame time, then hands off to
 * renderCompassHUD, which reads waypoints from ClientWaypointStore and settings from ModConfig.
 * renderInWorld filters waypoints, builds a camera-facing, scaled pose for each marker and
 * delegates drawing to renderBillboard; once past its player check it always finishes by drawing
 * the banner. The static fields carry fade, offset, combat and clock state from one frame to the
 * next, and RepositionScreen writes compassX and compassY into the client config, which the HUD
 * reads on its next frame.
 */
package com.cysavio.compass.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.cysavio.compass.client.store.ClientWaypointStore;
import com.cysavio.compass.client.texture.CustomIconLoader;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.mixin.BossHealthOverlayAccessor;
import com.cysavio.compass.model.Waypoint;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Holds only static state and methods, so the fade, offset and combat timer are shared by every
 * caller and persist across frames.
 */
public class CompassOverlay {
    /**
     * Current bar opacity from 0 to 1, eased toward a target at 4/3 per second; it starts at 1, so
     * the bar is fully visible on the first frame.
     */
    private static float currentAlpha = 1.0f;
    /**
     * Vertical shift in GUI units added to the bar's Y position, moved 15% of the way toward the
     * boss-bar shift on each rendered frame.
     */
    private static float currentYOffset = 0f;
    /**
     * Ticks left in the post-combat hide period; clientTick writes it and render reads it.
     */
    private static int combatTicks = 0;
    /**
     * Wall-clock time of the previous render call in milliseconds; -1 means no earlier frame, so
     * the first frame uses a delta of 0.
     */
    private static long lastTime = -1;
    private static final ResourceLocation COMPASS_BAR_TEXTURE = new ResourceLocation("cysavio", "textures/gui/compass_bar.png");

    /**
     * Meant to run once per client tick, so the timeout counts ticks. With no player it does
     * nothing and the timer stays frozen.
     */
    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Combat counts as active while either of the player's combat timers is running
            boolean inCombat = mc.f_91074_.f_20916_ > 0 || mc.f_91074_.f_20913_ > 0;
            // While in combat the timer is reset on every call, so the countdown only starts once
            // both timers reach zero. With a timeout of 60, the bar stays hidden for 60 calls
            // after combat ends and then fades back in over 0.75 s.
            if (inCombat) {
                // Hide for configured timeout ticks after combat
                combatTicks = ModConfig.getClient().combatFadeTimeoutTicks;
            } else if (combatTicks > 0) {
                // Counts down by one per call and stops at zero, never going negative.
                combatTicks--;
            }
        }
    }

    /**
     * Per-frame entry point for the HUD bar. The early returns below skip the update of lastTime,
     * so the first frame after a hidden period gets a delta that includes that whole gap; if the
     * gap is longer than 0.75 s, the fade finishes in one step.
     */
    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player, or when this option flag is set, nothing is drawn and no easing
        // advances.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        ModConfig.ClientConfig clientCfg = ModConfig.getClient();
        if (!clientCfg.showCompass) return;

        // 1. Calculate time delta for smooth UI transitions (fade and Y offset)
        long now = System.currentTimeMillis();
        float delta = 0f;
        if (lastTime != -1) {
            // Elapsed time is in seconds, so a 16 ms frame gives a delta of 0.016.
            delta = (now - lastTime) / 1000f;
        }
        // Stored even on the first frame so the next frame has a baseline.
        lastTime = now;

        // 2. Determine target alpha and target Y offset
        float targetAlpha = 1.0f;
        // The combat fade needs both the config switch and a running timer.
        if (clientCfg.enableCombatFade && combatTicks > 0) {
            targetAlpha = 0.0f;
        }

        // Boss bar offset logic
        int bossBarCount = ((BossHealthOverlayAccessor) mc.f_91065_.m_93090_()).getEvents().size();
        float targetYOffset = 0f;
        // With 2 boss bars and a spacing of 20, the target offset is 40 units down. FADE_OUT
        // instead forces the target alpha to 0, and any other behavior value leaves both targets
        // unchanged.
        if (bossBarCount > 0 && "SHIFT_DOWN".equals(clientCfg.bossBarBehavior)) {
            targetYOffset = bossBarCount * clientCfg.bossBarShiftSpacing;
        } else if (bossBarCount > 0 && "FADE_OUT".equals(clientCfg.bossBarBehavior)) {
            targetAlpha = 0.0f;
        }

        // 3. Smoothly interpolate values
        float speed = 4f / 3f; // 0.75 seconds fading duration
        // Math.min and Math.max stop the step from overshooting the target in either direction.
        if (currentAlpha < targetAlpha) {
            currentAlpha = Math.min(targetAlpha, currentAlpha + delta * speed);
        } else if (currentAlpha > targetAlpha) {
            currentAlpha = Math.max(targetAlpha, currentAlpha - delta * speed);
        }

        // Smoothly interpolate Y offset (lerp factor of 15% per frame)
        currentYOffset += (targetYOffset - currentYOffset) * 0.15f;

        // If fully faded out, skip rendering entirely
        if (currentAlpha <= 0.01f) return;

        int width = graphics.m_280182_();
        int height = graphics.m_280206_();

        // Determine compass placement
        int centerX = (int) (width * clientCfg.compassX);
        // The eased offset is truncated to whole units before it is added.
        int centerY = (int) (height * clientCfg.compassY) + (int) currentYOffset;

        renderCompassHUD(graphics, mc, centerX, centerY, currentAlpha, partialTick);
    }

    /**
     * Pushes a pose scaled around (cx, cy) so the unscaled 180x16 layout grows or shrinks in
     * place. It draws the styled background, then the direction letters and waypoint icons inside
     * a scissor clip, then the timer labels and heading text with the clip turned off, and pops
     * the pose at the end.
     */
    private static void renderCompassHUD(GuiGraphics graphics, Minecraft mc, int cx, int cy, float alpha, float partialTick) {
        ModConfig.ClientConfig clientCfg = ModConfig.getClient();
        float compassScale = (float) clientCfg.compassScale;
        
        // Store temporary timer text labels to resolve overlaps under compass bar
        List<TempTimerLabel> tempTimerLabels = new ArrayList<>();

        // These base dimensions are also used by RepositionScreen, so its placeholder box matches
        // the bar.
        int barWidth = 180; // Base unscaled width
        int barHeight = 16; // Base unscaled height
        
        int halfWidth = barWidth / 2;
        int leftX = cx - halfWidth;
        // With cx 240 and cy 20, leftX is 150 and topY is 12.
        int topY = cy - barHeight / 2;

        graphics.m_280168_().m_85836_();
        // Scale the compass background and internal contents around the center coordinates
        graphics.m_280168_().m_252880_(cx, cy, 0.0f);
        graphics.m_280168_().m_85841_(compassScale, compassScale, 1.0f);
        graphics.m_280168_().m_252880_(-cx, -cy, 0.0f);

        // Draw background box with sleek border based on selected style
        int bgAlpha = (int) (0xAA * alpha) & 0xFF;
        int bgColor = bgAlpha << 24 | 0x00000000;
        int borderAlpha = (int) (0x55 * alpha) & 0xFF;
        // The default border is white, with at most 0x55 alpha.
        int borderColor = borderAlpha << 24 | 0xFFFFFF;
        
        // Letters and heading text use the full 0xFF alpha range scaled by the fade.
        int textAlpha = (int) (0xFF * alpha) & 0xFF;
        int textColor = textAlpha << 24 | 0xFFFFFF;

        // Any style value not listed below falls through to the default dark box.
        String style = clientCfg.compassStyle;
        // This branch draws only a one-unit line just below the bar, 4 units wider on each side,
        // with no fill.
        if ("MINIMALIST".equals(style)) {
            // Minimalist: only a thin underline, no background
            graphics.m_280509_(leftX - 4, topY + barHeight + 1, leftX + barWidth + 4, topY + barHeight + 2, borderColor);
        } else if ("DARK_FANTASY".equals(style)) {
            // Dark fantasy: crimson background with gold border
            int crimsonBg = (bgAlpha << 24) | 0x1A0505;
            int goldBorder = (borderAlpha << 24) | 0xD4AF37;
            // Every framed style uses the same rectangle: 4 units beyond the bar on the left and
            // right and 2 units above and below.
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, crimsonBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, goldBorder);
            // inner crimson trim decorations
            fillOutline(graphics, leftX - 2, topY, leftX + barWidth + 2, topY + barHeight, (borderAlpha << 23) | 0x8B0000);
        } else if ("WOODEN".equals(style)) {
            // Wooden: solid brown fill with dark border
            int woodBg = (bgAlpha << 24) | 0x54381C;
            int woodBorder = (borderAlpha << 24) | 0x2E1C0A;
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, woodBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, woodBorder);
        } else if ("CYBERPUNK".equals(style)) {
            // Neon synthwave colors
            int cyberBg = (bgAlpha << 24) | 0x0B001F;
            int cyanBorder = (borderAlpha << 24) | 0x00FFFF;
            int magentaBorder = (borderAlpha << 24) | 0xFF00FF;
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, cyberBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, cyanBorder);
            // The second outline is inset 2 units inside the outer one, which gives a double
            // frame.
            fillOutline(graphics, leftX - 2, topY, leftX + barWidth + 2, topY + barHeight, magentaBorder);
        } else if ("MEDIEVAL".equals(style)) {
            // Gunmetal iron and rusted brass
            int ironBg = (bgAlpha << 24) | 0x3A3E44;
            int brassBorder = (borderAlpha << 24) | 0x9F926B;
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, ironBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, brassBorder);
        } else if ("NETHER".equals(style)) {
            // Nether style: dark background with redstone-red border
            int netherBg = (bgAlpha << 24) | 0x1F1418;
            int netherBorder = (borderAlpha << 24) | 0xE03030; // Redstone glow
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, netherBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, netherBorder);
        } else if ("END".equals(style)) {
            // End style: dark purple background with End Stone border
            int endBg = (bgAlpha << 24) | 0x140D1D;
            int endBorder = (borderAlpha << 24) | 0xDEE5A8; // Pale End yellow
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, endBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, endBorder);
        } else if ("FROST".equals(style)) {
            // Frost style: Ice blue & crystalline snow
            int frostBg = (bgAlpha << 24) | 0xADC9DC;
            int frostBorder = (borderAlpha << 24) | 0xFFFFFF;
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, frostBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, frostBorder);
        } else if ("JUNGLE".equals(style)) {
            // Jungle style: Deep leaves and vines
            int jungleBg = (bgAlpha << 24) | 0x293B24;
            int jungleBorder = (borderAlpha << 24) | 0x151D13;
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, jungleBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, jungleBorder);
        } else if ("AETHER".equals(style)) {
            // Aether style: pale sky background with gold border
            int aetherBg = (bgAlpha << 24) | 0xDFE7F2;
            int aetherBorder = (borderAlpha << 24) | 0xD4AF37; // Holy heavenly gold
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, aetherBg);
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, aetherBorder);
        } else {
            // Default style: translucent black fill with a faint white outline.
            graphics.m_280509_(leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, bgColor); // Background box
            fillOutline(graphics, leftX - 4, topY - 2, leftX + barWidth + 4, topY + barHeight + 2, borderColor); // Sleek outline border
        }

        // Player yaw, wrapped to [-180, 180)
        float playerYaw = mc.f_91074_.m_5675_(graphics.m_280182_() > 0 ? 1.0f : partialTick);
        // Wrapping keeps the yaw within [-180, 180), so a yaw of 350 becomes -10 and the angle
        // differences below stay in the same range.
        playerYaw = Mth.m_14177_(playerYaw);

        // Enable scissor clipping so directions and icons stay inside the compass bar
        int scale = (int) mc.m_91268_().m_85449_();
        
        // Compute current hardware scissor boundaries based on runtime scale factor
        int scaledLeftX = cx - (int)(halfWidth * compassScale);
        // The scissor ignores the pose stack, so the scaled bar rectangle is recomputed here by
        // hand. With cx 240 and compassScale 1.5, scaledLeftX is 240-135 = 105 and the width is
        // 270.
        int scaledTopY = cy - (int)((barHeight / 2) * compassScale);
        int scaledBarWidth = (int)(barWidth * compassScale);
        int scaledBarHeight = (int)(barHeight * compassScale);
        
        // At a scale factor of 2, a scaledLeftX of 105 becomes pixel 210.
        int scissorX = scaledLeftX * scale;
        // Flips the Y axis, because the scissor's origin is at the bottom edge while GUI Y grows
        // downward.
        int scissorY = mc.m_91268_().m_85442_() - (scaledTopY + scaledBarHeight) * scale;
        int scissorW = scaledBarWidth * scale;
        int scissorH = scaledBarHeight * scale;
        
        RenderSystem.enableScissor(scissorX, scissorY, scissorW, scissorH);

        // Render Cardinal directions
        Font font = mc.f_91062_;
        // The two arrays are paired by index: S is at 0, W at 90, N at 180 and E at 270, matching
        // the yaw convention described further down. Keep them aligned when editing.
        String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        int[] degreeAngles = {180, 225, 270, 315, 0, 45, 90, 135};

        graphics.m_280168_().m_85836_();
        // Letters are drawn at half size, so every coordinate inside this push is doubled.
        graphics.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
        for (int i = 0; i < directions.length; i++) {
            float angle = degreeAngles[i];
            // With a player yaw of 170, N at 180 gives a diff of 10, so drawX = cx + 10/90*90 =
            // cx+10.
            float diff = Mth.m_14177_(angle - playerYaw);

            // Render direction label if within ±90 degree window
            if (Math.abs(diff) <= 90) {
                
                int drawX = cx + (int) ((diff / 90f) * halfWidth);
                // Both coordinates are doubled to cancel the 0.5 scale.
                graphics.m_280137_(font, directions[i], drawX * 2, (topY + 3) * 2, textColor);
            }
        }
        // Undoes the half-size scale so the icons below use the bar's own scaled coordinates.
        graphics.m_280168_().m_85849_();
        graphics.m_280262_();

        // Render waypoint icons
        List<Waypoint> waypoints = ClientWaypointStore.getAllActiveWaypoints();
        String currentDim = mc.f_91074_.m_9236_().m_46472_().m_135782_().toString();
        ModConfig.ServerConfig serverCfg = ModConfig.getServerActive();

        for (Waypoint wp : waypoints) {
            if (!wp.getDimension().equals(currentDim) || !wp.isShowInWorld()) continue;

            boolean discovered = ClientWaypointStore.isDiscovered(wp);
            // Undiscovered server waypoints are hidden only when the server config asks for it;
            // player waypoints are never affected by this check.
            if (wp.isServer() && !discovered && serverCfg.hideUndiscoveredOnCompass) continue;

            double dx = wp.getX() - mc.f_91074_.m_20185_();
            double dy = wp.getY() - mc.f_91074_.m_20186_();
            double dz = wp.getZ() - mc.f_91074_.m_20189_();
            // Horizontal distance only; dy is used just for the up and down arrows.
            double dist = Math.sqrt(dx * dx + dz * dz); // Compass is horizontal (XZ)

            // Check render range and configurations
            boolean bypassDistance = (ModConfig.getClient().alwaysShowWaypoints);
            // A per-waypoint max distance replaces both server radii. Otherwise a waypoint is
            // hidden beyond the far radius, and also between the nearby and far radii unless far
            // waypoints are enabled. With nearby 100, far 500, far disabled and a distance of 200,
            // it is skipped.
            if (!bypassDistance) {
                if (wp.getMaxRenderDistance() > 0) {
                    if (dist > wp.getMaxRenderDistance()) continue;
                } else {
                    if (dist > serverCfg.farWaypointRadius) continue;
                    if (dist > serverCfg.nearbyWaypointRadius && !serverCfg.enableFarWaypoints) continue;
                }
            }

            // Calculate target yaw angle: Minecraft +X is East, +Z is South.
            // Yaw 0 is South (+Z axis), Yaw 270 is East (+X axis)
            // atan2(dz, dx) returns angle relative to East (+X axis), so subtract 90 to align with Minecraft Yaw
            double wpYaw = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;
            float diff = Mth.m_14177_((float) (wpYaw - playerYaw));

            if (Math.abs(diff) <= 90) {
                int drawX = cx + (int) ((diff / 90f) * halfWidth);
                
                // Fading alpha based on distance
                // We use custom or fallback far-range fading
                double farRadius = wp.getMaxRenderDistance() > 0 ? wp.getMaxRenderDistance() : serverCfg.farWaypointRadius;
                // A distance of 250 with a radius of 500 gives 0.5. Beyond the radius, which is
                // possible when alwaysShowWaypoints bypasses the range checks, the value goes
                // negative and is floored at 0.1.
                float distFactor = 1.0f - (float) (dist / farRadius);
                if (distFactor < 0.1f) distFactor = 0.1f;
                float finalAlpha = distFactor * alpha;

                // The icon string chosen here also decides between the item-sprite path and the
                // custom-texture path.
                String iconName = discovered ? wp.getIconDiscovered() : wp.getIconUndiscovered();
                // The base size is 10 units times the icon scale, truncated to an int.
                int baseSize = (int) (10 * ModConfig.getClient().compassIconScale);
                int size = baseSize;

                // DYNAMIC SCALING: Scale compass icon down by up to 50% as it reaches far limit
                if (ModConfig.getClient().scaleCompassIconsByDistance) {
                    double nearbyRadius = serverCfg.nearbyWaypointRadius;
                    if (farRadius > nearbyRadius) {
                        double t = (dist - nearbyRadius) / (farRadius - nearbyRadius);
                        double sizeFactor = 1.0 - 0.5 * Mth.m_14008_(t, 0.0, 1.0);
                        size = (int) (baseSize * sizeFactor);
                    }
                }

                // Centers the icon vertically: (16-7)/2 = 4, so a 7-unit icon starts at topY+4.
                int drawY = topY + (barHeight - size) / 2;
                int color = wp.getColorRGB();
                // Splits the packed RGB color into 0–1 floats for the shader color.
                float r = ((color >> 16) & 0xFF) / 255f;
                float g = ((color >> 8) & 0xFF) / 255f;
                float b = (color & 0xFF) / 255f;

                if (iconName.startsWith("item:")) {
                    // The text after the five-character "item:" prefix is used as the item's
                    // registry id.
                    String itemId = iconName.substring(5);
                    Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
                    // Lookups that return null or the Items.f_41852_ constant draw nothing for
                    // this waypoint.
                    if (item != null && item != Items.f_41852_) {
                        ItemStack stack = new ItemStack(item);
                        BakedModel model = Minecraft.m_91087_().m_91291_().m_115103_().m_109406_(stack);
                        TextureAtlasSprite sprite = model.m_6160_();
                        
                        // Enable texture atlas and blending
                        RenderSystem.setShaderTexture(0, InventoryMenu.f_39692_);
                        RenderSystem.enableBlend();
                        RenderSystem.defaultBlendFunc();
                        
                        float iconR = r;
                        float iconG = g;
                        float iconB = b;
                        // Undiscovered items are tinted down to 30% of the waypoint color.
                        if (!discovered) {
                            // Render undiscovered items as dark silhouettes
                            iconR *= 0.3f;
                            iconG *= 0.3f;
                            iconB *= 0.3f;
                        }
                        
                        RenderSystem.setShaderColor(iconR, iconG, iconB, finalAlpha);
                        graphics.m_280159_(drawX - size / 2, drawY, 0, size, size, sprite);
                        // Resets the shader color so later GUI draws are not tinted; the
                        // custom-icon path below does the same.
                        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    }
                } else {
                    // Load with our CustomIconLoader
                    ResourceLocation tex = CustomIconLoader.getIconTexture(iconName);
                    RenderSystem.setShaderColor(r, g, b, finalAlpha);
                    // Takes the full 32x32 region of a 32x32 texture and scales it into size by
                    // size.
                    graphics.m_280411_(tex, drawX - size / 2, drawY, size, size, 0.0f, 0.0f, 32, 32, 32, 32);
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                }

                if (dist > serverCfg.nearbyWaypointRadius && mc.f_91066_.f_92063_) {
                    // No extra output for distant waypoints in debug view
                }

                // Show Y-level arrows if the debug screen is open or the setting is enabled
                if (mc.f_91066_.f_92063_ || ModConfig.getClient().showYLevelArrows) {
                    int arrowAlpha = (int) (0xAA * finalAlpha) & 0xFF;
                    int arrowColor = arrowAlpha << 24 | 0xFFFF00;
                    if (dy > 10) {
                        graphics.m_280137_(font, "^", drawX, drawY - 4, arrowColor);
                    } else if (dy < -10) {
                        graphics.m_280137_(font, "v", drawX, drawY + 8, arrowColor);
                    }
                }

                // Render temporary countdown timer text label if applicable
                long displayExpiry = ClientWaypointStore.getDisplayExpiry(wp);
                // A positive expiry marks a timed waypoint. Labels are only collected here and
                // drawn after the scissor is off, because they sit outside the clipped bar.
                if (displayExpiry > 0) {
                    long remaining = displayExpiry - System.currentTimeMillis();
                    if (remaining > 0) {
                        TempTimerLabel label = new TempTimerLabel();
                        label.drawX = drawX;
                        // The remaining milliseconds are formatted by formatDuration, for example
                        // 90,000 ms becomes "01:30".
                        label.text = formatDuration(remaining);
                        label.alpha = finalAlpha;
                        label.color = wp.getColorRGB();
                        tempTimerLabels.add(label);
                    }
                }
            }
        }

        // Disable scissoring so that subsequent HUDs, item tooltips, and screens render freely!
        RenderSystem.disableScissor();

        // Sort temp labels by drawX and prevent overlap
        if (!tempTimerLabels.isEmpty()) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
            
            // Sorting by x lets the single pass below resolve overlaps by only ever moving labels
            // to the right.
            java.util.Collections.sort(tempTimerLabels, (a, b) -> Integer.compare(a.drawX, b.drawX));
            
            float[] allocatedX = new float[tempTimerLabels.size()];
            for (int i = 0; i < tempTimerLabels.size(); i++) {
                allocatedX[i] = tempTimerLabels.get(i).drawX;
            }
            
            // Resolve horizontal overlaps
            for (int i = 1; i < tempTimerLabels.size(); i++) {
                float prevWidth = font.m_92895_(tempTimerLabels.get(i - 1).text) * 0.5f;
                float curWidth = font.m_92895_(tempTimerLabels.get(i).text) * 0.5f;
                float minSpacing = (prevWidth + curWidth) / 2.0f + 2.0f; // 2px padding between labels
                
                if (allocatedX[i] - allocatedX[i - 1] < minSpacing) {
                    allocatedX[i] = allocatedX[i - 1] + minSpacing;
                }
            }
            
            // Draw resolved text labels below the compass box
            for (int i = 0; i < tempTimerLabels.size(); i++) {
                TempTimerLabel label = tempTimerLabels.get(i);
                int alphaBits = (int) (0xFF * label.alpha) & 0xFF;
                // Keeps the waypoint's RGB and replaces its alpha byte with the label's faded
                // alpha.
                int finalColor = (alphaBits << 24) | (label.color & 0x00FFFFFF);
                // The x position is doubled to cancel the 0.5 scale pushed above.
                graphics.m_280137_(font, label.text, (int) (allocatedX[i] * 2.0f), (topY + 14) * 2, finalColor);
            }
            graphics.m_280168_().m_85849_();
        }

        // Draw current heading value
        String degreeStr = String.format("%d°", (int) (playerYaw < 0 ? playerYaw + 360 : playerYaw));
        if (ModConfig.getClient().showCompassCoordinates) {
            // The int casts truncate toward zero, so -3.7 shows as -3.
            degreeStr += String.format(" (%d, %d, %d)", (int) mc.f_91074_.m_20185_(), (int) mc.f_91074_.m_20186_(), (int) mc.f_91074_.m_20189_());
        }
        // Drawn 10 units above the bar, still inside the scaled pose pushed at the start of this
        // method.
        graphics.m_280137_(font, degreeStr, cx, topY - 10, textColor);

        // Pops the scale pushed at the start of this method; every path through it reaches this
        // line.
        graphics.m_280168_().m_85849_();
    }


    /**
     * Marker positions are taken relative to the camera position, so the pose stack is expected to
     * start at the camera. When markers are turned off, the banner is still drawn before
     * returning.
     */
    public static void renderInWorld(PoseStack poseStack, float partialTick, Camera camera, Matrix4f projectionMatrix) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        ModConfig.ClientConfig clientCfg = ModConfig.getClient();
        if (clientCfg.hideAllInWorldWaypoints) {
            renderDiscoveryBanner(partialTick);
            return;
        }
        
        // Check if in-world rendering is completely disabled
        if ("NONE".equals(clientCfg.renderWaypointsInWorld)) {
            renderDiscoveryBanner(partialTick);
            return;
        }

        List<Waypoint> waypoints = ClientWaypointStore.getAllActiveWaypoints();
        String currentDim = mc.f_91074_.m_9236_().m_46472_().m_135782_().toString();
        Vec3 camPos = camera.m_90583_();

        for (Waypoint wp : waypoints) {
            if (!wp.getDimension().equals(currentDim) || !wp.isShowInWorld()) continue;
            
            // Enforce client waypoint render settings filters
            if ("PLAYER-ONLY".equals(clientCfg.renderWaypointsInWorld) && wp.isServer()) continue;
            if ("SERVER-ONLY".equals(clientCfg.renderWaypointsInWorld) && !wp.isServer()) continue;
            
            boolean discovered = ClientWaypointStore.isDiscovered(wp);
            // Only discovered waypoints are shown in-world
            if (!discovered) continue;

            double rx = wp.getX() - camPos.f_82479_;
            double ry = wp.getY() + 1.5 - camPos.f_82480_; // render icon slightly above block
            double rz = wp.getZ() - camPos.f_82481_;

            // Full 3D distance, including height, unlike the horizontal distance the compass uses.
            double dist = Math.sqrt(rx * rx + ry * ry + rz * rz);
            
            // A per-waypoint max distance overrides the client marker distance;
            // alwaysShowWaypoints skips the check entirely.
            double maxDist = wp.getMaxRenderDistance() > 0 ? wp.getMaxRenderDistance() : clientCfg.inWorldMarkerMaxDistance;
            boolean bypassDistance = (ModConfig.getClient().alwaysShowWaypoints);
            if (!bypassDistance && dist > maxDist) continue;

            poseStack.m_85836_();
            poseStack.m_85837_(rx, ry, rz);
            
            // Rotate to face camera
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-camera.m_90590_()));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));

            // Scaling logic combining user-configured multiplier and distance
            float scale = 0.025f * (float) clientCfg.inWorldMarkerScale;
            float scaleFactor;
            if (clientCfg.scaleInWorldWaypointsByDistance) {
                // Grow with distance so markers keep a readable on-screen size
                double t = (dist - 5.0) / (150.0 - 5.0);
                t = Math.max(0.0, Math.min(1.0, t));
                float targetScreenSize = 1.0f + (float)t * 2.0f;
                scaleFactor = (float) dist * targetScreenSize * 0.035f;
            } else {
                // Distance-based size, clamped to a fixed range
                scaleFactor = (float) (dist * 0.035);
                if (scaleFactor < 0.6f) scaleFactor = 0.6f;
                if (scaleFactor > 3.5f) scaleFactor = 3.5f;
            }
            scale *= scaleFactor;
            
            // Invert X and Y (-scale, -scale) to ensure text and icons face the player correctly
            poseStack.m_85841_(-scale, -scale, scale);

            boolean bypassDepth = ModConfig.getClient().showWaypointsThroughBlocks;
            // Depth testing and depth writes are turned off only while this marker draws, then
            // turned back on afterward so the rest of the world renders normally.
            if (bypassDepth) {
                RenderSystem.disableDepthTest();
                RenderSystem.depthMask(false);
            }

            renderBillboard(poseStack, wp, dist);

            if (bypassDepth) {
                RenderSystem.enableDepthTest();
                RenderSystem.depthMask(true);
            }

            // Popping for each waypoint stops one marker's transform from carrying over into the
            // next.
            poseStack.m_85849_();
        }

        // Render full-screen discovery banner popup
        renderDiscoveryBanner(partialTick);
    }

    /**
     * Draws one tinted, textured quad with a sprite's UV bounds inside the block atlas. The
     * corners go bottom-left, bottom-right, top-right, top-left in the marker's Y-down space, with
     * the bottom edge taking the v1 coordinate. color is packed RGB and alpha is passed
     * separately.
     */
    private static void drawSpriteQuad(PoseStack poseStack, TextureAtlasSprite sprite, float x, float y, float w, float h, int color, float alpha) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, InventoryMenu.f_39692_);
        
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        
        float u0 = sprite.m_118409_();
        float u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_();
        float v1 = sprite.m_118412_();
        
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        
        // The vertex format must match the calls made for each vertex: position, then UV, then
        // color.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        builder.m_252986_(matrix, x, y + h, 0.0f).m_7421_(u0, v1).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y + h, 0.0f).m_7421_(u1, v1).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y, 0.0f).m_7421_(u1, v0).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x, y, 0.0f).m_7421_(u0, v0).m_85950_(r, g, b, alpha).m_5752_();
        // Submits the four vertices straight away under the shader and texture set above.
        tesselator.m_85914_();
    }

    /**
     * Draws a full billboard (background, icon, name and distance) when the waypoint has a custom
     * range or is within the configured billboard distance; otherwise it draws only a slightly
     * larger icon. Coordinates are centered on the origin and Y grows downward because of the
     * scaled pose.
     */
    private static void renderBillboard(PoseStack poseStack, Waypoint wp, double dist) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        boolean discovered = ClientWaypointStore.isDiscovered(wp);
        
        String iconName = discovered ? wp.getIconDiscovered() : wp.getIconUndiscovered();
        boolean isItem = iconName.startsWith("item:");

        String name = wp.getName();
        // The distance is truncated, so 12.9 shows as "12m".
        String distStr = ((int) dist) + "m";

        double billboardDistance = ModConfig.getClient().inWorldMarkerFullBillboardDistance;
        // Any custom range forces the full billboard no matter the distance.
        boolean showFullBillboard = (wp.getMaxRenderDistance() > 0) || (dist <= billboardDistance);

        int color = wp.getColorRGB();

        if (showFullBillboard) {
            // Within billboard range (or custom range): Draw background box, icon, name, distance
            boolean showDist = ModConfig.getClient().showDistanceInWorld;
            // The box fits the wider of the two text lines, plus 4 units of padding on each side.
            int textWidth = showDist ? Math.max(font.m_92895_(name), font.m_92895_(distStr)) : font.m_92895_(name);
            int pad = 4;
            float rectW = textWidth + pad * 2;
            // With the distance shown, the box spans -16 to 16: the icon sits at -14 to -2, the
            // name at 0 and the distance at 8.
            float rectH = showDist ? 32 : 22; // Dynamically retract height if distance text is hidden to keep the box snug

            float bgOpacity = (float) ModConfig.getClient().inWorldMarkerBackgroundOpacity;
            // An opacity of zero skips the background box entirely.
            if (bgOpacity > 0.0f) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();

                drawRect3D(poseStack, -rectW / 2, -rectH / 2, rectW, rectH, color, bgOpacity);
            }

            // Icon
            float iconSize = 12;
            if (isItem) {
                String itemId = iconName.substring(5);
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
                if (item != null && item != Items.f_41852_) {
                    ItemStack stack = new ItemStack(item);
                    BakedModel model = mc.m_91291_().m_115103_().m_109406_(stack);
                    TextureAtlasSprite sprite = model.m_6160_();

                    float r = ((color >> 16) & 0xFF) / 255f;
                    float g = ((color >> 8) & 0xFF) / 255f;
                    float b = (color & 0xFF) / 255f;
                    if (!discovered) {
                        r *= 0.3f;
                        g *= 0.3f;
                        b *= 0.3f;
                    }
                    // Repacks the tinted floats into an RGB int because drawSpriteQuad takes a
                    // packed color; 0.3 * 255 = 76.5 truncates to 76.
                    int tintedColor = ((int)(r * 255) & 0xFF) << 16 | ((int)(g * 255) & 0xFF) << 8 | ((int)(b * 255) & 0xFF);

                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();
                    drawSpriteQuad(poseStack, sprite, -iconSize / 2, -14, iconSize, iconSize, tintedColor, 1.0f);
                }
            } else {
                ResourceLocation iconTex = CustomIconLoader.getIconTexture(iconName);
                drawQuad(poseStack, iconTex, -iconSize / 2, -14, iconSize, iconSize, color, 1.0f);
            }

            // Name & dist — route through buffer source for visibility against blocks
            MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
            font.m_271703_(name, -font.m_92895_(name) / 2f, 0, 0xFFFFFFFF, false,
                    poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
            if (showDist) {
                font.m_271703_(distStr, -font.m_92895_(distStr) / 2f, 8, 0xFFBBBBBB, false,
                        poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
            }
            // Flushing here draws the text while renderInWorld's depth settings for this marker
            // are still in effect.
            bufferSource.m_109911_();

            RenderSystem.disableBlend();
        } else {
            // Beyond billboard range: Draw only a small icon
            float iconSize = 14;
            
            if (isItem) {
                String itemId = iconName.substring(5);
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId));
                if (item != null && item != Items.f_41852_) {
                    ItemStack stack = new ItemStack(item);
                    BakedModel model = mc.m_91291_().m_115103_().m_109406_(stack);
                    TextureAtlasSprite sprite = model.m_6160_();
                    
                    float r = ((color >> 16) & 0xFF) / 255f;
                    float g = ((color >> 8) & 0xFF) / 255f;
                    float b = (color & 0xFF) / 255f;
                    if (!discovered) {
                        r *= 0.3f;
                        g *= 0.3f;
                        b *= 0.3f;
                    }
                    int tintedColor = ((int)(r * 255) & 0xFF) << 16 | ((int)(g * 255) & 0xFF) << 8 | ((int)(b * 255) & 0xFF);
                    
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();
                    drawSpriteQuad(poseStack, sprite, -iconSize / 2, -iconSize / 2, iconSize, iconSize, tintedColor, 1.0f);
                    RenderSystem.disableBlend();
                }
            } else {
                ResourceLocation iconTex = CustomIconLoader.getIconTexture(iconName);
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                drawQuad(poseStack, iconTex, -iconSize / 2, -iconSize / 2, iconSize, iconSize, color, 1.0f);
                RenderSystem.disableBlend();
            }
        }
    }

    /**
     * Draws one untextured quad in the given RGB color and alpha, with the same corner order as
     * drawSpriteQuad.
     */
    private static void drawRect3D(PoseStack poseStack, float x, float y, float w, float h, int color, float alpha) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172811_);
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        builder.m_252986_(matrix, x, y + h, 0.0f).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y + h, 0.0f).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y, 0.0f).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x, y, 0.0f).m_85950_(r, g, b, alpha).m_5752_();
        tesselator.m_85914_();
    }

    /**
     * Same as drawSpriteQuad, but binds a standalone texture and maps the whole of it with UVs 0
     * to 1.
     */
    private static void drawQuad(PoseStack poseStack, ResourceLocation texture, float x, float y, float w, float h, int color, float alpha) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, texture);
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder builder = tesselator.m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        builder.m_252986_(matrix, x, y + h, 0.0f).m_7421_(0, 1).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y + h, 0.0f).m_7421_(1, 1).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x + w, y, 0.0f).m_7421_(1, 0).m_85950_(r, g, b, alpha).m_5752_();
        builder.m_252986_(matrix, x, y, 0.0f).m_7421_(0, 0).m_85950_(r, g, b, alpha).m_5752_();
        tesselator.m_85914_();
    }

    /**
     * Does nothing while no discovery name is active. It draws a centered header, the name and an
     * optional subtitle in screen space, then restores the projection it replaced.
     */
    private static void renderDiscoveryBanner(float partialTick) {
        String name = ClientWaypointStore.getActiveDiscoveryName();
        if (name == null) return;

        Minecraft mc = Minecraft.m_91087_();
        int ticks = ClientWaypointStore.getDiscoveryPopupTicks();
        float opacity = 1.0f;
        // Opacity by tick count: 80 gives 0, 75 gives 0.5, and 70 through 15 give 1; below 15 it
        // falls off linearly, so 7 gives about 0.47.
        if (ticks > 70) opacity = (80 - ticks) / 10.0f; // fade in
        else if (ticks < 15) opacity = ticks / 15.0f; // fade out

        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        Font font = mc.f_91062_;

        // Fresh PoseStack so the world transform does not apply to the banner
        PoseStack stack = new PoseStack();
        stack.m_85836_();

        // Switch to a screen-space orthographic projection for the banner
        Matrix4f previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        // Top is 0 and bottom is height, so Y grows downward as in GUI coordinates.
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0f, (float) width, (float) height, 0.0f, -1000.0f, 1000.0f), RenderSystem.getVertexSorting());
        
        // Place the banner a quarter of the way down the screen
        int cy = height / 4;
        // Use the main buffer source for these 2D text elements
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        
        // Render shaded header label in golden color
        Component header = Component.m_237115_("cysavio.hud.discovery_title");
        int headerW = font.m_92852_(header);
        // Centers the text: a screen 480 wide and a header 100 wide give x 190.
        float hx = (width - headerW) / 2f;
        // The opacity becomes the alpha byte: 0.5 * 255 gives 127.
        int headerColor = (int)(opacity * 255) << 24 | 0xFFD700;
        font.m_272077_(header, hx, cy, headerColor, true, stack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);

        // Render the waypoint name in white letters
        int nameW = font.m_92895_(name);
        float nx = (width - nameW) / 2f;
        int nameColor = (int)(opacity * 255) << 24 | 0xFFFFFF;
        // The name goes 12 units below the header and the subtitle 24 units below it.
        font.m_271703_(name, nx, cy + 12, nameColor, true, stack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);

        // Render optional configurable subtitle in dim gray under the name text
        String sub = ClientWaypointStore.getActiveDiscoverySubtitle();
        // A null or empty subtitle is skipped.
        if (sub != null && !sub.isEmpty()) {
            int subW = font.m_92895_(sub);
            float sx = (width - subW) / 2f;
            int subColor = (int)(opacity * 255) << 24 | 0xAAAAAA; // Dim light gray subtitle text
            font.m_271703_(sub, sx, cy + 24, subColor, true, stack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        }

        // Flush the banner text
        bufferSource.m_109911_();
        stack.m_85849_();
        RenderSystem.setProjectionMatrix(previousProjection, RenderSystem.getVertexSorting());
    }

    /**
     * Editing screen for the bar's position. It mirrors the HUD layout (180x16 times compassScale,
     * centered on the compassX and compassY fractions) but leaves out the boss-bar offset.
     * Dragging updates the config fields live, and closing the screen saves them.
     */
    public static class RepositionScreen extends Screen {
        /**
         * Set only by a left press inside the box and cleared on left release.
         */
        private boolean dragging = false;
        private double dragStartX, dragStartY;

        public RepositionScreen() {
            super(Component.m_237113_("Reposition Compass"));
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The background is drawn first so the placeholder and instructions appear on top of
            // it.
            this.m_280273_(graphics);
            ModConfig.ClientConfig clientCfg = ModConfig.getClient();
            int width = graphics.m_280182_();
            int height = graphics.m_280206_();

            int cx = (int) (width * clientCfg.compassX);
            int cy = (int) (height * clientCfg.compassY);
            float compassScale = (float) clientCfg.compassScale;
            // Uses the same base size as renderCompassHUD so the placeholder matches the real
            // bar's scaled size.
            int barW = (int) (180 * compassScale);
            int barH = (int) (16 * compassScale);

            // Render draggable placeholder element (scaled)
            graphics.m_280509_(cx - barW / 2, cy - barH / 2, cx + barW / 2, cy + barH / 2, 0x88000000);
            // The yellow outline sits 2 units outside the placeholder box.
            fillOutline(graphics, cx - barW / 2 - 2, cy - barH / 2 - 2, cx + barW / 2 + 2, cy + barH / 2 + 2, 0xFFFFFF00);
            graphics.m_280137_(this.f_96547_, "[DRAG TO MOVE COMPASS]", cx, cy - 4, 0xFFFFFFFF);

            // Instructions
            graphics.m_280137_(this.f_96547_, "Hold Left Click on the box and drag to move.", width / 2, height / 2 + 20, 0xFFFFFF00);
            graphics.m_280137_(this.f_96547_, "Press ESC to save and close.", width / 2, height / 2 + 35, 0xFFBBBBBB);

            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only a left click counts, tested against the box with inclusive bounds. With a width
            // of 480, compassX 0.5 and scale 1, the box spans x 150 to 330.
            if (button == 0) {
                ModConfig.ClientConfig clientCfg = ModConfig.getClient();
                int width = this.f_96543_;
                int height = this.f_96544_;
                int cx = (int) (width * clientCfg.compassX);
                int cy = (int) (height * clientCfg.compassY);
                float compassScale = (float) clientCfg.compassScale;
                int barW = (int) (180 * compassScale);
                int barH = (int) (16 * compassScale);

                if (mouseX >= cx - barW / 2 && mouseX <= cx + barW / 2 &&
                        mouseY >= cy - barH / 2 && mouseY <= cy + barH / 2) {
                    this.dragging = true;
                    return true;
                }
            }
            // Clicks outside the box and other buttons go to the default screen handling.
            return super.m_6375_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.dragging && button == 0) {
                ModConfig.ClientConfig clientCfg = ModConfig.getClient();
                // The cursor position becomes the new center fraction, so the bar's center jumps
                // to the cursor instead of keeping the point where it was grabbed.
                double nx = mouseX / this.f_96543_;
                double ny = mouseY / this.f_96544_;
                // Clamp to screen bounds
                if (nx < 0.05) nx = 0.05;
                if (nx > 0.95) nx = 0.95;
                if (ny < 0.02) ny = 0.02;
                if (ny > 0.98) ny = 0.98;

                clientCfg.compassX = nx;
                clientCfg.compassY = ny;
                // Records that the position was set by dragging.
                clientCfg.dragPositioned = true;
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            if (button == 0) {
                // Cleared on any left release, even one that did not start a drag.
                this.dragging = false;
            }
            return super.m_6348_(mouseX, mouseY, button);
        }

        @Override
        public void m_7379_() {
            // Saves the edited position to disk before playing the confirmation sound and closing.
            ModConfig.saveClient();
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(), 1.0f, 1.0f));
            super.m_7379_();
        }
    }

    /**
     * Draws four one-unit strips inside [x1, x2) by [y1, y2). The side strips leave out the top
     * and bottom rows so corners are not covered twice, which would make translucent colors darker
     * there.
     */
    private static void fillOutline(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color) {
        graphics.m_280509_(x1, y1, x2, y1 + 1, color); // top
        graphics.m_280509_(x1, y2 - 1, x2, y2, color); // bottom
        graphics.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, color); // left
        graphics.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, color); // right
    }

    /**
     * Drops partial seconds and pads the fields to two digits; the days field is not padded and
     * grows as needed. 3,725,000 ms is 3725 s, which gives "01:02:05"; 90,061,000 ms gives
     * "1:01:01:01"; anything under 1000 ms gives "00:00", and zero or less gives "0s".
     */
    public static String formatDuration(long ms) {
        if (ms <= 0) return "0s";
        long totalSecs = ms / 1000;
        long secs = totalSecs % 60;
        long mins = (totalSecs / 60) % 60;
        long hours = (totalSecs / 3600) % 24;
        long days = totalSecs / 86400;

        if (days > 0) {
            return String.format("%d:%02d:%02d:%02d", days, hours, mins, secs);
        } else if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, mins, secs);
        } else {
            return String.format("%02d:%02d", mins, secs);
        }
    }

    // Timer text label shown under the compass bar for a temporary waypoint
    private static class TempTimerLabel {
        int drawX;
        String text;
        float alpha;
        int color;
    }
}
