/*
 * Shows a small form for one mob attribute: an id field and a numeric value field, with the mob id
 * from the parent MobAttributeScreen as a subtitle. A new attribute gets an editable, focused id
 * field; an existing one shows its id read-only and focuses the value field. The back button
 * parses the value, hands the id and number to the parent's updateAttribute, and switches back to
 * the parent screen. When the attribute is flagged as edited, an extra button sends the same id
 * with a null value to the parent instead.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class AttributeValueEditScreen extends Screen {
    private final MobAttributeScreen parent;
    private final String attrId;
    private final Double initialValue;
    /**
     * isNew decides whether the id can be typed and which field gets focus; isEdited only decides
     * whether the revert button is added.
     */
    private final boolean isNew, isEdited;

    private EditBox idField;
    private EditBox valueField;

    public AttributeValueEditScreen(MobAttributeScreen parent, String attrId, Double value, boolean isNew, boolean isEdited) {
        super(Component.m_237115_("gui.easy_mob_spawn_control.edit_attribute_value"));
        this.parent = parent;
        this.attrId = attrId;
        this.initialValue = value;
        this.isNew = isNew;
        this.isEdited = isEdited;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;

        idField = new EditBox(this.f_96547_, centerX - 40, 60, 160, 20, Component.m_237119_());
        idField.m_94199_(9999);
        idField.m_94144_(attrId);
        // Editable and focused only for a new attribute, so an existing attribute's id cannot be
        // renamed from here.
        idField.m_94186_(isNew);
        idField.m_93692_(isNew);
        this.m_142416_(idField);
        if (isNew) {
            this.m_7522_(idField);
        }

        valueField = new EditBox(this.f_96547_, centerX - 40, 100, 100, 20, Component.m_237119_());
        valueField.m_94144_(String.valueOf(initialValue));
        // The filter accepts partial numbers while typing, such as "-", "3." or "-1.5", and
        // rejects letters or a second dot; an empty box is also allowed.
        valueField.m_94153_(s -> s.isEmpty() || s.matches("-?\\d*(\\.\\d*)?"));
        this.m_142416_(valueField);
        if (!isNew) {
            valueField.m_93692_(true);
            this.m_7522_(valueField);
        }

        this.m_142416_(NavButton.back(
                centerX - 50, 140, 100, 20, b -> {
                    // Partial input like "-" or "." (or an empty box) makes parseDouble throw, so
                    // the catch leaves the screen open with nothing saved; a blank id with a valid
                    // number closes the screen without updating.
                    try {
                        String id = idField.m_94155_().trim();
                        double val = Double.parseDouble(valueField.m_94155_());
                        if (!id.isEmpty())
                            parent.updateAttribute(id, val);
                        Minecraft.m_91087_().m_91152_(parent);
                    } catch (Exception ignored) {}

                }));

        // The revert button sits just right of the back button and passes null as the value for
        // the original attrId, ignoring whatever was typed.
        if (isEdited) {
            ImageButton revertButton = new ImageButton(
                    ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                    centerX + 55, 140, 20, 20, b -> {
                parent.updateAttribute(attrId, null);
                Minecraft.m_91087_().m_91152_(parent);
            });
            revertButton.drawBackground = false;
            this.m_142416_(revertButton);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(parent.mobId), this.f_96543_ / 2, 22, 0xA0A0A0);

        drawLeftLabel(graphics, idField, Component.m_237115_("gui.easy_mob_spawn_control.attribute_id"));
        drawLeftLabel(graphics, valueField, Component.m_237115_("gui.easy_mob_spawn_control.attribute_value"));

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawLeftLabel(GuiGraphics graphics, EditBox field, Component text) {
        // Right-aligns the label 8 px left of the field and 6 px below its top; for a field at x
        // 200 and a 50 px wide label, it starts at x 142.
        int labelX = field.m_252754_() - 8 - this.f_96547_.m_92852_(text);
        int labelY = field.m_252907_() + 6;
        graphics.m_280430_(this.f_96547_, text, labelX, labelY, 0xFFFFFF);
    }
}
