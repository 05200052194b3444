/*
 * Draws letterbox bars and a black full-screen fade over the GUI, using state read from
 * CutsceneCamera. The handler has the lowest priority, so it runs after other handlers of the same
 * event. The bars slide in and out through an animation value kept between frames.
 */
package com.quavelio.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "quavelio", value = Dist.CLIENT)
public class CutsceneRenderer {

    /**
     * Height of each bar when fully shown.
     */
    private static final int BAR_HEIGHT = 40; // pixels
    /**
     * Moves by 0.05 per rendered frame, so a full slide takes 20 frames; its speed depends on
     * frame rate, not ticks.
     */
    private static float barAnimation = 0f; // 0 = hidden, 1 = fully shown

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Drawing continues after the cutscene ends until the bars have fully retracted and the
        // fade is gone.
        if (!CutsceneCamera.isActive() && barAnimation <= 0f && CutsceneCamera.getFadeOpacity() <= 0f) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        // Animate bars
        if (CutsceneCamera.shouldShowBars()) {
            barAnimation = Math.min(1f, barAnimation + 0.05f);
        } else {
            barAnimation = Math.max(0f, barAnimation - 0.05f);
        }

        // Cinematic bars
        if (barAnimation > 0f) {
            // Example: barAnimation 0.5 gives 20-pixel bars.
            int barH = (int) (BAR_HEIGHT * barAnimation);
            // Top bar
            graphics.m_280509_(0, 0, width, barH, 0xFF000000);
            // Bottom bar
            graphics.m_280509_(0, height - barH, width, height, 0xFF000000);
        }

        // Fade overlay
        float fadeOpacity = CutsceneCamera.getFadeOpacity();
        // Values at or below 0.01 are skipped. Otherwise the opacity becomes the alpha byte over
        // black, for example 0.5 gives alpha 127 and color 0x7F000000.
        if (fadeOpacity > 0.01f) {
            int alpha = (int)(fadeOpacity * 255);
            int color = (alpha << 24); // Black with alpha
            graphics.m_280509_(0, 0, width, height, color);
        }
    }
}
