package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.gui.NavButton;
import io.github.valtetor.easymobspawncontrol.network.DimensionsListRequest;
import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Screen for selecting dimensions to ban a mob in.
 */
@OnlyIn(Dist.CLIENT)
public class DimensionBanSelectScreen extends Screen {
    private final SpawnControlScreen parentScreen;
    private final String mobId;
    private final String mobName;
    private EditBox searchBox;
    private EditBox idField;
    private Button addButton;
    private DimensionListWidget dimensionList;
    private Button confirmButton;
    private Button cancelButton;
    private Checkbox selectAllCheckbox; // Select All checkbox
    /**
     * Holds the IDs this mob is banned in and is the source of truth; each row's isSelected only
     * mirrors it for drawing.
     */
    private final Set<String> selectedDimensions = new HashSet<>();
    /**
     * Starts with the three vanilla dimensions so the list is not empty before
     * loadAvailableDimensions or the server reply fills it.
     */
    private List<String> availableDimensions = new ArrayList<>(Arrays.asList(
            "minecraft:overworld",
            "minecraft:the_nether",
            "minecraft:the_end"
    ));

    public DimensionBanSelectScreen(SpawnControlScreen parentScreen, String mobId, String mobName) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.dimension_ban_select"));
        this.parentScreen = parentScreen;
        this.mobId = mobId;
        this.mobName = mobName;

        // Get the current value from the preview settings in the parent screen
        for (Map.Entry<String, Set<String>> entry : parentScreen.getPreviewDimensionBans().entrySet()) {
            // Every dimension whose preview ban set contains this mob starts selected, so
            // reopening the screen shows the current bans.
            if (entry.getValue().contains(mobId)) {
                selectedDimensions.add(entry.getKey());
            }
        }
        
        // Request dimension list from server if we're a client
        Minecraft mc = Minecraft.m_91087_();
        // The request goes out only when m_91403_() is non-null; the reply arrives through
        // setAvailableDimensions.
        if (mc.m_91403_() != null) {
            // We're on a client, request dimensions from server
            NetworkHandler.INSTANCE.sendToServer(new DimensionsListRequest());
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Add search box at the top
        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20, Component.m_237119_());
        this.searchBox.m_94151_(text -> {
            // Update the dimension list when search text changes
            refreshDimensionList();
        });
        this.m_142416_(this.searchBox);

        // Add dimension list widget
        this.dimensionList = new DimensionListWidget(this);
        this.m_142416_(this.dimensionList);

        int bottomY = this.f_96544_ - 25;

