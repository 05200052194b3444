/*
 * Edits the equipment for one slot of a mob (a comma-separated list of item IDs and a chance in
 * percent) and returns it to the parent equipment screen. Each init fills the fields from the
 * entry. An item picker with no selection limit can replace the ID text through savedIds, which
 * the rebuild hook applies after the fields are recreated. The back button splits and trims the
 * IDs, converts the percent to a fraction, and returns to the parent only when parsing succeeds.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EquipmentEditScreen extends Screen {

    private final MobEquipmentScreen parent;
    private final String slot;
    private final EquipmentStorage.EquipmentEntry entry;

    private EditBox idField;
    private EditBox chanceField;

    /**
     * Items returned by the picker, waiting to be written into the ID field on the next rebuild.
     * Null means nothing is pending.
     */
    private List<String> savedIds = null;

    public EquipmentEditScreen(MobEquipmentScreen parent, String slot, EquipmentStorage.EquipmentEntry entry) {
        super(Component.m_237110_("gui.easy_mob_spawn_control.edit_slot", slot));
        this.parent = parent;
        this.slot = slot;
        // A missing entry becomes an empty item list with chance 1.0, so the ID field starts blank
        // and the chance at "100.0".
        this.entry = entry != null ? entry : new EquipmentStorage.EquipmentEntry(List.of(), 1.0);
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;

        idField = new EditBox(f_96547_, cx - 40, 60, 160, 20, Component.m_237119_());
        idField.m_94199_(9999); // very high cap on item ID length
        idField.m_94144_(String.join(",", entry.itemIds));
        this.m_142416_(idField);

        this.m_142416_(new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                idField.m_252754_()+idField.m_5711_()+3, idField.m_252907_(), b -> {
            // Preselects the IDs currently typed, split on commas. The callback keeps the whole
            // picked list and returns this screen.
            Minecraft.m_91087_().m_91152_(new ItemSelectScreen(this, Integer.MAX_VALUE,
                    new HashSet<>(Arrays.asList(idField.m_94155_().split(","))), list -> {
                savedIds = list;
                return this;
            }));
        }));

        chanceField = new EditBox(f_96547_, cx - 40, 100, 80, 20, Component.m_237119_());
        // Shown as a percent: chance 0.75 appears as "75.0".
        chanceField.m_94144_(String.valueOf(entry.chance * 100.0));
        this.m_142416_(chanceField);

        this.m_142416_(NavButton.back( cx - 50, 140, 100, 20, b -> {
            // A chance that does not parse throws and is swallowed, so the screen stays open and
            // the slot is not updated.
            try {
                // For example, "minecraft:bow, ,minecraft:arrow" yields [minecraft:bow,
                // minecraft:arrow], since blank pieces are trimmed and then dropped.
                List<String> ids = Arrays.stream(
                                idField.m_94155_().split(","))
                        .map(String::trim)
                        .filter(s -> !s.isEmpty())
                        .collect(Collectors.toList());

                parent.updateSlot(slot, new EquipmentStorage.EquipmentEntry(
                        ids,
                        Double.parseDouble(chanceField.m_94155_()) / 100.0
                ));

                Minecraft.m_91087_().m_91152_(parent);
            } catch (Exception ignored) {}
        }));
    }

    @Override
    protected void m_232761_() {
        super.m_232761_();

        // Runs after super so the recreated field gets the picked IDs instead of the entry's. It
        // is reset so later rebuilds do not apply them again.
        if (savedIds != null) {
            // overwrite the idField text
            idField.m_94144_(String.join(",", savedIds));
            savedIds = null;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        g.m_280653_(this.f_96547_, Component.m_237113_(parent.mobId), f_96543_ / 2, 22, 0xA0A0A0);

        // Draw labels *to the left* of each field:
        drawLeftLabel(g, idField, Component.m_237115_("gui.easy_mob_spawn_control.item_id"));
        drawLeftLabel(g, chanceField, Component.m_237115_("gui.easy_mob_spawn_control.chance"));

        // Draw small label (like "%") next to chance:
        g.m_280488_(this.f_96547_, "%", chanceField.m_252754_() + chanceField.m_5711_() + 3, chanceField.m_252907_() + 6, 0xFFFFFF);

        super.m_88315_(g, mx, my, pt);
    }

    private void drawLeftLabel(GuiGraphics graphics, EditBox field, Component text) {
        // We'll position it right before field's x, minus 8 px, minus the text width.
        // This ensures the entire text is fully visible to the left.

        int labelX = field.m_252754_() - 8 - this.f_96547_.m_92852_(text);
        // For a field at x = 140 and a label 50 px wide, labelX is 140 - 8 - 50 = 82.
        int labelY = field.m_252907_() + 6;  // center vertically-ish
        graphics.m_280430_(this.f_96547_, text, labelX, labelY, 0xFFFFFF);
    }
}
