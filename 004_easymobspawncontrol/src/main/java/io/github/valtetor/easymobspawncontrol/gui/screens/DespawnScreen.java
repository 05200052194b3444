/*
 * Edits one mob's despawn rule in a shared map that the caller passes in. The constructor copies
 * the stored rule, or DEFAULT, into local fields; checkboxes and text fields change only those
 * fields. The back button calls apply, which writes them to the map, before returning to the
 * parent. Labels are kept in a list and drawn by hand each frame, not added as widgets.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class DespawnScreen extends Screen {
    @Nullable
    private final Screen parent;
    private final String mobId;
    /**
     * Owned by the caller; this screen changes it only in apply, when the user leaves through the
     * back button.
     */
    private final Map<String, DespawnStorage.DespawnRule> despawnMap;
    private final List<LabelEntry> labels = new ArrayList<>();
    private boolean enabled;
    private int minRange;
    private int idleSeconds;
    private boolean keepTagged;
    private boolean keepWithItems;
    private boolean keepVisible;

    public DespawnScreen(@Nullable Screen parent, String mobId, Map<String, DespawnStorage.DespawnRule> despawnMap) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.despawn"));
        this.parent = parent;
        this.mobId = mobId;
        this.despawnMap = despawnMap;

        DespawnStorage.DespawnRule rule = despawnMap.getOrDefault(mobId, DespawnStorage.DespawnRule.DEFAULT);
        this.enabled = rule.enabled();
        this.minRange = rule.minRange();
        this.idleSeconds = rule.idleSeconds();
        this.keepTagged = rule.keepTagged();
        this.keepWithItems = rule.keepWithItems();
        this.keepVisible = rule.keepVisible();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Clearing first stops labels from piling up each time this setup runs again.
        labels.clear();

        int left = f_96543_ / 2 - 110;
        int labelWidth = 115;
        int fieldWidth = 85;
        int rowGap = 24;
        // Rows sit 24 apart from height/2-72; six rows plus an extra 8 put the back button at
        // height/2+80, below the title at height/2-96.
        int y = f_96544_ / 2 - 72;

        addCheckbox(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_enabled"), enabled, value -> enabled = value, "despawn_enabled");
        y += rowGap;

        addLabel(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_min_range"));
        EditBox minRangeField = new EditBox(f_96547_, left + labelWidth, y, fieldWidth, 20, Component.m_237119_());
        minRangeField.m_94144_(String.valueOf(minRange));
        // Negative input is clamped to 0, and text that does not parse, such as "12a" or an empty
        // box, leaves the last valid value in place.
        minRangeField.m_94151_(text -> {
            try {
                minRange = Math.max(0, Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
            }
        });
        tooltip(minRangeField, "despawn_min_range");
        m_142416_(minRangeField);
        y += rowGap;

        addLabel(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_idle_time"));
        EditBox idleField = new EditBox(f_96547_, left + labelWidth, y, fieldWidth, 20, Component.m_237119_());
        idleField.m_94144_(String.valueOf(idleSeconds));
        idleField.m_94151_(text -> {
            try {
                idleSeconds = Math.max(0, Integer.parseInt(text.trim()));
            } catch (NumberFormatException ignored) {
            }
        });
        tooltip(idleField, "despawn_idle_time");
        m_142416_(idleField);
        y += rowGap;

        addCheckbox(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_keep_tagged"), keepTagged, value -> keepTagged = value, "despawn_keep_tagged");
        y += rowGap;
        addCheckbox(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_keep_items"), keepWithItems, value -> keepWithItems = value, "despawn_keep_items");
        y += rowGap;
        addCheckbox(left, y, Component.m_237115_("gui.easy_mob_spawn_control.despawn_keep_visible"), keepVisible, value -> keepVisible = value, "despawn_keep_visible");
        y += rowGap + 8;

        m_142416_(NavButton.back(f_96543_ / 2 - 50, y, 100, 20, button -> {
            apply();
            // The rule is written before leaving; leaving any other way keeps the map unchanged.
            Minecraft.m_91087_().m_91152_(parent);
        }));
    }

    private void addCheckbox(int x, int y, Component label, boolean selected, Consumer<Boolean> onChange, String tooltipKey) {
        Checkbox box = new Checkbox(x, y, 20, 20, label, selected) {
            @Override
            public void m_5691_() {
                super.m_5691_();
                // The new state is read after super toggles it, so the callback gets the value
                // after the click.
                onChange.accept(this.m_93840_());
            }
        };

        tooltip(box, tooltipKey);

        m_142416_(box);
    }

    private static void tooltip(AbstractWidget widget, String key) {
        widget.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip." + key)));
    }

    private void addLabel(int x, int y, Component text) {
        // The +6 offset lines the label text up with the 20-high field next to it.
        labels.add(new LabelEntry(text, x, y + 6));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The title and labels are drawn after super, so they appear on top of the widgets.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 96, 0xFFFFFF);

        for (LabelEntry label : labels) {
            graphics.m_280614_(f_96547_, label.text(), label.x(), label.y(), 0xFFFFFF, false);
        }
    }

    private void apply() {
        // A disabled rule is removed rather than stored, so a mob with despawning off has no entry
        // and later reopens with DEFAULT values.
        if (enabled) {
            despawnMap.put(mobId, new DespawnStorage.DespawnRule(true, minRange, idleSeconds, keepTagged, keepWithItems, keepVisible));
        } else {
            despawnMap.remove(mobId);
        }
    }

    private record LabelEntry(Component text, int x, int y) {
    }
}