        // Add back button to return to parent screen (adds selections and quits)
        this.confirmButton = NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, btn -> {
            addBans();
        });
        this.m_142416_(this.confirmButton);

        // Initialize the list of dimensions
        loadAvailableDimensions(); // Load dimensions before calculating select all state

        // Check if all dimensions are currently selected
        // Ensure availableDimensions is not empty before checking containsAll
        boolean allSelected = !availableDimensions.isEmpty() && selectedDimensions.containsAll(availableDimensions);

        // Add Select All checkbox above the bottom row
        selectAllCheckbox = new Checkbox(this.f_96543_ / 2 - 105, bottomY - 22, 20, 20, Component.m_237115_("gui.easy_mob_spawn_control.select_all"), allSelected) {
            @Override
            public void m_5691_() {
                super.m_5691_();
                // Select all covers every available dimension, including rows hidden by the
                // current search filter.
                if (m_93840_()) {
                    // Select all dimensions
                    selectedDimensions.clear();
                    selectedDimensions.addAll(availableDimensions);
                } else {
                    // Deselect all
                    selectedDimensions.clear();
                }
                refreshDimensionList(); // Refresh the list to show updated checkbox states
            }
        };
        this.m_142416_(this.selectAllCheckbox);

        // Add text field for dimension ID input
        this.idField = new EditBox(this.f_96547_, this.f_96543_ - 130, bottomY, 100, 20, Component.m_237119_());
        this.m_142416_(this.idField);
        
        // Add button to add dimension ID by text
        this.addButton = Button.m_253074_(Component.m_237113_("+"), btn -> {
            String val = this.idField.m_94155_().trim();
            // Blank input is ignored; an ID already listed is only selected, not listed twice.
            if (!val.isEmpty()) {
                if (!availableDimensions.contains(val)) {
                    // Add to available dimensions if not already there
                    availableDimensions.add(val);
                }
                selectedDimensions.add(val);
                this.idField.m_94144_("");
                refreshDimensionList(); // Refresh the list to show the new addition
            }
        }).m_252987_(this.f_96543_ - 25, bottomY, 20, 20).m_253136_();
        this.m_142416_(this.addButton);

        // Initialize the dimension list
        refreshDimensionList();
    }

    private void loadAvailableDimensions() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            // If it's a local game or we're the host
            if (mc.m_91091_()) {
                // In a local game the list is rebuilt from the running levels and the defaults are
                // dropped; the contains check keeps IDs unique in first-seen order.
                availableDimensions.clear();
                // Get all level dimensions from the local server
                for (Level level : mc.m_91092_().m_129785_()) {
                    String dimensionId = level.m_46472_().m_135782_().toString();
                    if (!availableDimensions.contains(dimensionId)) {
                        availableDimensions.add(dimensionId);
                    }
                }
            } else if (mc.m_91403_() != null) {
                // Connected to a remote server: dimensions arrive via setAvailableDimensions
            }
        }
        
        // Make sure the common dimensions are always present
        String[] commonDimensions = {
            "minecraft:overworld",
            "minecraft:the_nether", 
            "minecraft:the_end"
        };
        
        // Each vanilla ID is appended only when missing, so a local scan that already found it
        // keeps its order.
        for (String dimId : commonDimensions) {
            if (!availableDimensions.contains(dimId)) {
                availableDimensions.add(dimId);
            }
        }
    }
    
    // Method to update dimensions list when we receive them from server
    public void setAvailableDimensions(List<String> dimensions) {
        // The list is copied, so later '+' additions don't write into the caller's list. It
        // replaces everything, including the vanilla defaults and hand-added IDs.
        this.availableDimensions = new ArrayList<>(dimensions);
        refreshDimensionList();
    }

    /**
     * Rebuilds every row from availableDimensions and the search text, taking each row's checked
     * state fresh from selectedDimensions.
     */
    private void refreshDimensionList() {
        // Reset scroll position first
        this.dimensionList.m_93410_(0);

        List<DimensionEntry> dimensions = getDimensionEntries();
        
        // Fill the list with the dimensions that match the search filter
        this.dimensionList.refresh(dimensions);
    }

    private List<DimensionEntry> getDimensionEntries() {
        // Rows are sorted case-insensitively by display name, so modded IDs mix with vanilla
        // names: End, mod:foo, Nether, Overworld.
        List<DimensionEntry> entries = new ArrayList<>();
        
        // Get the current search text
        String query = this.searchBox.m_94155_().toLowerCase(Locale.ROOT);
        
        // Filter dimensions based on search query
        for (String dimId : availableDimensions) {
            // An empty query matches everything; otherwise a row matches if its ID or its display
            // name contains the query, ignoring case.
            String dimensionName = getDimensionName(dimId);
            
            // Check if the query is empty, or if the dimension ID or name contains the query
            if (query.isEmpty() || 
                dimId.toLowerCase().contains(query) ||
                dimensionName.toLowerCase().contains(query)) {
                
                // isSelected is a snapshot of selectedDimensions at rebuild time.
                entries.add(new DimensionEntry(
                    dimensionName,
                    dimId,
                    selectedDimensions.contains(dimId)
                ));
            }
        }

        // Sort alphabetically by display name
        entries.sort(Comparator.comparing(d -> d.displayName, String.CASE_INSENSITIVE_ORDER));

        return entries;
    }

    /**
     * Unknown IDs come back unchanged, so modded dimensions display and sort by their raw ID.
     */
    private String getDimensionName(String dimId) {
        // Convert dimension ID to a more readable name
        if (dimId.equals("minecraft:overworld")) {
            return "Overworld";
        } else if (dimId.equals("minecraft:overworld_caves")) {
            return "Overworld Caves";
        } else if (dimId.equals("minecraft:the_nether")) {
            return "Nether";
        } else if (dimId.equals("minecraft:the_end")) {
            return "End";
        }
        
        // For modded dimensions, just return the ID
        return dimId;
    }

    /**
     * Order matters: the mob is first removed from every dimension, then added to each selected
     * one, then empty sets are dropped. Deselecting a dimension therefore lifts its ban, and the
     * map never keeps an empty set.
     */
    private void addBans() {
        // Replace this mob's bans with the selected dimensions
        parentScreen.getPreviewDimensionBans().forEach((dim, mobs) -> mobs.remove(mobId));
        for (String dimId : selectedDimensions) {
            // A dimension with no bans yet gets a new set; existing sets are changed in place, so
            // the parent's map must hold mutable sets.
            Set<String> existingMobs = parentScreen.getPreviewDimensionBans().get(dimId);
            if (existingMobs == null) {
                existingMobs = new HashSet<>();
                existingMobs.add(mobId);
                parentScreen.getPreviewDimensionBans().put(dimId, existingMobs);
            } else {
                existingMobs.add(mobId);
            }
        }
        parentScreen.getPreviewDimensionBans().entrySet().removeIf(entry -> entry.getValue().isEmpty());
        
        // Return to the parent screen (same screen instance)
        Minecraft.m_91087_().m_91152_(parentScreen);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // The list is drawn before the title and the super call so text and widgets render on top
        // of it.
        this.dimensionList.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Draw title
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 16777215);

        // Draw mob name
        graphics.m_280653_(this.f_96547_, Component.m_237113_(mobName + " (" + mobId + ")"), this.f_96543_ / 2, 22, 10526880);

        // Draw selected count text near the bottom
        Component count = Component.m_237110_(
                "screen.easy_mob_spawn_control.biome_select_count",
                selectedDimensions.size(), availableDimensions.size()
        );
        graphics.m_280430_(this.f_96547_, count, this.f_96543_ / 2 + 5, this.f_96544_ - 40, 10526880);

        this.searchBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Only the set changes here; the row already updated its own isSelected, so no list rebuild is
     * needed.
     */
    public void onDimensionSelected(DimensionEntry dimension, boolean selected) {
        if (selected) {
            selectedDimensions.add(dimension.id);
        } else {
            selectedDimensions.remove(dimension.id);
        }
    }

    // Data class for dimension information
    public static class DimensionEntry {
        public final String displayName;
        public final String id;
        /**
         * Mutable so a row's checkbox can flip it without rebuilding the list.
         */
        public boolean isSelected;

        public DimensionEntry(String displayName, String id, boolean isSelected) {
            this.displayName = displayName;
            this.id = id;
            this.isSelected = isSelected;
        }
    }

    private class DimensionListWidget extends ObjectSelectionList<DimensionListWidget.DimensionEntryWidget> {
        public DimensionListWidget(DimensionBanSelectScreen screen) {
            // Rows are 25 px tall and the list stops 40 px above the bottom, leaving room for the
            // count text and buttons.
            super(screen.getMinecraft(), screen.f_96543_, screen.f_96544_, 60, screen.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override
        public int m_5759_() {
            return 280;
        }

        public void refresh(List<DimensionEntry> dimensions) {
            // Every refresh creates new row widgets, so selection state must live in
            // DimensionEntry, not in the widget.
            this.m_93516_();
            for (DimensionEntry dimension : dimensions) {
                this.m_7085_(new DimensionEntryWidget(dimension));
            }
        }

        private class DimensionEntryWidget extends ObjectSelectionList.Entry<DimensionEntryWidget> {
            private final DimensionEntry dimension;
            private Checkbox checkbox;

            public DimensionEntryWidget(DimensionEntry dimension) {
                this.dimension = dimension;
            }

            /**
             * The checkbox is rebuilt each frame at the row's current position, so it follows
             * scrolling; its checked state is taken from dimension.isSelected each time.
             */
            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Draw dimension name
                graphics.m_280488_(DimensionBanSelectScreen.this.f_96547_, dimension.displayName, left + 5, top + 2, 16777215);
                
                // Draw dimension ID below
                graphics.m_280488_(DimensionBanSelectScreen.this.f_96547_, dimension.id, left + 5, top + 12, 10526880);

                // Draw checkbox on the right
                checkbox = new Checkbox(left + width - 25 - 18, top + 2, 20, 20, Component.m_237119_(), dimension.isSelected, false) {
                    @Override
                    public void m_5691_() {
                        super.m_5691_();
                        // Read after the super call so the stored value reflects this click.
                        dimension.isSelected = this.m_93840_();
                        onDimensionSelected(dimension, dimension.isSelected);
                    }
                };
                checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
            }

            /**
             * Clicks go to the checkbox from the last drawn frame; before the first draw it is
             * null and the click is not consumed.
             */
            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Handle checkbox clicks
                if (checkbox != null && checkbox.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }
                return false;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(dimension.displayName);
            }
        }
    }
}
