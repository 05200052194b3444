/*
 * Edits one mob drop rule (item ID, chance in percent, min and max count, min and max damage and
 * an age filter) and hands the result back to the parent drop screen. Each init fills a field from
 * the previous widget's text if there is one, otherwise from the given entry, otherwise from a
 * default, so typed values survive a re-init. The select button opens an item picker that stores
 * its single choice in savedId, and the rebuild hook copies it into the ID field after the fields
 * are recreated. The back button parses every field and returns to the parent only if all parsing
 * succeeds.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class DropEditScreen extends Screen {
    private final MobDropScreen parent;
    /**
     * Drop being edited. It may be null, in which case defaults fill the fields and null is passed
     * to updateDrop as the old entry.
     */
    private final DropStorage.DropEntry entry;
    private EditBox idField;
    private EditBox chanceField;
    private EditBox min;
    private EditBox max;
    private EditBox minDamage;
    private EditBox maxDamage;
    private CycleButton<Object> ageButton;
    // Item ID picked in the item select screen, applied when this screen is rebuilt
    private String savedId = null;

    public DropEditScreen(MobDropScreen parent, DropStorage.DropEntry entry) {
        super(Component.m_237115_("gui.easy_mob_spawn_control.edit_drops"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        // Widgets from a previous init, kept so their text carries into the new ones. All are null
        // on the first init.
        EditBox oldId = idField, oldChance = chanceField, oldMin = min, oldMax = max, oldMinDamage = minDamage, oldMaxDamage = maxDamage;
        CycleButton<Object> oldAge = ageButton;
        idField = new EditBox(this.f_96547_, cx - 40, 40, 160, 20, Component.m_237119_());
        idField.m_94199_(9999); // very high cap on item ID length
        // Precedence is previous field text, then the entry's item, then dirt as the default for a
        // new drop.
        idField.m_94144_(oldId != null ? oldId.m_94155_() : entry != null ? entry.itemId : "minecraft:dirt");
        this.m_142416_(idField);
        this.m_142416_(new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                idField.m_252754_()+idField.m_5711_()+3, idField.m_252907_(), b -> {
            // Picker limited to one item and preselecting the current ID. The callback only
            // records the choice and returns this screen, so an empty pick leaves the ID
            // unchanged.
            Minecraft.m_91087_().m_91152_(
                    new ItemSelectScreen(this, 1, Set.of(idField.m_94155_()),list -> {
                        if (!list.isEmpty()) {
                            savedId = list.get(0);
                        }
                        return this;
                    })
            );
        }));

        chanceField = new EditBox(this.f_96547_, cx - 40, 70, 80, 20, Component.m_237119_());
        // The stored chance is a fraction shown as a percent: 0.25 displays as "25.0".
        chanceField.m_94144_(oldChance != null ? oldChance.m_94155_() : entry != null ? String.valueOf(entry.chance * 100.0) : "100.0");
        this.m_142416_(chanceField);

        min = new EditBox(this.f_96547_, cx - 40, 100, 60, 20, Component.m_237119_());
        min.m_94144_(oldMin != null ? oldMin.m_94155_() : entry != null ? String.valueOf(entry.min) : "1");
        this.m_142416_(min);

        max = new EditBox(this.f_96547_, cx + 60, 100, 60, 20, Component.m_237119_());
        max.m_94144_(oldMax != null ? oldMax.m_94155_() : entry != null ? String.valueOf(entry.max) : "1");
        this.m_142416_(max);

        minDamage = new EditBox(this.f_96547_, cx - 40, 130, 60, 20, Component.m_237119_());
        minDamage.m_94144_(oldMinDamage != null ? oldMinDamage.m_94155_() : entry != null ? String.valueOf(entry.minDamage) : "100");
        this.m_142416_(minDamage);

        maxDamage = new EditBox(this.f_96547_, cx + 60, 130, 60, 20, Component.m_237119_());
        maxDamage.m_94144_(oldMaxDamage != null ? oldMaxDamage.m_94155_() : entry != null ? String.valueOf(entry.maxDamage) : "100");
        this.m_142416_(maxDamage);

        // Each value is shown through its own translation key, e.g. "baby" uses
        // gui.easy_mob_spawn_control.age.baby. The start value comes from the old button, then the
        // entry's age, then "default".
        ageButton = CycleButton.m_168894_(s -> Component.m_237115_("gui.easy_mob_spawn_control.age." + s))
                .m_168929_().m_168961_("default", "any", "baby", "adult")
                .m_168948_(oldAge != null ? oldAge.m_168883_() : entry != null && entry.age != null ? entry.age : "default")
                .m_168930_(cx - 40, 160, 100, 20, Component.m_237119_());
        this.m_142416_(ageButton);

        this.m_142416_(NavButton.back(cx - 50, 185, 100, 20, b -> {
            // Any parse failure, e.g. "abc" in min or an empty chance, lands in the catch, so
            // nothing is saved and the screen stays open.
            try {
                // Chance text is turned back into a fraction: "50" becomes 0.5.
                parent.updateDrop(entry, new DropStorage.DropEntry(
                        idField.m_94155_(),
                        Double.parseDouble(chanceField.m_94155_()) / 100.0,
                        Integer.parseInt(min.m_94155_()),
                        Integer.parseInt(max.m_94155_()),
                        Integer.parseInt(minDamage.m_94155_()),
                        Integer.parseInt(maxDamage.m_94155_()),
                        (String) ageButton.m_168883_()
                ));
                Minecraft.m_91087_().m_91152_(parent);
            } catch (Exception e) {
                // e.g. parse errors
                e.printStackTrace();
            }
        }));
    }

    @Override
    protected void m_232761_() {
        super.m_232761_();

        // Applied after super so it lands in the recreated field and is not overwritten by the old
        // text that init copies over. It is cleared so later rebuilds keep the user's edits.
        if (savedId != null) {
            // overwrite the idField text
            idField.m_94144_(savedId);
            savedId = null;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float pt) {
        this.m_280273_(graphics);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(parent.mobId), this.f_96543_ / 2, 22, 0xA0A0A0);

        // Draw labels to the *left* of each field:
        drawLeftLabel(graphics, idField, Component.m_237115_("gui.easy_mob_spawn_control.item_id"));
        drawLeftLabel(graphics, chanceField, Component.m_237115_("gui.easy_mob_spawn_control.chance"));
        drawLeftLabel(graphics, min, Component.m_237115_("gui.easy_mob_spawn_control.min"));
        drawLeftLabel(graphics, max, Component.m_237115_("gui.easy_mob_spawn_control.max"));
        drawLeftLabel(graphics, minDamage, Component.m_237115_("gui.easy_mob_spawn_control.min_damage"));
        drawLeftLabel(graphics, maxDamage, Component.m_237115_("gui.easy_mob_spawn_control.max_damage"));
        drawLeftLabel(graphics, ageButton, Component.m_237115_("gui.easy_mob_spawn_control.age"));

        // Draw a small "%" label next to chance:
        graphics.m_280488_(this.f_96547_, "%", chanceField.m_252754_()+ chanceField.m_5711_() + 3, chanceField.m_252907_() + 6, 0xFFFFFF);

        // Called last so the widgets are drawn over the background and labels.
        super.m_88315_(graphics, mx, my, pt);
    }

    // Helper method: draws 'text' at left of 'field' with a small margin
    private void drawLeftLabel(GuiGraphics graphics, AbstractWidget field, Component text) {
        // We'll position it right before field's x, minus 8 px, minus the text width.
        // This ensures the entire text is fully visible to the left.

        int labelX = field.m_252754_() - 8 - this.f_96547_.m_92852_(text);
        // For a field at x = 120 and a label 40 px wide, labelX is 120 - 8 - 40 = 72, so the text
        // ends 8 px before the field.
        int labelY = field.m_252907_() + 6;  // center vertically-ish
        graphics.m_280430_(this.f_96547_, text, labelX, labelY, 0xFFFFFF);
    }
}
