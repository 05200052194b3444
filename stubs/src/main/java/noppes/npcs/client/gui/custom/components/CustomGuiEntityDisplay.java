// Stand-in for CustomNPCs (not the real class): only what the project calls.
package noppes.npcs.client.gui.custom.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

/** Draws an entity in a GUI; drawing is a no-op here. */
public class CustomGuiEntityDisplay {
    public static void drawEntity(GuiGraphics graphics, Entity entity, int x, int y, float zoomed, int rotation, int mouseX, int mouseY, float guiLeft, float guiTop) {
        drawEntity(graphics, entity, x, y, zoomed, rotation, mouseX, mouseY, guiLeft, guiTop, true);
    }

    public static void drawEntity(GuiGraphics graphics, Entity entity, int x, int y, float zoomed, int rotation, int mouseX, int mouseY, float guiLeft, float guiTop, boolean followCursor) {
    }
}
