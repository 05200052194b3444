/*
 * Lets the user choose which MobSpawnType values are disabled for one mob, working against the
 * parent screen's preview map from spawn type to sets of mob ids. The constructor resolves a
 * display name and preselects every type whose set already holds the mob. Typing in the search box
 * or toggling select-all rebuilds a list of SpawnTypeEntry rows, filtered by name or translated
 * description and sorted with selected types first. Row checkboxes feed selectedSpawnTypes through
 * onSpawnTypeSelected, and the back button writes that set into the preview map and returns to the
 * parent.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

@OnlyIn(Dist.CLIENT)
public class SpawnTypeDisableSelectScreen extends Screen {
    private final SpawnControlScreen parentScreen;
    private final String mobId;
    private final String mobName;
    private EditBox searchBox;
    private MobSpawnListWidget spawnTypeList;
    private Button confirmButton;
    private Button cancelButton;
    private Checkbox selectAllCheckbox;

    /**
     * Holds the types to disable for this mob; the back button writes this set into the parent's
     * map.
     */
    private final Set<MobSpawnType> selectedSpawnTypes = new HashSet<>();
    /**
     * Every MobSpawnType constant in declaration order; both the row list and select-all draw on
     * this full set.
     */
    private final List<MobSpawnType> availableSpawnTypes = new ArrayList<>(Arrays.stream(MobSpawnType.values()).toList());

    public SpawnTypeDisableSelectScreen(SpawnControlScreen parentScreen, String mobId) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.spawn_type_disable_select"));
        this.parentScreen = parentScreen;
        this.mobId = mobId;

        String resolvedName;
        try {
            // If the lookup gives null the label reads "unknown"; if parsing or lookup throws, the
            // raw mob id is shown instead.
            EntityType<?> key = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(mobId));
            resolvedName = (key != null) ? key.m_20676_().getString() : "unknown";
        } catch (Exception e) {
            resolvedName = mobId;
        }
        this.mobName = resolvedName;

        // Preselects each type whose disabled set already contains this mob, so the screen opens
        // showing the current state.
        for (Map.Entry<MobSpawnType, Set<String>> e : parentScreen.getPreviewDisabledSpawnTypes().entrySet()) {
            if (e.getValue().contains(mobId))
                selectedSpawnTypes.add(e.getKey());
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20, Component.m_237119_());
        searchBox.m_94151_(text -> refreshSpawnTypeList());
        this.m_142416_(searchBox);

        spawnTypeList = new MobSpawnListWidget(this);
        this.m_142416_(spawnTypeList);
        
        int bottomY = this.f_96544_ - 25;
        confirmButton = NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, btn -> this.addDisable());
        this.m_142416_(confirmButton);

        // The select-all box starts checked only when every type is already selected; the
        // emptiness check keeps an empty list from counting as all selected.
        boolean allSelected = !availableSpawnTypes.isEmpty() && selectedSpawnTypes.containsAll(availableSpawnTypes);
        selectAllCheckbox = new Checkbox(this.f_96543_ / 2 - 105, bottomY - 22, 20, 20, Component.m_237115_("gui.easy_mob_spawn_control.select_all"), allSelected) {
            @Override
            public void m_5691_() {
                super.m_5691_();
                // Selects or clears every type, including those hidden by the search, then
                // rebuilds the rows so each row checkbox reflects the change.
                if (this.m_93840_()) {
                    selectedSpawnTypes.clear();
                    selectedSpawnTypes.addAll(availableSpawnTypes);
                } else {
                    selectedSpawnTypes.clear();
                }
                refreshSpawnTypeList();
            }
        };
        this.m_142416_(selectAllCheckbox);

        refreshSpawnTypeList();
    }

    private void refreshSpawnTypeList() {
        // Scrolls back to the top before the rows are replaced, so a shorter filtered list is not
        // left scrolled past its end.
        spawnTypeList.m_93410_(0.0);
        spawnTypeList.refresh(getSpawnTypeEntries());
    }

    private List<SpawnTypeEntry> getSpawnTypeEntries() {
        List<SpawnTypeEntry> entries = new ArrayList<>();
        // Lower-cased but not trimmed, so leading or trailing spaces are part of the query.
        String query = searchBox.m_94155_().toLowerCase(java.util.Locale.ROOT);

        for (MobSpawnType spawnType : availableSpawnTypes) {
            String name = spawnType.name();
            String desc = getSpawnTypeDescription(spawnType);
            if (!query.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(query) && !desc.toLowerCase(Locale.ROOT).contains(query))
                continue;

            entries.add(new SpawnTypeEntry(spawnType, desc, selectedSpawnTypes.contains(spawnType)));
        }

        // Selected types come first, then names in case-insensitive order; with NATURAL selected
        // and BREEDING not, NATURAL is listed first.
        entries.sort((a, b) -> {
            if (a.isSelected != b.isSelected) return a.isSelected ? -1 : 1;
            return a.type.name().compareToIgnoreCase(b.type.name());
        });
        return entries;
    }

    private String getSpawnTypeDescription(MobSpawnType spawnType) {
        // The translation key comes from the lower-cased enum name, e.g. NATURAL becomes
        // "easy_mob_spawn_control.entity_spawn_type.natural".
        String key = "easy_mob_spawn_control.entity_spawn_type." + spawnType.name().toLowerCase(java.util.Locale.ROOT);
        return Component.m_237115_(key).getString();
    }

    private void addDisable() {
        // Removes the mob from every type first, so types the user unchecked no longer list it;
        // the loop below then adds it back only under the selected types.
        parentScreen.getPreviewDisabledSpawnTypes().forEach((spawnType, mobs) -> mobs.remove(mobId));
        for (MobSpawnType spawnType : selectedSpawnTypes) {
            Set<String> existingMobs = parentScreen.getPreviewDisabledSpawnTypes().get(spawnType);
            // A type with no set yet gets a new one holding just this mob; this and the removeIf
            // below rely on the parent returning a map that can be changed.
            if (existingMobs == null) {
                existingMobs = new HashSet<>();
                existingMobs.add(mobId);
                parentScreen.getPreviewDisabledSpawnTypes().put(spawnType, existingMobs);
            } else {
                existingMobs.add(mobId);
            }
        }
        // Drops any type whose set became empty. A mob that was disabled only under NATURAL and is
        // now unchecked leaves NATURAL with no entry at all.
        parentScreen.getPreviewDisabledSpawnTypes().entrySet().removeIf(entry -> entry.getValue().isEmpty());
        Minecraft.m_91087_().m_91152_(parentScreen);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        this.spawnTypeList.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 16777215);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(mobName + " (" + mobId + ")"), this.f_96543_ / 2, 22, 10526880);
        // Shows how many types are selected out of the total, using the biome screen's count text.
        Component count = Component.m_237110_("screen.easy_mob_spawn_control.biome_select_count", selectedSpawnTypes.size(), availableSpawnTypes.size());
        graphics.m_280430_(this.f_96547_, count, this.f_96543_ / 2 + 5, this.f_96544_ - 40, 10526880);
        this.searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Only updates the set; the list keeps its order until the next rebuild.
     */
    public void onSpawnTypeSelected(SpawnTypeEntry spawnType, boolean selected) {
        if (selected) {
            selectedSpawnTypes.add(spawnType.type);
        } else {
            selectedSpawnTypes.remove(spawnType.type);
        }
    }

    private class MobSpawnListWidget extends ObjectSelectionList<MobSpawnListWidget.SpawnTypeEntryWidget> {

        public MobSpawnListWidget(SpawnTypeDisableSelectScreen screen) {
            // Rows are 25 tall and the list sits between y 60 and 40 pixels above the bottom,
            // leaving room for the search box and buttons.
            super(screen.getMinecraft(), screen.f_96543_, screen.f_96544_, 60, screen.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            // A fixed row width of 280 pixels, whatever the screen width.
            return 280;
        }

        public void refresh(List<SpawnTypeEntry> spawnTypes) {
            this.m_93516_();
            for (SpawnTypeEntry spawnType : spawnTypes) {
                this.m_7085_(new SpawnTypeEntryWidget(spawnType));
            }
        }

        private class SpawnTypeEntryWidget extends ObjectSelectionList.Entry<SpawnTypeEntryWidget> {
            private final SpawnTypeEntry spawnType;
            private Checkbox checkbox;

            public SpawnTypeEntryWidget(SpawnTypeEntry spawnType) {
                this.spawnType = spawnType;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                graphics.m_280488_(SpawnTypeDisableSelectScreen.this.f_96547_, spawnType.type.name(), left + 5, top + 2, 16777215);
                graphics.m_280488_(SpawnTypeDisableSelectScreen.this.f_96547_, spawnType.description, left + 5, top + 12, 10526880);

                // Rebuilt every frame from the entry's isSelected flag; the toggle handler below
                // updates that flag so the next frame's checkbox keeps the new state.
                checkbox = new Checkbox(left + width - 25 - 18, top + 2, 20, 20, Component.m_237119_(), spawnType.isSelected, false) {
                    @Override
                    public void m_5691_() {
                        super.m_5691_();
                        // Stores the toggled state on the shared entry first, then passes it to
                        // the screen's selection set.
                        spawnType.isSelected = this.m_93840_();
                        SpawnTypeDisableSelectScreen.this.onSpawnTypeSelected(spawnType, spawnType.isSelected);
                    }
                };
                checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                if (checkbox != null && checkbox.m_6375_(mouseX, mouseY, button))
                    return true;
                // Clicks outside the checkbox are not handled, so clicking a row does not select
                // or toggle it.
                return false;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(spawnType.description);
            }
        }
    }

    /**
     * One row's data: the type, its translated description and a selected flag kept in step with
     * selectedSpawnTypes while the rows exist.
     */
    public static class SpawnTypeEntry {
        public final String description;
        public final MobSpawnType type;
        public boolean isSelected;

        public SpawnTypeEntry(MobSpawnType type, String description, boolean isSelected) {
            this.description = description;
            this.type = type;
            this.isSelected = isSelected;
        }
    }
}
