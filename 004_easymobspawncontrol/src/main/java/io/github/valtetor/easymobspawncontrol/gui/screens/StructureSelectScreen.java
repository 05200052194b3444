/*
 * Lets the player pick structure IDs from a searchable list and hands the chosen IDs, as a fresh
 * list, to a callback that returns the next screen. Candidate IDs come from the client level's
 * structure registry plus a fixed set of vanilla IDs. All choices live in one shared set that the
 * rows, the select-all box and the manual add field all edit. Each search edit or selection change
 * rebuilds the row widgets from that set. With a cap of one, picking a row fires the callback at
 * once; with a larger cap, a confirm button fires it.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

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
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Works in modes chosen by maxSelectAmount. Exactly 1 gives click-to-pick rows and a back button
 * to parentScreen. Above 1 gives per-row checkboxes, select-all, a manual ID field and confirm.
 * Zero or below gets only the back button, and no ID can ever be added because the cap check
 * always fails.
 */
@OnlyIn(Dist.CLIENT)
public class StructureSelectScreen extends Screen {
    private final Screen parentScreen;
    private final int maxSelectAmount;
    /**
     * Receives a copy of the selection and returns the screen to show next. It is called from
     * confirm, from single-pick changes, and possibly straight from the constructor.
     */
    private final Function<List<String>, Screen> onSelectCallback;

    private EditBox searchBox;

    private EditBox idField;

    private Button addButton;
    private StructureListWidget structureList;
    private Button confirmButton;
    private Button cancelButton;
    private Checkbox selectAllCheckbox;

    /**
     * Holds IDs rather than entries, so duplicates collapse. It is the one source of checked
     * state, and row entries are rebuilt from it on every refresh.
     */
    private final Set<String> selectedStructures = new HashSet<>();
    /**
     * Kept free of duplicates by a contains check before each add. Its order matters only for
     * select-all and the count, since shown rows are re-sorted.
     */
    private java.util.List<String> availableStructures = new java.util.ArrayList<>();

    public StructureSelectScreen(Screen parentScreen, int maxSelectAmount,
                                 Set<String> selectedStructures,
                                 Function<List<String>, Screen> onSelectCallback) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.structure_select"));
        this.parentScreen = parentScreen;
        this.maxSelectAmount = maxSelectAmount;
        this.onSelectCallback = onSelectCallback;

        if (selectedStructures != null)
            this.selectedStructures.addAll(selectedStructures);

        // Runs before any widget exists, so nothing here may trigger a list refresh.
        loadAvailableStructures();

