/*
 * Lists every equipment slot for one mob together with the entry, if any, configured for it in the
 * map the caller passed in. Each row shows the first item's icon, the slot's label and a summary.
 * Its edit button opens EquipmentEditScreen with this screen, the slot name and the current entry.
 * Removals go through updateSlot, which changes the shared map and rebuilds every row through
 * refreshList. refreshList writes into the list field, so it depends on the widgets already being
 * built.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.EquipmentStorage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MobEquipmentScreen extends Screen {
    private final SpawnControlScreen parent;
    /**
     * Keyed by the slot's name string. This is the caller's own map, so updateSlot's changes are
     * visible to it.
     */
    private final Map<String, EquipmentStorage.EquipmentEntry> equipment;
    private SlotList list;
    final String mobId;
    /**
     * Holds the scroll value across the super call in the override below.
     */
    private double scrolling = 0;

    public MobEquipmentScreen(SpawnControlScreen parent, String mobId, Map<String, EquipmentStorage.EquipmentEntry> equipment) {
        super(Component.m_237115_("gui.easy_mob_spawn_control.edit_equipment"));
        this.parent = parent;
        this.equipment = equipment;
        this.mobId = mobId;
    }

    @Override
    protected void m_7856_() {
        this.list = new SlotList(this.f_96541_, this.f_96543_, this.f_96544_ - 80, 40);
        this.m_142416_(list);
        this.m_142416_(NavButton.back(5, this.f_96544_ - 25, button -> Minecraft.m_91087_().m_91152_(parent)));
        // Rows are added only after the list widget exists.
        refreshList();
    }

    @Override
    protected void m_232761_() {
        // The list's scroll value is read before the super call and reapplied afterwards, so the
        // position survives.
        scrolling = this.list.m_93517_();
        super.m_232761_();
        this.list.m_93410_(scrolling);
    }

    public void refreshList() {
        list.m_6702_().clear();
        // One row per EquipmentSlot value in enum order, including slots with no map entry, which
        // get a null entry and show as none.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            String slotName = slot.m_20751_();
            var entry = equipment.get(slotName);
            list.m_6702_().add(new SlotEntry(slotName, entry));
        }
    }

    public void updateSlot(String slot, EquipmentStorage.EquipmentEntry entry) {
        // A null entry, one with no items and one with a chance of zero or less all remove the
        // key. Entries stored through this method therefore always have at least one item and a
        // positive chance.
        if (entry == null || (entry.itemIds.isEmpty() || entry.chance <= 0)) {
            equipment.remove(slot);
        } else {
            equipment.put(slot, entry);
        }
        refreshList();
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float pt) {
        this.m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237113_(mobId), this.f_96543_ / 2, 22, 0xA0A0A0);
        super.m_88315_(g, x, y, pt);
    }

    class SlotList extends ObjectSelectionList<SlotEntry> {
        public SlotList(Minecraft mc, int w, int h, int y) {
            super(mc, w, h, y, MobEquipmentScreen.this.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }

        public int m_5759_() {
            return 300;
        }
    }

    class SlotEntry extends ObjectSelectionList.Entry<SlotEntry> {
        private final String slot;
        private final EquipmentStorage.EquipmentEntry entry;

        public SlotEntry(String slot, EquipmentStorage.EquipmentEntry entry) {
            this.slot = slot;
            this.entry = entry;
        }

        @Override
        public void m_6311_(GuiGraphics g, int idx, int y, int x, int w, int h, int mx, int my, boolean hover, float pt) {
            // A slot counts as active only when it has an entry with at least one item. Otherwise
            // the first-item lookups below would fail.
            var active = entry != null && !entry.itemIds.isEmpty();
            if (active) {
                // Only the first item is shown as an icon, even when several are configured.
                Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(entry.itemIds.get(0)));
                g.m_280203_(new ItemStack(item), x + 5 - 25, y + 4);
            }

            g.m_280488_(f_96547_, getSlotTranslation(slot), x + 5, y + 9, active ? 0xFFAA00 : 0xFFFFFF);

            String info;
            if (active) {
                // Several items are shown as a count. Example: three items at chance 0.5 give "3
                // items (50.0%)", while a single item shows its id instead.
                String itemsLabel = entry.itemIds.size() > 1 ? entry.itemIds.size() + " items" : entry.itemIds.get(0);
                info = itemsLabel + " (" + (entry.chance * 100) + "%)";
            } else {
                info = Component.m_237115_("gui.easy_mob_spawn_control.none").getString();
            }
            g.m_280137_(f_96547_, info, x + 160, y + 9, 0xAAAAAA);

            // The edit button is drawn on every row, even an empty one, so an empty slot can be
            // filled. In that case EquipmentEditScreen receives a null entry.
            new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/edit.png"), x + w - 45, y + 2, 20, 20,
                    b -> Minecraft.m_91087_().m_91152_(new EquipmentEditScreen(MobEquipmentScreen.this, slot, entry))).m_88315_(g, mx, my, pt);

            // The remove button only appears when there is something to remove.
            if (active) {
                var removeButton = new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"), x + w - 22, y + 2, 20, 20,
                        b -> updateSlot(slot, null));
                removeButton.drawBackground = false;
                removeButton.m_88315_(g, mx, my, pt);
            }
        }

        @Override
        public boolean m_6375_(double mx, double my, int btn) {
            int rowLeft = f_93521_.m_5747_();
            int rowWidth = f_93521_.m_5759_();

            // Edit button area
            if (mx >= rowLeft + rowWidth - 45 && mx <= rowLeft + rowWidth - 25) {
                Minecraft.m_91087_().m_91152_(new EquipmentEditScreen(MobEquipmentScreen.this, slot, entry));
                return true;
            }
            // Remove button area, only when the slot has an entry
            if (entry != null && mx >= rowLeft + rowWidth - 22 && mx <= rowLeft + rowWidth - 2) {
                updateSlot(slot, null);
                return true;
            }
            return false;
        }

        @Override
        public Component m_142172_() {
            // Returns the raw slot name as literal text.
            return Component.m_237113_(slot);
        }
    }

    /**
     * Only these slot names are translated. Any other name from EquipmentSlot is shown as it is.
     */
    private Set<String> knownSlots = Set.of(
            "mainhand", "offhand", "feet", "legs", "chest", "head"
    );

    private String getSlotTranslation(String slot) {
        if (knownSlots.contains(slot)) {
            // Example: "head" builds the key "easy_mob_spawn_control.head".
            return Component.m_237115_("easy_mob_spawn_control." + slot).getString();
        }
        return slot;
    }
}
