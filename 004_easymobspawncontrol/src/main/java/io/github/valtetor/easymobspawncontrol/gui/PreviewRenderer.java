/*
 * Draws a mouse-following preview of the selected mob in the middle of a GUI, or a translated
 * message when it cannot. updatePreviewEntity builds the entity when the selection changes, render
 * draws it every frame, and handleMouseScroll zooms within 1 to 100. savePreviewScale stores that
 * zoom in client config as a multiple of the GUI-scale default. Scaling and visibility are static,
 * so every instance shares them, and initScaling should run before rendering so the default
 * matches the current GUI scale.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import io.github.valtetor.easymobspawncontrol.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

public class PreviewRenderer {

    private static int previewScaling = 30;
    private static float defaultPreviewScaling = 30;
    /**
     * Read once when the class loads; togglePreviewVisible writes the inverse back to the hide
     * option.
     */
    private static boolean isPreviewVisible = !ClientConfig.hideMobPreview.get();

    private LivingEntity previewEntity = null;
    /**
     * Set when there is no client level to build an entity in. Cleared once an entity is
     * attempted, or by reset.
     */
    private boolean previewNotAvailable = false;
    /**
     * Latched after a render exception, so later frames show the failure text instead of retrying.
     */
    private boolean failedToRenderPreview = false;

    /**
     * Picks a base size from the GUI scale and multiplies it by the saved config scale. For
     * example, GUI scale 3 gives base 24, and a saved 1.5 makes previewScaling 36; the int cast
     * truncates.
     */
    public void initScaling() {
        double guiScale = Minecraft.m_91087_().m_91268_().m_85449_();
        if (guiScale > 3.5) {
            previewScaling = 15;
            defaultPreviewScaling = 15;
        } else if (guiScale >= 2.9) {
            previewScaling = 24;
            defaultPreviewScaling = 24;
        } else {
            previewScaling = 30;
            defaultPreviewScaling = 30;
        }
        previewScaling = (int) (previewScaling * ClientConfig.mobPreviewScale.get());
    }

    public void updatePreviewEntity(String selectedMob) {
        previewEntity = null;
        failedToRenderPreview = false;
        if (selectedMob == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no client level no entity can be made, and render reports this as unavailable.
        if (mc.f_91073_ == null) {
            previewNotAvailable = true;
            return;
        }
        ResourceLocation rl = ResourceLocation.parse(selectedMob);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl);
        // An unknown type, a non-living entity or a creation exception leaves previewEntity null
        // with previewNotAvailable false, which render shows as the preview-failed text.
        if (type == null) return;
        try {
            if (!(type.m_20615_(mc.f_91073_) instanceof LivingEntity living)) return;
            if (living instanceof Mob mob) {
                mob.m_21557_(true);
            }
            previewEntity = living;
        } catch (Exception e) {
            previewEntity = null;
        }
        previewNotAvailable = false;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, int width, int height, String selectedMob) {
        if (selectedMob == null) return;

        if (!isPreviewVisible) return;

        if (previewEntity != null) {
            int centerX = width / 2;
            int centerY = height / 2;
            float scale = 4.0f;
            // The offsets follow the mouse relative to the centre, with the vertical one measured
            // from 50 pixels higher. For example, centreX 200 and mouseX 160 give (40 / 40) * 4 =
            // 4.
            float offsetX = (float) ((centerX - mouseX) / 40.0 * scale);
            float offsetY = (float) ((centerY - 50 - mouseY) / 40.0 * scale);
            if (!failedToRenderPreview) {
                try {
                    InventoryScreen.m_274545_(graphics, centerX, centerY, previewScaling, offsetX, offsetY, previewEntity);
                } catch (Exception e) {
                    failedToRenderPreview = true;
                }

                // Shows the zoom relative to the default; for example, 36 / 24 prints 1.5x.
                graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_(String.format("%.1f", previewScaling / defaultPreviewScaling) + "x"), width / 2 + 28, height - 55, 0xFFFFFF);
            } else {
                graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("gui.easy_mob_spawn_control.preview_render_failed"), width / 2, height - 35, 0xFFFFFF);
            }
        } else if (previewNotAvailable) {
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("gui.easy_mob_spawn_control.preview_unavailable"), width / 2, height - 35, 0xFFFFFF);
        } else {
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("gui.easy_mob_spawn_control.preview_failed"), width / 2, height - 35, 0xFFFFFF);
        }
    }

    public boolean handleMouseScroll(double x, double y, double d, int width, int height) {
        // Only scrolls over the middle third of the width, and more than 35 pixels from the top
        // and bottom, are taken. The event counts as handled even with zero delta.
        if (x > width / 3. && x < width * 2 / 3. && y < height - 35 && y > 35) {
            if (d > 0) {
                previewScaling++;
            } else if (d < 0) {
                previewScaling--;
            }
            previewScaling = Math.max(1, Math.min(previewScaling, 100));
            return true;
        }
        return false;
    }

    public void savePreviewScale() {
        // Stores the ratio so initScaling can multiply its base by it later; for example, 36 / 24
        // saves 1.5.
        ClientConfig.mobPreviewScale.set((double) previewScaling / defaultPreviewScaling);
        ClientConfig.mobPreviewScale.save();
    }

    public boolean isPreviewVisible() {
        return isPreviewVisible;
    }

    public void togglePreviewVisible() {
        isPreviewVisible = !isPreviewVisible;
        ClientConfig.hideMobPreview.set(!isPreviewVisible);
        ClientConfig.hideMobPreview.save();
    }

    public boolean isPreviewAvailable() {
        return !previewNotAvailable && !failedToRenderPreview;
    }

    /**
     * Clears per-selection state only; the static scale and visibility stay as they are.
     */
    public void reset() {
        this.previewEntity = null;
        previewNotAvailable = false;
        failedToRenderPreview = false;
    }
}
