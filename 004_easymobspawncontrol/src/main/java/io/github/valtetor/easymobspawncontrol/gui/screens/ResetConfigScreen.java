/*
 * Lets the user tick which configuration categories to reset, then clears them. When the condition
 * in applyResets holds, it empties the storage classes directly and reloads them. Otherwise it
 * sends a ResetConfigPacket with one flag per category. Each category is a ResetEntry with a
 * string id. The row checkboxes and the select-all box write the entries' selected flags, and
 * applyResets reads those flags back by id through isS. The entries must be filled before the list
 * widget is built, since the list's constructor copies them into rows.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.AttributeStorage;
import io.github.valtetor.easymobspawncontrol.DespawnStorage;
import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.SpawnDataStorage;
import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;
import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;
import io.github.valtetor.easymobspawncontrol.network.ResetConfigPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResetConfigScreen extends Screen {
    /**
     * May be null. Cancel returns to this screen, which is null when none was given.
     */
    private final Screen parent;
    private ResetListWidget list;
    /**
     * Shared by the list rows, the select-all box and applyResets. All three read or write the
     * same selected flags.
     */
    private final List<ResetEntry> entries = new ArrayList<>();

    public ResetConfigScreen(@Nullable Screen parent) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.reset"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Cleared first so that a repeated build doesn't list every category twice. The new
        // ResetEntry objects also start unselected each time.
        entries.clear();
        entries.add(new ResetEntry("banned_mobs", "gui.easy_mob_spawn_control.reset.banned_mobs"));
        entries.add(new ResetEntry("dimension_bans", "gui.easy_mob_spawn_control.reset.dimension_bans"));
        entries.add(new ResetEntry("disabled_spawn_types", "gui.easy_mob_spawn_control.reset.disabled_spawn_types"));
        entries.add(new ResetEntry("biome_bans", "gui.easy_mob_spawn_control.reset.biome_bans"));
        entries.add(new ResetEntry("biome_spawns", "gui.easy_mob_spawn_control.reset.biome_spawns"));
        entries.add(new ResetEntry("biome_spawn_assignments", "gui.easy_mob_spawn_control.reset.biome_spawn_assignments"));
        entries.add(new ResetEntry("spawn_rules", "gui.easy_mob_spawn_control.reset.spawn_rules"));
        entries.add(new ResetEntry("spawn_rule_assignments", "gui.easy_mob_spawn_control.reset.spawn_rule_assignments"));
        entries.add(new ResetEntry("spawn_rates", "gui.easy_mob_spawn_control.reset.spawn_rates"));
        entries.add(new ResetEntry("spawn_caps", "gui.easy_mob_spawn_control.reset.spawn_caps"));
        entries.add(new ResetEntry("dimension_spawn_caps", "gui.easy_mob_spawn_control.reset.dimension_spawn_caps"));
        entries.add(new ResetEntry("discard_chances", "gui.easy_mob_spawn_control.reset.discard_chances"));
        entries.add(new ResetEntry("attributes", "gui.easy_mob_spawn_control.reset.attributes"));
        entries.add(new ResetEntry("equipment", "gui.easy_mob_spawn_control.reset.equipment"));
        entries.add(new ResetEntry("drops", "gui.easy_mob_spawn_control.reset.drops"));
        entries.add(new ResetEntry("spawn_data", "gui.easy_mob_spawn_control.reset.spawn_data"));
        entries.add(new ResetEntry("despawn", "gui.easy_mob_spawn_control.reset.despawn"));
        entries.add(new ResetEntry("mob_caps", "gui.easy_mob_spawn_control.reset.mob_caps"));

        // Built after the entries are filled because its constructor adds one row per entry at
        // that moment.
        list = new ResetListWidget();
        this.m_142416_(list);

        // After its own toggle, the select-all box copies its new state to every entry. The rows
        // redraw from those flags on the next frame.
        this.m_142416_(new Checkbox(this.f_96543_ / 2 - 100, 35, 20, 20, Component.m_237115_("gui.easy_mob_spawn_control.select_all"), false) {
            @Override
            public void m_5691_() {
                super.m_5691_();
                var val = this.m_93840_();
                entries.forEach(entry -> entry.selected = val);
            }
        });

        // The reset button runs applyResets with whatever is ticked at click time.
        this.m_142416_(
                Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.reset.button.reset"), button -> applyResets())
                        .m_252987_(this.f_96543_ / 2 - 105, this.f_96544_ - 25, 100, 20)
                        .m_253136_()
        );

        this.m_142416_(NavButton.cancel(
                this.f_96543_ / 2 + 5, this.f_96544_ - 25, 100, 20,
                button -> this.f_96541_.m_91152_(parent)
        ));
    }

    /**
     * Returns the selected flag of the first entry with a matching id. It returns false when no
     * entry has that id, so a mistyped id silently resets nothing.
     */
    private boolean isS(String id) {
        return entries.stream().filter(e -> e.id.equals(id)).findFirst().map(e -> e.selected).orElse(false);
    }

    private void applyResets() {
        // With nothing ticked, it returns without resetting or closing the screen.
        if (entries.stream().noneMatch(e -> e.selected)) return;

        var mc = Minecraft.m_91087_();
        // No remote server: reset local storage directly, otherwise ask the server
        if (mc.f_91073_ == null || mc.m_91091_()) {
            // Most categories are reset by saving an empty list or map through Storage.
            if (isS("banned_mobs")) Storage.saveBannedMobs(List.of());
            if (isS("dimension_bans")) Storage.saveDimensionBans(Map.of());
            if (isS("disabled_spawn_types")) Storage.saveDisabledMobSpawnTypes(Map.of());
            if (isS("biome_bans")) Storage.saveBannedMobsByBiome(Map.of());
            if (isS("biome_spawns")) Storage.saveBiomeSpawns(Map.of());
            if (isS("biome_spawn_assignments")) Storage.saveBiomeSpawnAssignments(Map.of());
            if (isS("spawn_rules")) Storage.saveSpawnRules(Map.of());
            if (isS("spawn_rule_assignments")) Storage.saveSpawnRuleAssignments(Map.of());
            // Spawn rates and spawn caps have their own reset methods instead of an empty save.
            if (isS("spawn_rates")) Storage.resetSpawnRates();
            if (isS("spawn_caps")) Storage.resetToDefaultCaps();
            if (isS("discard_chances")) Storage.saveDiscardChances(Map.of());
            // Each in-memory map is cleared before save so the saved state is empty, then reload
            // reads it back.
            if (isS("attributes")) { AttributeStorage.mobAttributes.clear(); AttributeStorage.save(); AttributeStorage.reload(); }
            if (isS("equipment")) { EquipmentStorage.mobEquipment.clear(); EquipmentStorage.save(); EquipmentStorage.reload(); }
            // Resetting drops also clears the disabled-vanilla-drops set along with the custom
            // drops.
            if (isS("drops")) {
                DropStorage.mobDrops.clear();
                DropStorage.disabledVanillaDrops.clear();
                DropStorage.save();
                DropStorage.reload();
            }
            if (isS("spawn_data")) { SpawnDataStorage.overrides.clear(); SpawnDataStorage.save(); SpawnDataStorage.reload(); }
            if (isS("despawn")) { DespawnStorage.despawnRules.clear(); DespawnStorage.save(); DespawnStorage.reload(); }
            if (isS("mob_caps")) { MobCapStorage.mobCaps.clear(); MobCapStorage.dimensionMobCaps.clear(); MobCapStorage.save(); MobCapStorage.reload(); }
            if (isS("dimension_spawn_caps")) Storage.saveDimensionSpawnCaps(Map.of());

            // Storage is reloaded once after all the selected categories are cleared.
            Storage.reload();
        } else {
            // The flags are positional, so their order must match the packet's constructor. The
            // eleventh and twelfth are always false from this screen, which has no entries for
            // them. Dimension spawn caps sit after spawn data here, unlike in the local branch.
            NetworkHandler.INSTANCE.sendToServer(new ResetConfigPacket(
                    isS("banned_mobs"),
                    isS("dimension_bans"),
                    isS("disabled_spawn_types"),
                    isS("biome_bans"),
                    isS("biome_spawns"),
                    isS("biome_spawn_assignments"),
                    isS("spawn_rules"),
                    isS("spawn_rule_assignments"),
                    isS("spawn_rates"),
                    isS("spawn_caps"),
                    false,
                    false,
                    isS("discard_chances"),
                    isS("attributes"),
                    isS("equipment"),
                    isS("drops"),
                    isS("spawn_data"),
                    isS("dimension_spawn_caps"),
                    isS("despawn"),
                    isS("mob_caps")
            ));
        }

        // Null is passed here rather than parent, in both branches, after a reset has been applied
        // or requested.
        this.f_96541_.m_91152_(null);
    }

    private static class ResetEntry {
        final String id;
        final Component label;
        /**
         * False when created and changed only by the checkboxes.
         */
        boolean selected;
        ResetEntry(String id, String langKey) {
            this.id = id;
            this.label = Component.m_237115_(langKey);
        }
    }

    private class ResetListWidget extends ObjectSelectionList<ResetListWidget.Entry> {
        public ResetListWidget() {
            super(ResetConfigScreen.this.f_96541_, ResetConfigScreen.this.f_96543_, ResetConfigScreen.this.f_96544_, 60, ResetConfigScreen.this.f_96544_ - 40, 25);
            // Rows are fixed here, so later changes to which entries exist only show when the list
            // is built again.
            ResetConfigScreen.this.entries.forEach(e -> this.m_7085_(new Entry(e)));
        }

        @Override
        protected int m_5756_() {
            // 140 from the middle, set against the 260 row width returned below, whose half is
            // 130.
            return this.f_93388_ / 2 + 140;
        }

        public int m_5759_() { return 260; }

        static class Entry extends ObjectSelectionList.Entry<Entry> {
            final ResetEntry entry;
            /**
             * Replaced on every render, and null until the first one. Clicks use whichever box was
             * drawn last.
             */
            Checkbox checkbox;
            Entry(ResetEntry entry) { this.entry = entry; }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int y, int x, int w, int h, int mx, int my, boolean hover, float pt) {
                // Rebuilt every frame so it reflects the current selection state
                this.checkbox = new Checkbox(x, y, 20, 20, entry.label, entry.selected, false) {
                    @Override
                    public void m_5691_() {
                        super.m_5691_();
                        // Writes the toggled state straight into the shared entry, since the box
                        // is rebuilt from that flag on the next frame.
                        entry.selected = m_93840_();
                    }
                };
                this.checkbox.m_88315_(g, mx, my, pt);
                // The label is drawn again 22 px right of the box in white (-1 sets every colour
                // bit).
                g.m_280488_(Minecraft.m_91087_().f_91062_, entry.label.getString(), x + 22, y + 6, -1);
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // Clicks go to the box from the last frame. A row that has never rendered returns
                // false.
                return checkbox != null && checkbox.m_6375_(mx, my, btn);
            }

            @NotNull
            @Override
            public Component m_142172_() {
                return entry.label;
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float pt) {
        // Draws the background first so the widgets drawn by the super call appear on top.
        this.m_280273_(g);
        super.m_88315_(g, x, y, pt);
    }
}
