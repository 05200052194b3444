/*
 * A client-only screen that lets the user pick biome IDs from a searchable list and passes a copy
 * of the chosen IDs to a callback that returns the next screen. The IDs come from the biome
 * registry when mc.f_91073_ is set, plus a fixed list of names, with no repeats. The selection
 * lives in the selectedBiomes set, and the rows are rebuilt from it whenever the search text or a
 * bulk action changes. With maxSelectAmount of one, a click on a row picks that biome and moves on
 * at once. With a larger value, the screen shows checkboxes, select-all, a manual ID field and a
 * confirm button.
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
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The selection is a HashSet, so the order of IDs handed to the callback follows set iteration,
 * not the order shown in the list.
 */
@OnlyIn(Dist.CLIENT)
public class BiomeSelectScreen extends Screen {
    /**
     * Used only by the back button in single-pick mode.
     */
    private final Screen parentScreen;
    /**
     * One means single-pick mode and above one means multi-pick; zero or less shows only the back
     * button, and no row can be picked.
     */
    private final int maxSelectAmount;
    /**
     * Receives a fresh copy of the selection and returns the screen to show next.
     */
    private final Function<List<String>, Screen> onSelectCallback;

    /**
     * Filled by copying from the caller's set, so changes here leave the caller's set untouched.
     */
    private final Set<String> selectedBiomes = new HashSet<>();

    private EditBox searchBox;
    private EditBox idField;
    private Button addButton;

    private BiomeListWidget biomeList;
    private Button confirmButton;
    private Button cancelButton;
    private Checkbox selectAllCheckbox;

    /**
     * Not final, because setAvailableBiomes replaces the whole list.
     */
    private List<String> availableBiomes;
    /**
     * Lets the auto-forward below run only on the first call of this method, so a later rebuild
     * does not skip the screen again.
     */
    private boolean opened;

    public BiomeSelectScreen(Screen parentScreen, int maxSelectAmount,
                             Set<String> selectedBiomes, Function<List<String>, Screen> onSelectCallback) {
        super(net.minecraft.network.chat.Component.m_237115_("screen.easy_mob_spawn_control.biome_select"));
        this.availableBiomes = new ArrayList<>();
        this.parentScreen = parentScreen;
        this.maxSelectAmount = maxSelectAmount;
        this.onSelectCallback = onSelectCallback;

        // A null set counts as nothing preselected.
        if (selectedBiomes != null) {
            this.selectedBiomes.addAll(selectedBiomes);
        }

        // The biome list is read at construction, so it reflects the registry at that moment.
        loadAvailableBiomes();
    }

    /**
     * Unlimited multi-pick with nothing preselected.
     */
    public BiomeSelectScreen(Screen parentScreen, Function<List<String>, Screen> onSelectCallback) {
        this(parentScreen, Integer.MAX_VALUE, Set.of(), onSelectCallback);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        boolean firstOpen = !opened;
        opened = true;
        // In single-pick mode a preselected biome is forwarded straight to the callback, and the
        // method returns before any widget is created.
        if (firstOpen && maxSelectAmount == 1 && !this.selectedBiomes.isEmpty()) {
            Screen nextScreen = onSelectCallback.apply(new ArrayList<>(this.selectedBiomes));
            Minecraft.m_91087_().m_91152_(nextScreen);
            return;
        }

        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20,
                net.minecraft.network.chat.Component.m_237119_());
        // Every edit of the search text rebuilds the rows and scrolls back to the top.
        this.searchBox.m_94151_(text -> refreshBiomeList());
        this.m_142416_(this.searchBox);

        this.biomeList = new BiomeListWidget(this);
        this.m_142416_(this.biomeList);

        int bottomY = this.f_96544_ - 25;

        if (maxSelectAmount > 1) {
            this.confirmButton = NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20,
                    button -> confirmSelection());
            this.m_142416_(this.confirmButton);

            // Read only here to set the checkbox's initial tick; for example, with nothing
            // available it starts unticked even if IDs are preselected.
            boolean allSelected = !availableBiomes.isEmpty() && selectedBiomes.containsAll(availableBiomes);

            selectAllCheckbox = new Checkbox(this.f_96543_ / 2 - 105, bottomY - 22, 20, 20,
                    net.minecraft.network.chat.Component.m_237115_("gui.easy_mob_spawn_control.select_all"), allSelected) {

                @Override
                public void m_5691_() {
                    super.m_5691_();
                    // Ticking replaces the selection with every available ID, and unticking
                    // empties it; neither step goes through onBiomeSelected.
                    if (m_93840_()) {
                        selectedBiomes.clear();
                        selectedBiomes.addAll(availableBiomes);
                    } else {
                        selectedBiomes.clear();
                    }
                    refreshBiomeList();
                }
            };
            this.m_142416_(selectAllCheckbox);

