/*
 * Lets the player pick which biomes a single mob is banned from, editing the biome-to-mobs ban map
 * held by the parent SpawnControlScreen. The constructor preselects every biome whose ban set
 * already holds this mob, then fills the choice list from the loaded world's biome registry plus a
 * fixed list of vanilla ids. The search box, the select-all checkbox, the add-by-id button and the
 * per-row checkboxes all change selectedBiomes or availableBiomes and then rebuild the scrolling
 * list. Nothing is written back until the confirm button runs addBans, which rewrites this mob's
 * entries in the parent's map and returns to the parent screen.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BiomeBanSelectScreen extends Screen {
    private final SpawnControlScreen parentScreen;
    private final String mobId;
    private final String mobName;
    private EditBox searchBox;
    private EditBox idField;
    private Button addButton;
    private BiomeListWidget biomeList;
    private Button confirmButton;
    private Button cancelButton;
    private Checkbox selectAllCheckbox;

    /**
     * Ids of the biomes the mob will be banned from; a HashSet, so these ids have no fixed order
     * when listed.
     */
    private final Set<String> selectedBiomes = new HashSet<>();

    /**
     * Every biome id offered in the list; each add path checks contains first, so an id appears
     * only once.
     */
    private List<String> availableBiomes = new ArrayList<>();

    public BiomeBanSelectScreen(SpawnControlScreen parentScreen, String mobId, String mobName) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.biome_ban_select"));
        this.parentScreen = parentScreen;
        this.mobId = mobId;
        this.mobName = mobName;

        // Walks the parent's current bans so biomes already banning this mob start selected and
        // are offered even if the registry lacks them.
        for (var entry : parentScreen.getPreviewBiomeBans().entrySet()) {
            if (entry.getValue().contains(mobId)) {
                availableBiomes.add(entry.getKey());
                selectedBiomes.add(entry.getKey());
            }
        }

        // Runs after the loop above, so registry and vanilla ids are appended behind the
        // already-banned ones and duplicates are skipped.
        loadAvailableBiomes();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Search box
        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20, Component.m_237119_());
        // Every keystroke in the search box rebuilds the list with the new filter.
        searchBox.m_94151_(s -> refreshBiomeList());
        this.m_142416_(searchBox);

        // Biome list
        biomeList = new BiomeListWidget(this);
        this.m_142416_(biomeList);

        // Buttons
        int bottomY = this.f_96544_ - 25;

        // Confirming is the only path that writes the selection into the parent's ban map.
        confirmButton = NavButton.back(
                this.f_96543_ / 2 - 50, bottomY, 100, 20, button -> addBans());
        this.m_142416_(confirmButton);

        // Starts checked only when there is at least one biome and all of them are selected; an
        // empty list starts unchecked.
        boolean allSelected = !availableBiomes.isEmpty() && selectedBiomes.containsAll(availableBiomes);
        selectAllCheckbox = new Checkbox(this.f_96543_ / 2 - 105, bottomY - 22, 20, 20, Component.m_237115_("gui.easy_mob_spawn_control.select_all"), allSelected) {
            @Override
            public void m_5691_() {
                super.m_5691_();
                // Checking selects every available biome, unchecking clears the whole selection,
                // including biomes hidden by the current search.
                if (this.m_93840_()) {
                    selectedBiomes.clear();
                    selectedBiomes.addAll(availableBiomes);
                } else {
                    selectedBiomes.clear();
                }
                refreshBiomeList();
            }
        };
        this.m_142416_(selectAllCheckbox);


        idField = new EditBox(this.f_96547_, this.f_96543_ - 130, bottomY, 100, 20, Component.m_237119_());
        this.m_142416_(idField);

        addButton = Button.m_253074_(
                Component.m_237113_("+"),
                button -> {
                    // Typed ids are trimmed and added to both the list and the selection; a blank
                    // field does nothing and an id already offered is only selected.
                    String val = idField.m_94155_().trim();
                    if (!val.isEmpty()) {
                        if (!availableBiomes.contains(val)) {
                            availableBiomes.add(val);
                        }
                        selectedBiomes.add(val);
                        idField.m_94144_("");
                        refreshBiomeList();
                    }
                }
        ).m_252987_(this.f_96543_ - 25, bottomY, 20, 20).m_253136_();
        this.m_142416_(addButton);

        refreshBiomeList();
    }

    private void loadAvailableBiomes() {
        // Load all available biomes from the game
        Minecraft mc = Minecraft.m_91087_();
        // The registry is read only while a world is loaded; from the menus only the fixed vanilla
        // ids below are offered.
        if (mc.f_91073_ != null) {
            Registry<Biome> biomeRegistry = mc.f_91073_.m_9598_().m_175515_(Registries.f_256952_);
            List<String> biomes = biomeRegistry.m_6566_()
                    .stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .toList();

            for (String biomeId : biomes) {
                if (!availableBiomes.contains(biomeId)) {
                    availableBiomes.add(biomeId);
                }
            }
        }

        // Always add common vanilla biomes
        String[] vanillaBiomes = {
                "minecraft:plains",
                "minecraft:snowy_plains",
                "minecraft:desert",
                "minecraft:swamp",
                "minecraft:ocean",
                "minecraft:forest",
                "minecraft:jungle",
                "minecraft:taiga",
                "minecraft:savanna",
                "minecraft:badlands",
                "minecraft:mountains",
                "minecraft:crimson_forest",
                "minecraft:warped_forest",
                "minecraft:lush_caves",
                "minecraft:mangrove_swamp",
                "minecraft:cherry_grove",
                "minecraft:meadow",
                "minecraft:snowy_slopes"
        };

        // The fixed ids are appended in the order written, after the sorted registry ids, skipping
        // any already present.
        for (String biomeId : vanillaBiomes) {
            if (!availableBiomes.contains(biomeId)) {
                availableBiomes.add(biomeId);
            }
        }
    }

    /**
     * Replaces the offered ids with a copy of the given list but re-adds each selected biome, so
     * current bans never drop out of view.
     */
    public void setAvailableBiomes(List<String> biomes) {
        this.availableBiomes = new ArrayList<>(biomes);
        for (String bannedBiome : selectedBiomes) {
            if (!availableBiomes.contains(bannedBiome))
                availableBiomes.add(bannedBiome);
        }
        refreshBiomeList();
    }

    private void refreshBiomeList() {
        // Scrolls back to the top before refilling, since the old scroll offset may point past the
        // end of a shorter filtered list.
        this.biomeList.m_93410_(0);
        this.biomeList.refresh(getBiomeEntries());
    }

    private List<BiomeEntry> getBiomeEntries() {
        List<BiomeEntry> entries = new ArrayList<>();
        // The query matches case-insensitively against either the raw id or the prettified name.
        String query = searchBox.m_94155_().toLowerCase(Locale.ROOT);

        // Add banned biomes first
        for (String biomeId : selectedBiomes) {
            // Only selected ids that are also offered are listed; the constructor and
            // setAvailableBiomes add every selected id to the offered list.
            if (availableBiomes.contains(biomeId)) {
                String biomeName = getBiomeName(biomeId);
                if (query.isEmpty() || biomeId.toLowerCase().contains(query) ||
                        biomeName.toLowerCase().contains(query)) {
                    entries.add(new BiomeEntry(biomeName, biomeId, true));
                }
            }
        }

        // Add unselected biomes
        for (String biomeId : availableBiomes) {
            // Selected ids were listed by the loop above, so skipping them here keeps each biome
            // in exactly one row.
            if (selectedBiomes.contains(biomeId)) continue;

            String biomeName = getBiomeName(biomeId);
            if (query.isEmpty() || biomeId.toLowerCase().contains(query) ||
                    biomeName.toLowerCase().contains(query)) {
                entries.add(new BiomeEntry(biomeName, biomeId, false));
            }
        }

        List<BiomeEntry> selected = new ArrayList<>();
        List<BiomeEntry> unselected = new ArrayList<>();

        for (BiomeEntry entry : entries) {
            if (entry.isSelected) selected.add(entry);
            else unselected.add(entry);
        }

        // Selected biomes stay on top in set order; only the unselected rest is sorted by display
        // name, ignoring case.
        unselected.sort(Comparator.comparing(b -> b.displayName, String.CASE_INSENSITIVE_ORDER));

        selected.addAll(unselected);

        return selected;
    }

    private String getBiomeName(String biomeId) {
        // Builds a title-cased name: "minecraft:snowy_plains" becomes "snowy plains" and then
        // "Snowy Plains"; ids from other namespaces keep their prefix, so "mod:foo_bar" gives
        // "Mod:foo Bar".
        String name = biomeId.replace("minecraft:", "").replace("_", " ");
        StringBuilder result = new StringBuilder();
        for (String word : name.split(" ")) {
            if (!word.isEmpty()) {
                result.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    result.append(word.substring(1).toLowerCase());
                }
                result.append(" ");
            }
        }
        return result.toString().trim();
    }

    private void addBans() {
        // First removes this mob from every biome's set so deselected biomes lose the ban, then
        // adds it to each selected biome, creating a set where the biome had none.
        parentScreen.getPreviewBiomeBans()
                .forEach((biome, mobs) -> mobs.remove(mobId));

        for (String biomeId : selectedBiomes) {
            Set<String> existingMobs = parentScreen.getPreviewBiomeBans().get(biomeId);
            if (existingMobs == null) {
                existingMobs = new HashSet<>();
                existingMobs.add(this.mobId);
                parentScreen.getPreviewBiomeBans().put(biomeId, existingMobs);
            } else {
                existingMobs.add(this.mobId);
            }
        }

        // Biomes left with no banned mobs are dropped from the map rather than kept as empty
        // entries.
        parentScreen.getPreviewBiomeBans().entrySet()
                .removeIf(entry -> entry.getValue().isEmpty());

        Minecraft.m_91087_().m_91152_(parentScreen);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        this.biomeList.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Title and info
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237113_(mobName + " (" + mobId + ")"),
                this.f_96543_ / 2, 22, 0xA0A0A0);

        // Count of banned biomes
        Component count = Component.m_237110_("screen.easy_mob_spawn_control.biome_select_count", selectedBiomes.size(), availableBiomes.size());
        // Shows the selected count against the total offered, for example 3 of 120, counting ids
        // hidden by the search too.
        graphics.m_280430_(this.f_96547_, count,
                this.f_96543_ / 2 + 5, this.f_96544_ - 40, 0xA0A0A0);

        this.searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Only updates the selection set; the list keeps its current order until the next refresh.
     */
    public void onBiomeSelected(BiomeEntry biome, boolean selected) {
        if (selected) {
            selectedBiomes.add(biome.id);
        } else {
            selectedBiomes.remove(biome.id);
        }
    }

    /**
     * One list row's data; isSelected is changed in place by the row's checkbox.
     */
    public static class BiomeEntry {
        public final String displayName;
        public final String id;
        public boolean isSelected;

        public BiomeEntry(String displayName, String id, boolean isSelected) {
            this.displayName = displayName;
            this.id = id;
            this.isSelected = isSelected;
        }
    }

    private class BiomeListWidget extends ObjectSelectionList<BiomeListWidget.BiomeEntryWidget> {
        public BiomeListWidget(BiomeBanSelectScreen screen) {
            // The list spans the screen width with rows 25 px tall, running from y 60 down to 40
            // px above the bottom edge.
            super(
                    screen.getMinecraft(),
                    screen.f_96543_,
                    screen.f_96544_,
                    60,
                    screen.f_96544_ - 40,
                    25
            );
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            // Fixed 280 px row width, which also sets where each row's checkbox is placed.
            return 280;
        }

        public void refresh(List<BiomeEntry> biomes) {
            // Drops all existing rows before adding the new ones in the given order.
            this.m_93516_();
            for (BiomeEntry biome : biomes) {
                this.m_7085_(new BiomeEntryWidget(biome));
            }
        }

        private class BiomeEntryWidget extends Entry<BiomeEntryWidget> {
            private final BiomeEntry biome;
            private Checkbox checkbox;

            public BiomeEntryWidget(BiomeEntry biome) {
                this.biome = biome;
            }

            /**
             * Draws the name and grey id, then builds a new checkbox at the row's right edge on
             * every frame from biome.isSelected, so the stored flag is the state that carries over
             * between frames.
             */
            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left,
                                int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Draw biome display name
                graphics.m_280488_(BiomeBanSelectScreen.this.f_96547_,
                        biome.displayName,
                        left + 5, top + 2, 0xFFFFFF);

                // Draw biome ID
                graphics.m_280488_(BiomeBanSelectScreen.this.f_96547_,
                        biome.id, left + 5, top + 12, 0xA0A0A0);

                // Create checkbox
                this.checkbox = new Checkbox(
                        left + width - 25 - 18, top + 2, 20, 20,
                        Component.m_237119_(), biome.isSelected, false
                ) {
                    @Override
                    public void m_5691_() {
                        super.m_5691_();
                        // Copies the toggled state into the row data and the screen's selection
                        // set so both stay in step.
                        biome.isSelected = this.m_93840_();
                        BiomeBanSelectScreen.this.onBiomeSelected(biome, biome.isSelected);
                    }
                };
                this.checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Handle checkbox click
                if (this.checkbox != null && this.checkbox.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }

                return false;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(biome.displayName);
            }
        }
    }
}
