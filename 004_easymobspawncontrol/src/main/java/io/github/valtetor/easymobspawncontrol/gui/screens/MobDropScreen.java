/*
 * Shows the drops configured for one mob and lets the user add, edit and remove them. Default item
 * ids come first as read-only rows, followed by one row per element of the drops list the caller
 * passed in. Edits open DropEditScreen with this screen, and updateDrop changes that shared list
 * in place and then rebuilds the rows through refresh. The bottom-right toggle adds or removes
 * mobId in the parent's preview set. refresh reads the list field, so setDefaultDrops and
 * updateDrop may only run after the widgets have been built.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.DropStorage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MobDropScreen extends Screen {
    /**
     * The back button returns here, and the toggle edits this parent's preview set of mob ids.
     */
    private final SpawnControlScreen parent;
    /**
     * This is the caller's list object, kept as is, so updateDrop's additions and removals are
     * visible to whoever holds it.
     */
    private final List<DropStorage.DropEntry> drops;
    private DropList list;
    public final String mobId;
    /**
     * Holds the scroll value across the super call in the override below.
     */
    private double scrolling = 0;
    /**
     * Stays empty until setDefaultDrops supplies ids, so at first only the configured drops are
     * listed.
     */
    private List<String> defaultDropItems = new ArrayList<>();

    // Default (vanilla) drop item ids received per mob id
    private static final Map<String, List<String>> CLIENT_CACHE = new HashMap<>();

    public MobDropScreen(SpawnControlScreen parent, String mobId, List<DropStorage.DropEntry> drops) {
        super(Component.m_237115_("gui.easy_mob_spawn_control.edit_drops"));
        this.parent = parent;
        this.drops = drops;
        this.mobId = mobId;
    }

    @Override
    protected void m_7856_() {
        this.list = new DropList(this.f_96541_, this.f_96543_, this.f_96544_ - 80, 40);
        this.m_142416_(list);

        // The label is picked from the set when the button is built, then recomputed after every
        // click, so it always matches the set's current contents.
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_(parent.getPreviewDisabledVanillaDrops().contains(mobId) ?
                                "gui.easy_mob_spawn_control.vanilla_drops.disabled" :
                                "gui.easy_mob_spawn_control.vanilla_drops.enabled"),
                        button -> {
                            // A mob id that is present is removed and an absent one is added, so
                            // each click flips the state. Example: a set without the id gains it
                            // and the label switches to the disabled key.
                            if (parent.getPreviewDisabledVanillaDrops().contains(mobId)) {
                                parent.getPreviewDisabledVanillaDrops().remove(mobId);
                            } else {
                                parent.getPreviewDisabledVanillaDrops().add(mobId);
                            }
                            button.m_93666_(Component.m_237115_(parent.getPreviewDisabledVanillaDrops().contains(mobId) ?
                                    "gui.easy_mob_spawn_control.vanilla_drops.disabled" :
                                    "gui.easy_mob_spawn_control.vanilla_drops.enabled"));
                        })
                .m_252987_(this.f_96543_ - 155, this.f_96544_ - 25, 150, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("+"),
                button -> Minecraft.m_91087_().m_91152_(new DropEditScreen(this, null)))
                .m_252987_(this.f_96543_ / 2 - 30, this.f_96544_ - 25, 60, 20).m_253136_());

        this.m_142416_(NavButton.back(5, this.f_96544_ - 25, button -> Minecraft.m_91087_().m_91152_(parent)));

        // The rows are filled last, after the list widget exists, because refresh writes into it.
        refresh();
    }

    /**
     * Stores the ids for this screen and in the static per-mob cache under mobId, then redraws the
     * rows so they appear at once.
     */
    public void setDefaultDrops(List<String> itemIds) {
        this.defaultDropItems = itemIds;
        CLIENT_CACHE.put(mobId, itemIds);
        refresh();
    }

    @Override
    protected void m_232761_() {
        // Reads the list's scroll value before the super call and applies it to this.list
        // afterwards, so the user keeps their place.
        scrolling = this.list.m_93517_();
        super.m_232761_();
        this.list.m_93410_(scrolling);
    }

    public void refresh() {
        // The rows are cleared first so that repeated refreshes don't stack duplicate rows.
        list.m_6702_().clear();
        for (String itemId : defaultDropItems) {
            // Builds a placeholder drop for each default id (chance 1.0, counts 1 to 1, age
            // "default"). Only its item id is shown, because default rows skip the stats text.
            DropStorage.DropEntry defaultData = new DropStorage.DropEntry(itemId, 1.0, 1, 1, 100, 100, "default");
            list.m_6702_().add(new DropEntry(defaultData, true));
        }

        drops.forEach(drop -> {
            list.m_6702_().add(new DropEntry(drop, false));
        });
    }

    /**
     * A null old value only adds and a null updated value only removes. Passing both replaces the
     * first equal element and moves the new one to the end of the list, and so to the end of the
     * rows.
     */
    public void updateDrop(DropStorage.DropEntry old, DropStorage.DropEntry updated) {
        if (old != null) {
            drops.remove(old);
        }
        if (updated != null) {
            drops.add(updated);
        }
        refresh();
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float pt) {
        // Draws the background, then the title at y 8 and the mob id in grey at y 22, centred,
        // before the super call draws the widgets.
        this.m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237113_(mobId), this.f_96543_ / 2, 22, 0xA0A0A0);

        super.m_88315_(g, x, y, pt);
    }

    class DropList extends ObjectSelectionList<DropEntry> {
        public DropList(Minecraft mc, int w, int h, int y) {
            // Each row is 25 high. Row width and scrollbar position come from the two overrides
            // below.
            super(mc, w, h, y, MobDropScreen.this.f_96544_ - 40, 25);
            this.m_93488_(false);
            this.m_93496_(false);
        }
        public int m_5759_() { return 300; }
        @Override
        protected int m_5756_() { return this.f_93388_ / 2 + 155; }
    }

    class DropEntry extends ObjectSelectionList.Entry<DropEntry> {
        private final DropStorage.DropEntry data;
        private final boolean isDefault;
        public DropEntry(DropStorage.DropEntry data, boolean isDefault) { this.data = data; this.isDefault = isDefault; }

        @Override public void m_6311_(GuiGraphics g, int idx, int y, int x, int w, int h, int mx, int my, boolean hover, float pt) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.parse(data.itemId));
            // The item icon sits 20 px left of the row's x, outside the text column.
            g.m_280203_(new ItemStack(item), x - 20, y + 4);
            int mainColor = isDefault ? 0xAAAAAA : 0xFFFFFF;
            g.m_280488_(f_96547_, (isDefault ? "[Vanilla] " : "") + data.itemId, x, y + 9, mainColor);

            if (!isDefault) {
                // Shows "*" when age is null or "default", otherwise the text for the key built
                // from the age value.
                String ageText = (!Objects.equals(data.age, "default") && data.age != null)
                        ? Component.m_237115_("gui.easy_mob_spawn_control.age." + data.age).getString() : "*";
                // Chance is a fraction printed as a double percentage. Example: chance 0.25, min
                // 1, max 3 and no age give "25.0% | 1-3 | *". The text starts 3 px after the item
                // id's drawn width.
                String stats = String.format("%s | %d-%d | %s", (data.chance * 100.0) + "%", data.min, data.max, ageText);
                g.m_280488_(f_96547_, stats, x + f_96547_.m_92895_(data.itemId) + 3, y + 9, 0xAAAAAA);

                // The buttons are created anew each frame only to draw them. Clicks are handled in
                // the click method below by x ranges matching these offsets (w - 45 and w - 22,
                // each 20 wide).
                new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/edit.png"),x + w - 45, y + 2, 20, 20, b -> Minecraft.m_91087_().m_91152_(new DropEditScreen(MobDropScreen.this, data))).m_88315_(g, mx, my, pt);
                var removeButton = new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"), x + w - 22, y + 2, 20, 20, b -> updateDrop(data, null));
                removeButton.drawBackground = false;
                removeButton.m_88315_(g, mx, my, pt);
            } else {
                g.m_280488_(f_96547_, "READ ONLY", x + w - 60, y + 9, 0x666666);
            }
        }

        @Override
        public boolean m_6375_(double mx, double my, int btn) {
            // Default rows never react to clicks and return false, so they can't be edited or
            // removed.
            if (isDefault) return false;
            int rowLeft = f_93521_.m_5747_();
            int rowWidth = f_93521_.m_5759_();

            // Edit button area
            if (mx >= rowLeft + rowWidth - 45 && mx <= rowLeft + rowWidth - 25) {
                Minecraft.m_91087_().m_91152_(new DropEditScreen(MobDropScreen.this, data));
                return true;
            }
            // Remove button area
            if (mx >= rowLeft + rowWidth - 22 && mx <= rowLeft + rowWidth - 2) {
                updateDrop(data, null);
                return true;
            }
            return false;
        }

        /**
         * Returns the item id as literal text.
         */
        @Override public Component m_142172_() { return Component.m_237113_(data.itemId); }
    }
}