            this.idField = new EditBox(this.f_96547_, this.f_96543_ - 130, bottomY, 100, 20,
                    net.minecraft.network.chat.Component.m_237119_());
            this.m_142416_(idField);

            this.addButton = Button.m_253074_(Component.m_237113_("+"), button -> {
                // Surrounding spaces are dropped, so " minecraft:desert " is stored as
                // "minecraft:desert", and a blank field does nothing.
                String val = idField.m_94155_().trim();
                if (!val.isEmpty()) {
                    // The ID joins the list even if the cap below refuses to select it, and the
                    // field is cleared either way.
                    if (!availableBiomes.contains(val)) {
                        availableBiomes.add(val);
                    }
                    onBiomeSelected(new BiomeEntry(getBiomeName(val), val, true), true);
                    idField.m_94144_("");
                    refreshBiomeList();
                }
            }).m_252987_(this.f_96543_ - 25, bottomY, 20, 20).m_253136_();
            this.m_142416_(addButton);
        } else {
            // Leaves for the parent screen without calling the callback.
            this.m_142416_(NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20,
                    button -> {
                        Minecraft.m_91087_().m_91152_(parentScreen);
                    }));
        }

        // Fills the rows for the first time, now that both searchBox and biomeList exist.
        refreshBiomeList();
    }

    private void loadAvailableBiomes() {
        this.availableBiomes.clear();

        Minecraft mc = Minecraft.m_91087_();
        // When mc.f_91073_ is null, only the fixed names below are offered.
        if (mc.f_91073_ != null) {
            RegistryAccess registryAccess = mc.f_91073_.m_9598_();
            Registry<Biome> biomeRegistry = registryAccess.m_175515_(Registries.f_256952_);

            // Get all biomes from the registry
            List<String> biomes = biomeRegistry.m_6566_().stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .toList();

            for (String biomeId : biomes) {
                if (!availableBiomes.contains(biomeId)) {
                    availableBiomes.add(biomeId);
                }
            }
        }

        // These are appended after the sorted registry IDs only when missing; their order here
        // does not matter because getBiomeEntries sorts the rows.
        String[] vanillaBiomes = {
                "minecraft:plains", "minecraft:snowy_plains", "minecraft:desert", "minecraft:swamp",
                "minecraft:ocean", "minecraft:forest", "minecraft:jungle", "minecraft:taiga",
                "minecraft:savanna", "minecraft:badlands", "minecraft:mountains",
                "minecraft:crimson_forest", "minecraft:warped_forest", "minecraft:lush_caves",
                "minecraft:mangrove_swamp", "minecraft:cherry_grove", "minecraft:meadow",
                "minecraft:snowy_slopes"
        };

        for (String biomeId : vanillaBiomes) {
            if (!availableBiomes.contains(biomeId)) {
                availableBiomes.add(biomeId);
            }
        }
    }

    /**
     * Selected IDs missing from the new list are appended so they stay visible; this must run
     * after the widgets exist, since refreshBiomeList reads searchBox and biomeList.
     */
    public void setAvailableBiomes(List<String> biomes) {
        this.availableBiomes = new ArrayList<>(biomes);
        for (String selectedBiome : selectedBiomes) {
            if (!this.availableBiomes.contains(selectedBiome)) {
                this.availableBiomes.add(selectedBiome);
            }
        }
        refreshBiomeList();
    }

    private void refreshBiomeList() {
        this.biomeList.m_93410_(0.0);
        this.biomeList.refresh(getBiomeEntries());
    }

    private List<BiomeEntry> getBiomeEntries() {
        List<BiomeEntry> entries = new ArrayList<>();
        // An entry matches when the query is a substring of its ID or its display name; for
        // example "snow" matches "minecraft:snowy_plains".
        String query = this.searchBox.m_94155_().toLowerCase(Locale.ROOT);

        for (String biomeId : this.availableBiomes) {
            String biomeName = getBiomeName(biomeId);

            if (query.isEmpty() ||
                    biomeId.toLowerCase().contains(query) ||
                    biomeName.toLowerCase().contains(query)) {

                entries.add(new BiomeEntry(
                        biomeName,
                        biomeId,
                        selectedBiomes.contains(biomeId)
                ));
            }
        }

        // Selected rows come first, then all rows go by display name ignoring case; with Desert
        // selected, it sits above an unselected Badlands.
        entries.sort((a, b) -> {
            if (a.isSelected != b.isSelected) {
                return a.isSelected ? -1 : 1;
            }
            return a.displayName.compareToIgnoreCase(b.displayName);
        });

        return entries;
    }

    private String getBiomeName(String biomeId) {
        // "minecraft:snowy_plains" becomes "Snowy Plains"; another namespace is kept as a word, so
        // "other:red_rock" becomes "Other:red Rock".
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

    private void confirmSelection() {
        // The callback gets a copy, so later changes to selectedBiomes do not reach it.
        Screen nextScreen = onSelectCallback.apply(new ArrayList<>(this.selectedBiomes));
        Minecraft.m_91087_().m_91152_(nextScreen);
    }

    /**
     * The rows are not rebuilt here, so a newly ticked row keeps its place until the next refresh.
     */
    public void onBiomeSelected(BiomeEntry biome, boolean selected) {
        if (selected) {
            // In single-pick mode the old pick is dropped first, so a new click replaces it rather
            // than hitting the cap.
            if (maxSelectAmount == 1) {
                selectedBiomes.clear();
            }
            // Once the cap is reached, further picks are ignored without notice; removals always
            // go through.
            if (selectedBiomes.size() >= maxSelectAmount) {
                return;
            }
            selectedBiomes.add(biome.id);
        } else {
            selectedBiomes.remove(biome.id);
        }

        // In single-pick mode both a pick and an emptied selection end the screen; for example,
        // picking "minecraft:desert" hands ["minecraft:desert"] to the callback.
        if ((maxSelectAmount == 1 && selectedBiomes.isEmpty()) ||
                (maxSelectAmount == 1 && selected)) {
            Screen nextScreen = onSelectCallback.apply(new ArrayList<>(this.selectedBiomes));
            Minecraft.m_91087_().m_91152_(nextScreen);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, rows, title, count, search box, and then the base class's
        // widgets.
        this.m_280273_(graphics);

        this.biomeList.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        if (maxSelectAmount > 1) {
            // The count compares the selected IDs with all available IDs, not with the rows
            // matching the search.
            Component count = net.minecraft.network.chat.Component.m_237110_("screen.easy_mob_spawn_control.biome_select_count",
                    selectedBiomes.size(), availableBiomes.size());
            graphics.m_280430_(this.f_96547_, count, this.f_96543_ / 2 + 5, this.f_96544_ - 40, 0xA0A0A0);
        }

        this.searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * An inner class, so rows can read maxSelectAmount and call onBiomeSelected on the enclosing
     * screen.
     */
    private class BiomeListWidget extends ObjectSelectionList<BiomeListWidget.BiomeEntryWidget> {
        public BiomeListWidget(BiomeSelectScreen screen) {
            // The rows fill the space from y 60 down to 40 pixels above the bottom, leaving room
            // for the search box and the bottom controls.
            super(screen.getMinecraft(), screen.f_96543_, screen.f_96544_, 60, screen.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            // A fixed 280 whatever the screen width.
            return 280;
        }

        /**
         * Each call drops the old rows and wraps every given entry in a new row widget.
         */
        public void refresh(List<BiomeEntry> biomes) {
            this.m_93516_();
            for (BiomeEntry biome : biomes) {
                this.m_7085_(new BiomeEntryWidget(biome));
            }
        }

        private class BiomeEntryWidget extends ObjectSelectionList.Entry<BiomeEntryWidget> {
            private final BiomeEntry biome;
            /**
             * A new checkbox is built on every draw, so this holds the one from the latest frame,
             * and it stays null until the row is first drawn.
             */
            private Checkbox checkbox;

            public BiomeEntryWidget(BiomeEntry biome) {
                this.biome = biome;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left,
                               int width, int height, int mouseX, int mouseY,
                               boolean hovered, float partialTick) {

                // The display name goes on the upper line in white and the raw ID below it in
                // grey.
                graphics.m_280488_(BiomeSelectScreen.this.f_96547_, biome.displayName,
                        left + 5, top + 2, 0xFFFFFF);

                graphics.m_280488_(BiomeSelectScreen.this.f_96547_, biome.id,
                        left + 5, top + 12, 0xA0A0A0);

                if (maxSelectAmount > 1) {
                    // Its tick comes from biome.isSelected, which the click handler updates, so
                    // the next frame's new checkbox shows the changed state.
                    checkbox = new Checkbox(left + width - 25 - 18, top + 2, 20, 20,
                            net.minecraft.network.chat.Component.m_237119_(), biome.isSelected, false) {

                        @Override
                        public void m_5691_() {
                            super.m_5691_();
                            // The shared entry's flag is set before the screen's selection is
                            // updated.
                            biome.isSelected = this.m_93840_();
                            BiomeSelectScreen.this.onBiomeSelected(biome, biome.isSelected);
                        }
                    };
                    checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // In multi-pick mode only a click that the checkbox accepts counts; a click
                // elsewhere on the row falls through to false.
                if (maxSelectAmount > 1 && checkbox != null && checkbox.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }

                // In single-pick mode a click anywhere on the row picks it.
                if (maxSelectAmount == 1) {

                    BiomeSelectScreen.this.onBiomeSelected(biome, true);
                    return true;
                }

                return false;
            }

            @Override
            public Component m_142172_() {
                // Returns the display name as a literal component.
                return net.minecraft.network.chat.Component.m_237113_(biome.displayName);
            }
        }
    }

    /**
     * A snapshot of one row, taken when the rows are built; only isSelected changes afterward,
     * through the row's checkbox.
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
}
