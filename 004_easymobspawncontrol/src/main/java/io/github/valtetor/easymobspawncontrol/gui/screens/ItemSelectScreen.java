/*
 * Lets the player pick item IDs from the game's item registry in a searchable, scrollable list,
 * then passes the chosen IDs to a callback that returns the next screen. The constructor loads the
 * sorted registry IDs into availableItems once. Each search change rebuilds the visible rows from
 * that list through getItemEntries. The selection lives in selectedItems, which the row
 * checkboxes, the ID field and confirmSelection all share. With maxSelectAmount of 1 a row click
 * selects and confirms at once; above 1, rows get checkboxes and the bottom row holds a confirm
 * button, an ID field and a + button.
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ItemSelectScreen extends Screen {
    private final Screen parentScreen;
    /**
     * Caps the size of selectedItems, and a value of 1 switches to click-to-confirm mode; the
     * two-argument constructor passes Integer.MAX_VALUE, so there the cap never bites.
     */
    private final int maxSelectAmount;
    private final Function<List<String>, Screen> onSelectCallback;

    private EditBox searchBox;
    private EditBox idField;
    private Button addButton;
    private ItemListWidget itemList;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * A HashSet, so choosing an ID twice keeps one copy, and the list handed to the callback has
     * no fixed order.
     */
    private final Set<String> selectedItems = new HashSet<>();
    /**
     * Registry IDs plus any ID added through the ID field; rows are built only from this list.
     */
    private final List<String> availableItems = new ArrayList<>();

    public ItemSelectScreen(
            Screen parentScreen,
            int maxSelectAmount,
            Set<String> selectedItems,
            Function<List<String>, Screen> onSelectCallback
    ) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.item_select"));
        this.parentScreen = parentScreen;
        this.maxSelectAmount = maxSelectAmount;
        this.onSelectCallback = onSelectCallback;
        // The IDs are copied into this screen's own set, so toggling does not change the caller's
        // set; null counts as no prior selection.
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }

        loadAvailableItems();
    }

    public ItemSelectScreen(Screen parentScreen, Function<List<String>, Screen> onSelectCallback) {
        this(parentScreen, Integer.MAX_VALUE, Set.of(), onSelectCallback); // multi select
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Item list
        itemList = new ItemListWidget(this);

        m_142416_(itemList);

        // The bottom controls sit 25 pixels above the screen's bottom edge, so on a 240-high
        // screen they start at y 215.
        int bottomY = this.f_96544_ - 25;


// Right bottom corner of the screen - when multiselect screen is used
        if (maxSelectAmount > 1) {
            // A 100-wide button starting at width/2 - 50 is centred; on a 400-wide screen it spans
            // x 150 to 250.
            confirmButton = NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, btn -> {
                confirmSelection();
            });
            m_142416_(confirmButton);

            // Add text field for adding items by ID
            idField = new EditBox(this.f_96547_, this.f_96543_ - 130, bottomY, 100, 20, Component.m_237119_());
            // The field spans x from width-130 to width-30, which leaves a 5-pixel gap before the
            // 20-wide + button at width-25; on a 400-wide screen that is 270–370 and 375–395.
            m_142416_(idField);

            // Add button for adding item by ID
            addButton = Button.m_253074_(Component.m_237113_("+"), btn -> {
                String val = idField.m_94155_().trim();
                // Text that m_135820_ rejects returns here, before the empty check, and stays in
                // the field.
                if (ResourceLocation.m_135820_(val) == null) return;
                if (!val.isEmpty()) {
                    // An ID missing from availableItems is appended so it gets a row; the contains
                    // check prevents a duplicate row.
                    if (!availableItems.contains(val)) {
                        availableItems.add(val);
                    }
                    // Going through onItemToggle keeps the maxSelectAmount cap. Then the field is
                    // cleared and the rows rebuilt, so an accepted ID appears among the selected
                    // rows at the top.
                    onItemToggle(val, true);
                    idField.m_94144_("");
                    refreshItemList();
                }
            })
                    .m_252987_(this.f_96543_ - 25, bottomY, 20, 20)
                    .m_253136_();

            m_142416_(addButton);

        } else {
            // Single-select mode has no confirm button: going back returns to parentScreen without
            // calling the callback.
            m_142416_(NavButton.back(this.f_96543_ / 2 - 50, bottomY, 100, 20, (btn) -> {
                Minecraft.m_91087_().m_91152_(parentScreen);
            }));
        }

        // Search box
        this.searchBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 200, 20, Component.m_237119_());
        // Every text change rebuilds all rows.
        this.searchBox.m_94151_(searchText -> refreshItemList());
        m_142416_(searchBox);

        // This must run after searchBox exists, because getItemEntries reads its text.
        refreshItemList();
    }



    private void loadAvailableItems() {
        availableItems.clear();

        // The IDs are sorted as full strings, so the namespace decides first; the order shown on
        // screen is set later in getItemEntries.
        BuiltInRegistries.f_257033_.m_6566_().stream()
                .map(ResourceLocation::toString)
                .sorted()
                .forEach(availableItems::add);
    }

    /**
     * Rebuilds every row from the current search text and selection.
     */
    private void refreshItemList() {
        itemList.m_93410_(0);
        itemList.refresh(getItemEntries());
    }

    private List<ItemEntry> getItemEntries() {
        List<ItemEntry> entries = new ArrayList<>();
        String query = searchBox.m_94155_().toLowerCase(Locale.ROOT);

        for (String itemId : availableItems) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(itemId));
            String displayName = item.m_41466_().getString();

            // An empty query keeps every item. Otherwise the query must appear in the ID or the
            // display name, both lower-cased; for example "ston" keeps minecraft:stone and an item
            // shown as "Cobblestone".
            if (!query.isEmpty() && !itemId.toLowerCase().contains(query) &&
                    !displayName.toLowerCase().contains(query)) {
                continue;
            }

            entries.add(new ItemEntry(displayName, itemId, selectedItems.contains(itemId)));
        }

        // Selected rows come first, then rows sorted by name ignoring case; a selected "Stone"
        // therefore comes before an unselected "Apple".
        entries.sort((a, b) -> {
            if (a.isSelected != b.isSelected) return a.isSelected ? -1 : 1;
            return a.displayName.compareToIgnoreCase(b.displayName);
        });

        return entries;
    }

    private void confirmSelection() {
        // The callback receives a fresh list, so keeping or changing it does not touch
        // selectedItems.
        Minecraft.m_91087_().m_91152_(onSelectCallback.apply(new ArrayList<>(selectedItems)));
    }

    public void onItemToggle(String itemId, boolean selected) {
        if (selected) {
            // Single mode replaces any earlier pick and confirms at once, which leaves this
            // screen.
            if (maxSelectAmount == 1) {
                selectedItems.clear();
                selectedItems.add(itemId);
                confirmSelection();
            } else {
                // At the cap further IDs are ignored: with a cap of 3 and 3 already chosen, a
                // fourth is not added. Removing an ID that is absent does nothing.
                if (selectedItems.size() < maxSelectAmount)
                    selectedItems.add(itemId);
            }
        } else {
            selectedItems.remove(itemId);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order: background, list, title, search box, and last the inherited drawing of the
        // remaining widgets.
        this.m_280273_(guiGraphics);

        this.itemList.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        this.searchBox.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * A snapshot of one row. isSelected is mutable because the row's checkbox writes to it; it
     * stays in step with selectedItems until the next rebuild.
     */
    public static class ItemEntry {
        public final String displayName;
        public final String id;
        public boolean isSelected;

        public ItemEntry(String displayName, String id, boolean isSelected) {
            this.displayName = displayName;
            this.id = id;
            this.isSelected = isSelected;
        }
    }

    private class ItemListWidget extends ObjectSelectionList<ItemListWidget.ItemEntryWidget> {
        public ItemListWidget(ItemSelectScreen screen) {
            // The list runs from y 60 to 40 above the bottom, with 25-pixel rows, between the
            // search box (y 30–50) and the bottom controls.
            super(screen.getMinecraft(), screen.f_96543_, screen.f_96544_,
                    60, screen.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        public void refresh(List<ItemEntry> items) {
            this.m_93516_();
            for (ItemEntry item : items) {
                this.m_7085_(new ItemEntryWidget(item));
            }
        }

        @Override
        public int m_5759_() {
            // Rows are a fixed 280 pixels wide, whatever the screen width.
            return 280;
        }

        @Override
        protected int m_5756_() {
            // Moves the scrollbar 5 pixels to the right; the click handler subtracts those 5
            // again.
            return super.m_5756_() + 5;
        }

        private class ItemEntryWidget extends ObjectSelectionList.Entry<ItemEntryWidget> {
            private final ItemEntry item;
            private final ItemStack stack;
            private Checkbox checkbox;

            public ItemEntryWidget(ItemEntry item) {
                this.item = item;
                // The stack is built once per row, so drawing does not look up the registry on
                // every frame.
                Item itemObj = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(item.id));
                this.stack = new ItemStack((ItemLike) itemObj);
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                                int mouseX, int mouseY, boolean isHovered, float partialTicks) {
                // Layout: icon at left+5, white name at left+25, grey ID one line lower at top+12.
                guiGraphics.m_280203_(stack, left + 5, top + 4);
                guiGraphics.m_280488_(ItemSelectScreen.this.f_96547_, item.displayName, left + 25, top + 2, 0xFFFFFF);
                guiGraphics.m_280488_(ItemSelectScreen.this.f_96547_, item.id, left + 25, top + 12, 0xA0A0A0);

                if (ItemSelectScreen.this.maxSelectAmount > 1) {
                    // A new checkbox is made on every draw from item.isSelected, so the box always
                    // shows the entry's state; mouse clicks go to the one made last.
                    checkbox = new Checkbox(left + width - 35, top + 2, 20, 20,
                            Component.m_237119_(),
                            item.isSelected, false) {
                        @Override
                        public void m_5691_() {
                            super.m_5691_();
                            // The checked state is read after the inherited toggle has run, then
                            // stored and reported to the screen.
                            item.isSelected = this.m_93840_();
                            onItemToggle(item.id, item.isSelected);
                        }
                    };

                    checkbox.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
                }
            }

            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // checkbox stays null until the row is first drawn; in multi mode such a click
                // falls through to return false.
                if (ItemSelectScreen.this.maxSelectAmount > 1 && checkbox != null) {
                    if (checkbox.m_6375_(mouseX, mouseY, button)) {
                        return true;
                    }
                } else {
                    if (maxSelectAmount == 1) {
                        // Ignore clicks on the scrollbar
                        if (mouseX > m_5756_() - 5) {
                            return false;
                        }

                        // In single mode this selects the item, confirms, and leaves the screen.
                        onItemToggle(item.id, true);
                        return true;
                    }
                }

                return false;
            }

            @Override
            public Component m_142172_() {
                // Returns the row's display name as a Component.
                return Component.m_237113_(item.displayName);
            }
        }
    }
}
