/*
 * Shows one row of buttons in a Forge ScrollPanel that scrolls sideways. addButton fixes each
 * button's height and recomputes the row's total width, which getContentHeight hands to the base
 * class as the scroll extent. Each draw clips to the panel, paints a dark backdrop and lays the
 * buttons out left to right, shifted by scrollDistance. Mouse down and up reach only the button
 * under the cursor, tested against the positions set by the latest draw, while drags go to the
 * base class.
 */
package io.github.valtetor.easymobspawncontrol.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraftforge.client.gui.widget.ScrollPanel;

public class HorizontalButtonScrollPanel extends ScrollPanel
{
    private final List<Button> buttons = new ArrayList<>();
    private int contentWidth = 0;
    /**
     * Every added button is forced to this height and the constructor passes it as the panel
     * height, so the strip is exactly one button tall.
     */
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 4;

    public HorizontalButtonScrollPanel(Minecraft client, int width, int x, int y)
    {
        super(client, width, BUTTON_HEIGHT, y, x, 0, 6);
    }

    @Override
    public void m_88315_(
        GuiGraphics guiGraphics,
        int mouseX,
        int mouseY,
        float partialTick
    )
    {

        Tesselator tess = Tesselator.m_85913_();
        double scale = Minecraft.m_91087_().m_91268_().m_85449_();
        // Scissor works in framebuffer pixels with a bottom-left origin, so GUI values are
        // multiplied by the scale and y is taken as m_85442_ minus the scaled bottom; at scale 2 a
        // bottom of 100 subtracts 200.
        RenderSystem.enableScissor(
            (int) (left * scale),
            (int) (Minecraft.m_91087_()
                .m_91268_()
                .m_85442_() - bottom * scale),
            (int) (width * scale),
            (int) (height * scale)
        );

        drawGradientRect(
            guiGraphics,
            left,
            top,
            right,
            bottom,
            0xc0101010,
            0xd0101010
        );

        int baseY = top + border - (int) scrollDistance;
        drawPanel(
            guiGraphics,
            right,
            baseY,
            tess,
            mouseX,
            mouseY
        );

        // Scissor must be switched off here, or everything the screen draws after this panel would
        // be clipped to it.
        RenderSystem.disableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.disableScissor();
    }

    public void addButton(Button button)
    {
        button.setHeight(BUTTON_HEIGHT);
        buttons.add(button);
        updateContentWidth();
    }

    private void updateContentWidth()
    {
        // Adds each button's m_5711_ and puts SPACING only between neighbours, so there is no
        // trailing gap: three buttons of 20 give 20+4+20+4+20 = 68, and an empty panel gives 0.
        int w = 0;
        for (int i = 0; i < buttons.size(); i++)
        {
            w += buttons
                .get(i)
                .m_5711_();
            if (i < buttons.size() - 1)
            {
                w += SPACING;
            }
        }
        contentWidth = w;
    }

    @Override
    protected int getContentHeight()
    {
        return contentWidth;
    }

    @Override
    protected void drawPanel(
        GuiGraphics guiGraphics,
        int entryRight,
        int relativeY,
        Tesselator tess,
        int mouseX,
        int mouseY
    )
    {
        int drawX = left + border - (int) scrollDistance;
        for (Button button : buttons)
        {
            int btnX = drawX;
            int btnY = top;
            // Positions are reassigned on every draw, and the mouse handlers test clicks against
            // exactly these coordinates, so a button's position is only current after a draw.
            button.m_252865_(btnX);
            button.m_253211_(btnY);

            // Only render buttons that are within the visible area
            if (btnX + button.m_5711_() > left && btnX < right)
            {
                // A button overlapping either edge passes the test and is drawn, and the scissor
                // set by the caller cuts off its outside part; partial tick is passed as 0.
                button.m_88315_(guiGraphics, mouseX, mouseY, 0f);
            }

            drawX += button.m_5711_() + SPACING;
        }
    }

    @Override
    public boolean m_6375_(
        double mouseX,
        double mouseY,
        int mouseButton
    )
    {
        // Don't handle input when clicking outside the scroll panel
        if (mouseX < left || mouseX > right ||
            mouseY < top  || mouseY > bottom)
        {
            return false;
        }
        // Delegate mouse down only to buttons under the cursor
        for (Button b : buttons)
        {
            // The hit test is half-open: a button's left and top edges count as inside, its right
            // and bottom edges as outside.
            if (mouseX >= b.m_252754_()
                && mouseX < b.m_252754_() + b.m_5711_()
                && mouseY >= b.m_252907_()
                && mouseY < b.m_252907_() + b.m_93694_())
            {
                if (b.m_6375_(
                    mouseX,
                    mouseY,
                    mouseButton
                ))
                {
                    // The first button that accepts the event ends the search; one that returns
                    // false lets later buttons be tried, and if none accepts the panel returns
                    // false.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(
        double mouseX,
        double mouseY,
        int mouseButton
    )
    {
        // Don't handle input when clicking outside the scroll panel
        if (mouseX < left || mouseX > right ||
            mouseY < top  || mouseY > bottom)
        {
            return false;
        }
        // Delegate mouse up only to buttons under the cursor
        for (Button b : buttons)
        {
            if (mouseX >= b.m_252754_()
                && mouseX < b.m_252754_() + b.m_5711_()
                && mouseY >= b.m_252907_()
                && mouseY < b.m_252907_() + b.m_93694_())
            {
                if (b.m_6348_(
                    mouseX,
                    mouseY,
                    mouseButton
                ))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_7979_(
        double mouseX,
        double mouseY,
        int mouseButton,
        double deltaX,
        double deltaY
    )
    {
        // Dragging scrolls the panel; it is not delegated to the buttons
        return super.m_7979_(
            mouseX,
            mouseY,
            mouseButton,
            deltaX,
            deltaY
        );
    }

    @Override
    public List<? extends GuiEventListener> m_6702_()
    {
        // The panel routes input to its buttons itself, so no children are
        // exposed to the parent container.
        return List.of();
    }

    @Override
    public NarratableEntry.NarrationPriority m_142684_()
    {
        // Narration is off: priority NONE here, and the update method below writes nothing.
        return NarratableEntry.NarrationPriority.NONE;
    }

    @Override
    public void m_142291_(NarrationElementOutput
        narrationElementOutput)
    {
    }
}