        // In single-pick mode a preselected value means the pick is already made, so the callback
        // runs from the constructor and its screen is shown instead.
        if (maxSelectAmount == 1 && !this.selectedStructures.isEmpty()) {
            var nextScreen = onSelectCallback.apply(new ArrayList<>(this.selectedStructures));
            Minecraft.m_91087_().m_91152_(nextScreen);
        }
    }

    public StructureSelectScreen(Screen parentScreen,
                                 Function<List<String>, Screen> onSelectCallback) {
        // Integer.MAX_VALUE makes the cap unreachable in practice, and the selection starts empty.
        this(parentScreen, Integer.MAX_VALUE, Set.of(), onSelectCallback);
    }

    @Override
    protected void m_7856_() {
        // The search box and list are created first because refreshStructureList at the end reads
        // both; the other controls depend on the mode.
        super.m_7856_();

        searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20, Component.m_237119_());
        // Every text change rebuilds the rows from the full list with the new filter.
        searchBox.m_94151_(text -> refreshStructureList());
        m_142416_(searchBox);

        structureList = new StructureListWidget(this);
        m_142416_(structureList);

        int bottomY = this.f_96544_ - 25;

        if (maxSelectAmount > 1) {
            confirmButton = NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, btn -> confirmSelection());
            m_142416_(confirmButton);

            // Starts checked only if every available ID is already selected; an empty list starts
            // it unchecked.
            boolean allSelected = !availableStructures.isEmpty() && selectedStructures.containsAll(availableStructures);

            selectAllCheckbox = new Checkbox(
                    this.f_96543_ / 2 - 105, bottomY - 22, 20, 20,
                    Component.m_237115_("gui.easy_mob_spawn_control.select_all"), allSelected
            ) {
                @Override
                public void m_5691_() {
                    super.m_5691_();
                    // Select-all copies the whole available list, not just the rows the current
                    // search shows, and unchecking clears every selection, including IDs added by
                    // hand.
                    if (m_93840_()) {
                        selectedStructures.clear();
                        selectedStructures.addAll(availableStructures);
                    } else {
                        selectedStructures.clear();
                    }
                    refreshStructureList();
                }
            };
            m_142416_(selectAllCheckbox);

            idField = new EditBox(this.f_96547_, this.f_96543_ - 130, bottomY, 100, 20, Component.m_237119_());
            m_142416_(idField);

            addButton = Button.m_253074_(
                    Component.m_237113_("+"),
                    btn -> {
                        // The trimmed text is taken as an ID with no format check; blank input
                        // does nothing.
                        var val = idField.m_94155_().trim();
                        if (!val.isEmpty()) {
                            if (!availableStructures.contains(val)) {
                                availableStructures.add(val);
                            }
                            // Selection goes through the same cap check as a row click, so once
                            // the cap is reached the ID is listed but not selected.
                            onStructureSelected(new StructureEntry(getStructureName(val), val, true), true);
                            idField.m_94144_("");
                            refreshStructureList();
                        }
                    }
            ).m_252987_(this.f_96543_ - 25, bottomY, 20, 20).m_253136_();
            m_142416_(addButton);

        } else {
            // Single-pick mode leaves through this button without calling the callback.
            m_142416_(NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, btn ->
                    Minecraft.m_91087_().m_91152_(parentScreen)));
        }

        refreshStructureList();
    }

    /**
     * Fills the list in two passes: registry IDs sorted by their string form, then each vanilla ID
     * not yet present, appended after. With no client level only the vanilla list is used. If the
     * level has no structure registry the method returns with the list left empty.
     */
    private void loadAvailableStructures() {
        availableStructures.clear();

        var mc = Minecraft.m_91087_();

        if (mc.f_91073_ != null) {
            Registry<Structure> structureRegistry = mc.f_91073_.m_9598_().m_6632_(Registries.f_256944_).orElse(null);

            if (structureRegistry == null) {
                System.out.println("[EasyMSC]: StructureSelectScreen.loadAvailableStructures() structureRegistry == null");
                return;
            }

            // Sorting uses the full namespace:path strings, so IDs group by namespace.
            var structures = structureRegistry.m_6566_().stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .toList();

            for (String structureId : structures) {
                if (!availableStructures.contains(structureId)) {
                    availableStructures.add(structureId);
                }
            }
        }

        String[] vanillaStructures = {
                "minecraft:village_plains",
                "minecraft:village_desert",
                "minecraft:village_savanna",
                "minecraft:village_snowy",
                "minecraft:village_taiga",
                "minecraft:stronghold",
                "minecraft:monument",
                "minecraft:mansion",
                "minecraft:jungle_pyramid",
                "minecraft:desert_pyramid",
                "minecraft:igloo",
                "minecraft:swamp_hut",
                "minecraft:pillager_outpost",
                "minecraft:shipwreck",
                "minecraft:ocean_ruin_cold",
                "minecraft:ocean_ruin_warm",
                "minecraft:ruined_portal",
                "minecraft:ancient_city",
                "minecraft:trail_ruins",
                "minecraft:buried_treasure",
                "minecraft:end_city",
                "minecraft:nether_fossil",
                "minecraft:bastion_remnant",
                "minecraft:fortress",
                "minecraft:woodland_mansion",
                "minecraft:ocean_monument",
                "minecraft:desert_well",
                "minecraft:ruined_portal_desert",
                "minecraft:ruined_portal_jungle",
                "minecraft:ruined_portal_swamp",
                "minecraft:ruined_portal_mountain",
                "minecraft:ruined_portal_ocean",
                "minecraft:ruined_portal_nether"
        };

        // The contains check keeps IDs already taken from the registry from appearing twice.
        for (String structureId : vanillaStructures) {
            if (!availableStructures.contains(structureId)) {
                availableStructures.add(structureId);
            }
        }
    }

    /**
     * Replaces the candidates with a copy of the given list, then appends any selected IDs it
     * lacks so current picks stay listed and counted. It ends in refreshStructureList, so the
     * widgets must already be built.
     */
    public void setAvailableStructures(List<String> structures) {
        this.availableStructures = new java.util.ArrayList<>(structures);
        for (String selectedStructure : selectedStructures) {
            if (!availableStructures.contains(selectedStructure)) {
                availableStructures.add(selectedStructure);
            }
        }
        refreshStructureList();
    }

    private void refreshStructureList() {
        structureList.m_93410_(0.0);
        structureList.refresh(getStructureEntries());
    }

    /**
     * Keeps an ID if the query is empty or is a case-insensitive substring of the ID or its
     * display name. For example, query "ruin" keeps "minecraft:ocean_ruin_cold" and "Ruined
     * Portal".
     */
    private List<StructureEntry> getStructureEntries() {
        List<StructureEntry> entries = new java.util.ArrayList<>();
        String query = searchBox.m_94155_().toLowerCase(Locale.ROOT);

        for (String structureId : availableStructures) {
            String structureName = getStructureName(structureId);

            if (query.isEmpty() ||
                    structureId.toLowerCase().contains(query) ||
                    structureName.toLowerCase().contains(query)) {
                entries.add(new StructureEntry(
                        structureName,
                        structureId,
                        selectedStructures.contains(structureId)
                ));
            }
        }

        // Selected rows come first, then rows sort by display name ignoring case, so checked items
        // stay on top.
        entries.sort((a, b) -> {
            if (a.isSelected != b.isSelected) {
                return a.isSelected ? -1 : 1;
            }
            return a.displayName.compareToIgnoreCase(b.displayName);
        });

        return entries;
    }

    /**
     * Only the "minecraft:" prefix is stripped and other namespaces stay in the text. For example,
     * "minecraft:ocean_ruin_cold" becomes "Ocean Ruin Cold", while "mymod:big_tower" becomes
     * "Mymod:big Tower" because the colon part is one word.
     */
    private String getStructureName(String structureId) {
        String name = structureId.replace("minecraft:", "").replace("_", " ");
        StringBuilder result = new StringBuilder();
        // Empty pieces from doubled underscores are skipped, so "a__b" gives "A B".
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

    private void confirmSelection() {
        var nextScreen = onSelectCallback.apply(new ArrayList<>(selectedStructures));
        Minecraft.m_91087_().m_91152_(nextScreen);
    }

    public void onStructureSelected(StructureEntry structure, boolean selected) {
        if (selected) {
            // An add is refused silently once the set holds maxSelectAmount IDs; a removal always
            // goes through.
            if (selectedStructures.size() >= maxSelectAmount) {
                return;
            }
            selectedStructures.add(structure.id);
        } else {
            selectedStructures.remove(structure.id);
        }

        // Only in single-pick mode does a change end the screen: a new pick, or a removal that
        // empties the set, fires the callback. With a larger cap, changes wait for confirm.
        if (maxSelectAmount == 1 && selectedStructures.isEmpty() ||
                maxSelectAmount == 1 && selected) {
            var nextScreen = onSelectCallback.apply(new ArrayList<>(selectedStructures));
            Minecraft.m_91087_().m_91152_(nextScreen);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The list is drawn before the title and search box so those sit on top of it; super draws
        // the other registered widgets last.
        m_280273_(graphics);
        structureList.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        if (maxSelectAmount > 1) {
            // Shows the selected count against all available IDs, not against the rows the search
            // leaves visible.
            var count = Component.m_237110_(
                    "screen.easy_mob_spawn_control.structure_select_count",
                    selectedStructures.size(), availableStructures.size());
            graphics.m_280430_(this.f_96547_, count, this.f_96543_ / 2 + 5, this.f_96544_ - 40, 0xA0A0A0);
        }

        searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Rows are thrown away and rebuilt on every refresh, each wrapping a StructureEntry snapshot.
     */
    private class StructureListWidget extends ObjectSelectionList<StructureListWidget.StructureEntryWidget> {

        public StructureListWidget(StructureSelectScreen screen) {
            super(screen.getMinecraft(), screen.f_96543_, screen.f_96544_, 60, screen.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            return 280;
        }

        public void refresh(List<StructureEntry> structures) {
            // Clears all rows, then adds one widget per entry in the given order, so the sort from
            // getStructureEntries is kept.
            this.m_93516_();
            for (StructureEntry structure : structures) {
                this.m_7085_(new StructureEntryWidget(structure));
            }
        }

        // Individual structure entry
        private class StructureEntryWidget extends ObjectSelectionList.Entry<StructureEntryWidget> {
            private final StructureEntry structure;
            /**
             * Rebuilt on every draw and kept only so the click handler can reach the latest one;
             * it stays null until the row is first drawn.
             */
            private Checkbox checkbox;

            public StructureEntryWidget(StructureEntry structure) {
                this.structure = structure;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float partialTick) {

                graphics.m_280488_(StructureSelectScreen.this.f_96547_, structure.displayName, left + 5, top + 2, 0xFFFFFF);
                graphics.m_280488_(StructureSelectScreen.this.f_96547_, structure.id, left + 5, top + 12, 0xA0A0A0);

                if (StructureSelectScreen.this.maxSelectAmount > 1) {
                    // A new checkbox is built each frame from structure.isSelected, so its checked
                    // state follows the entry rather than its own history.
                    checkbox = new Checkbox(
                            left + width - 25 - 18, top + 2, 20, 20,
                            Component.m_237119_(), structure.isSelected, false
                    ) {
                        @Override
                        public void m_5691_() {
                            super.m_5691_();
                            // Writes the new state back to the entry so the next frame's checkbox
                            // matches, then updates the shared set.
                            structure.isSelected = m_93840_();
                            onStructureSelected(structure, structure.isSelected);
                        }
                    };
                    checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Multi mode passes the click to the last drawn checkbox and claims it only if
                // that checkbox took it; otherwise the row declines the click.
                if (StructureSelectScreen.this.maxSelectAmount > 1 && checkbox != null &&
                        checkbox.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }

                // Single mode treats a click anywhere on the row as a pick, which ends the screen
                // through the callback.
                if (StructureSelectScreen.this.maxSelectAmount == 1) {
                    onStructureSelected(structure, true);
                    return true;
                }
                return false;
            }

            @Override
            public net.minecraft.network.chat.Component m_142172_() {
                return Component.m_237113_(structure.displayName);
            }

        }
    }

    /**
     * Plain holder passed between the list and the selection logic. isSelected is a snapshot taken
     * at refresh time that the row checkbox updates.
     */
    public static class StructureEntry {
        public final String displayName;
        public final String id;
        public boolean isSelected;

        public StructureEntry(String displayName, String id, boolean isSelected) {
            this.displayName = displayName;
            this.id = id;
            this.isSelected = isSelected;
        }
    }
}
