/*
 * Lists the structure spawn groups held in the parent SpawnControlScreen's preview and lets the
 * user filter them by text, highlight one to edit or delete it, and, in selection mode, tick
 * groups into a set that is handed back when Back is pressed. The constructor fixes the mode and
 * seeds the ticked set. The widget-building method creates the search box, list panel and buttons,
 * and every list refresh rebuilds the rows from visibleGroupIds. The highlight lives in
 * selectedSpawnId and the ticks in selectedSpawns, and the row widgets read and write both.
 * StructureSpawnEditScreen gets this screen and can call afterEdit to highlight the group it
 * edited.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import org.jetbrains.annotations.NotNull;

public class StructureSpawnsScreen extends Screen {
    private final SpawnControlScreen spawnControlScreen;
    private final String mobId;
    /**
     * Stays null when there is no mobId or the id does not resolve to an entity type; in that case
     * no row name is drawn red.
     */
    private MobCategory mobCategory;
    private final boolean selectionMode;
    private final Consumer<Set<String>> onConfirm;
    /**
     * Ids of the ticked groups; the LinkedHashSet drops duplicates and keeps insertion order for
     * the set passed to onConfirm.
     */
    private final Set<String> selectedSpawns = new LinkedHashSet<>();

    private EditBox searchBox;
    private Button backButton;
    private Button confirmButton;
    private Button newButton;
    private Button editButton;
    private Button deleteButton;

    private StructureSpawnScrollPanel spawnPanel;
    /**
     * Id of the highlighted row; while it is null, Edit and Delete stay disabled.
     */
    private String selectedSpawnId = null;

    public StructureSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen) {
        this(spawnControlScreen, null, false, Set.of(), null);
    }

    public StructureSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen, String mobId) {
        this(spawnControlScreen, mobId, false, Set.of(), null);
    }

    /**
     * The only public constructor that turns on selection mode; onConfirm later receives the
     * ticked ids when Back is pressed.
     */
    public StructureSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen, String mobId, Set<String> initiallySelected, Consumer<Set<String>> onConfirm) {
        this(spawnControlScreen, mobId, true, initiallySelected, onConfirm);
    }

    private StructureSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen,
                                   String mobId,
                                   boolean selectionMode,
                                   Set<String> initiallySelected,
                                   Consumer<Set<String>> onConfirm) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.structure_spawns"));
        this.spawnControlScreen = spawnControlScreen;
        this.mobId = mobId;
        this.selectionMode = selectionMode;
        this.onConfirm = onConfirm;
        // initiallySelected must be non-null because addAll is called on it; the other
        // constructors pass an empty set.
        selectedSpawns.addAll(initiallySelected);

        // When a mob id is given, the ticks are replaced by the parent's preview assignments for
        // that mob, so initiallySelected is discarded; a mob with no assignments starts with
        // nothing ticked.
        if (mobId != null) {
            selectedSpawns.clear();
            selectedSpawns.addAll(spawnControlScreen.getPreviewStructureSpawnAssignments().getOrDefault(mobId, java.util.Set.of()));
            EntityType<?> mobType = EntityType.m_20632_(mobId).orElse(null);
            if (mobType != null)
                mobCategory = mobType.m_20674_();
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        searchBox = new EditBox(f_96547_, 15, 10, 180, 20, Component.m_237115_("gui.easy_mob_spawn_control.search_placeholder"));
        // spawnPanel is created only after this responder is set, so the null check is needed;
        // each text change then rebuilds the list.
        searchBox.m_94151_(text -> {
            if (spawnPanel != null) spawnPanel.refresh();
        });
        m_142416_(searchBox);

        // Full-width panel starting at y 40 and 80 shorter than the screen, which leaves room for
        // the search box above and the button row below.
        spawnPanel = new StructureSpawnScrollPanel(Minecraft.m_91087_(), f_96543_, f_96544_ - 80, 40);
        m_142416_(spawnPanel);

        int btnY = f_96544_ - 25;
        int btnW = 90;
        int gap = 5;
        // x is the next free left edge for the action buttons; it starts at 15 and is pushed past
        // Back (and Cancel) so they never overlap.
        int x = 15;

        // Back button
        backButton = NavButton.back(5, f_96544_ - 25, b -> {
            // In selection mode Back is the confirming exit; the callback gets a new set, so later
            // changes to selectedSpawns do not reach it.
            if (selectionMode && onConfirm != null) {
                onConfirm.accept(new LinkedHashSet<>(selectedSpawns));
            }
            Minecraft.m_91087_().m_91152_(spawnControlScreen);
        });
        m_142416_(backButton);
        // For example, if Back were 60 wide at x 5, x becomes max(15, 5 + 60 + 5) = 70.
        x = Math.max(x, backButton.m_252754_() + backButton.m_5711_() + gap);

        if (selectionMode) {
            // Cancel returns without calling onConfirm, so tick changes made here are dropped.
            Button cancelButton = NavButton.cancel(70, f_96544_ - 25, b -> Minecraft.m_91087_().m_91152_(spawnControlScreen));
            m_142416_(cancelButton);
            x = Math.max(x, cancelButton.m_252754_() + cancelButton.m_5711_() + gap);
        }

        // A null group id asks the editor for a new group; the mobId is passed along, and so is
        // this screen as the return target.
        newButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.new"), b ->
                Minecraft.m_91087_().m_91152_(new StructureSpawnEditScreen(spawnControlScreen, this, null, mobId))
        ).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(newButton);
        x += btnW + gap;

        editButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.edit"), b ->
                openEdit(selectedSpawnId)
        ).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(editButton);
        x += btnW + gap;

        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"), b ->
                deleteSelected()
        ).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(deleteButton);

        // The list is filled only after all buttons exist, because a row click writes to
        // editButton and deleteButton; selectedSpawnId is a field, so a highlight set earlier,
        // such as by afterEdit, keeps the buttons enabled when this method runs again.
        spawnPanel.refresh();
        editButton.f_93623_ = selectedSpawnId != null;
        deleteButton.f_93623_ = selectedSpawnId != null;
    }

    private void openEdit(String groupId) {
        if (groupId == null) return;
        Minecraft.m_91087_().m_91152_(new StructureSpawnEditScreen(spawnControlScreen, this, groupId, mobId));
    }

    /**
     * Removes the group from the parent's preview and clears the highlight before the rebuild, so
     * Edit and Delete never point at a removed id.
     */
    private void deleteSelected() {
        if (selectedSpawnId == null) return;
        spawnControlScreen.removeStructureSpawn(selectedSpawnId);
        selectedSpawnId = null;
        editButton.f_93623_ = false;
        deleteButton.f_93623_ = false;
        spawnPanel.refresh();
    }

    /**
     * Highlights the edited group and rebuilds the list with that id placed first.
     */
    void afterEdit(String editedGroupId) {
        selectedSpawnId = editedGroupId;
        spawnPanel.refresh(editedGroupId);
    }

    /**
     * Sorts ids case-insensitively, then keeps those whose id, description or structure list
     * contains the trimmed, lower-cased query; for example " Rule=" becomes "rule=" and matches
     * only groups that have a spawn rule.
     */
    private List<String> visibleGroupIds() {
        String q = searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);

        return spawnControlScreen.getPreviewStructureSpawns().keySet().stream()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .filter(id -> {
                    if (q.isEmpty()) return true;
                    Storage.StructureSpawn spawn = spawnControlScreen.getPreviewStructureSpawns().get(id);
                    return id.toLowerCase(Locale.ROOT).contains(q)
                            || describeSpawn(spawn).toLowerCase(Locale.ROOT).contains(q)
                            || structureListText(spawn).toLowerCase(Locale.ROOT).contains(q);
                })
                .collect(Collectors.toList());
    }

    /**
     * A null spawn or a null or empty structureIds reads as "all structures"; otherwise only the
     * first four ids in sorted order are used, so ids d,a,e,c,b give "a, b, c, d" and e is neither
     * shown nor searchable.
     */
    private String structureListText(Storage.StructureSpawn spawn) {
        if (spawn == null || spawn.structureIds == null || spawn.structureIds.isEmpty())
            return "all structures";
        return spawn.structureIds.stream().sorted().limit(4).collect(Collectors.joining(", "));
    }

    /**
     * A null spawn yields an empty string, so filtering and drawing go on; the rule is appended
     * only when it is non-empty.
     */
    private String describeSpawn(Storage.StructureSpawn spawn) {
        if (spawn == null) return "";
        String desc = "category=" + spawn.category + ", weight=" + spawn.weight
                + ", min=" + spawn.minCount + ", max=" + spawn.maxCount;
        if (spawn.spawnRule != null && !spawn.spawnRule.isEmpty())
            desc += ", rule=" + spawn.spawnRule;
        return desc;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);

        // The mob subtitle at y 22 sits between the title at y 8 and the list at y 40.
        if (mobId != null)
            graphics.m_280653_(f_96547_, Component.m_237113_("Select for: " + mobId), f_96543_ / 2, 22, 0xA0A0A0);

        // Called after the title text, so the widgets are drawn over it.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private final class StructureSpawnScrollPanel extends ObjectSelectionList<StructureSpawnScrollPanel.StructureSpawnEntryWidget> {
        private final StructureSpawnsScreen screen;

        public StructureSpawnScrollPanel(Minecraft client, int width, int height, int top) {
            // The bottom is the screen height minus 60, and the row height of 38 matches the
            // 38-pixel highlight drawn in each row.
            super(client, width, height, top, StructureSpawnsScreen.this.f_96544_ - 60, 38);
            this.screen = StructureSpawnsScreen.this;
            m_93488_(false);
            m_93496_(false);
            m_93471_(false);
        }
        
        @Override
        public int m_5759_() {
            return this.f_93388_;
        }

        @Override
        protected int m_5756_() {
            return this.f_93388_ - 10;
        }

        /**
         * Rebuilds every row from visibleGroupIds, so the current search text and the parent's
         * current preview decide what is shown.
         */
        public void refresh() {
            this.m_93516_();
            this.m_93410_(0);

            List<String> keys = visibleGroupIds();
            for (String id : keys) {
                this.m_7085_(new StructureSpawnEntryWidget(this, id));
            }
        }

        /**
         * Makes two passes over the filtered ids and keeps the sorted order within each; ids
         * ending with newValue come first. For example, ids a_cave, b, cave with newValue "cave"
         * give a_cave, cave, b.
         */
        public void refresh(String newValue) {
            this.m_93516_();
            this.m_93410_(0);

            // Entries matching the given id come first
            for (String id : visibleGroupIds()) {
                if (id.endsWith(newValue))
                    this.m_7085_(new StructureSpawnEntryWidget(this, id));
            }
            for (String id : visibleGroupIds()) {
                if (!id.endsWith(newValue))
                    this.m_7085_(new StructureSpawnEntryWidget(this, id));
            }
        }

        /**
         * One row per group id; it keeps the checkbox created during its most recent draw so that
         * clicks can reach it.
         */
        private class StructureSpawnEntryWidget extends ObjectSelectionList.Entry<StructureSpawnEntryWidget> {
            private final StructureSpawnScrollPanel list;
            private final String spawnId;
            private Checkbox checkbox;

            public StructureSpawnEntryWidget(StructureSpawnScrollPanel list, String spawnId) {
                this.list = list;
                this.spawnId = spawnId;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // The spawn is looked up on every draw, so changes in the parent's preview appear
                // without a rebuild.
                Storage.StructureSpawn spawn = spawnControlScreen.getPreviewStructureSpawns().get(spawnId);
                boolean selected = selectedSpawnId != null && selectedSpawnId.equals(spawnId);
                boolean checked = selectedSpawns.contains(spawnId);

                if (selected)
                    graphics.m_280509_(left, top, left + width - 4, top + 38, 0x70408071);

                // A red name marks a group whose category differs from the mob's category;
                // otherwise the name is yellow when highlighted and white when not. The three text
                // lines sit at offsets 4, 14 and 23.
                if (mobCategory != null && mobCategory != spawn.getCategory()) {
                    graphics.m_280430_(StructureSpawnsScreen.this.f_96547_, Component.m_237113_(spawnId), left + 5, top + 4, 0xFF5555);
                }
                else
                    graphics.m_280430_(StructureSpawnsScreen.this.f_96547_, Component.m_237113_(spawnId), left + 5, top + 4, selected ? 0xFFFF00 : 0xFFFFFF);

                graphics.m_280430_(StructureSpawnsScreen.this.f_96547_, Component.m_237113_(structureListText(spawn)), left + 5, top + 14, 0xA0A0A0);
                graphics.m_280430_(StructureSpawnsScreen.this.f_96547_, Component.m_237113_(describeSpawn(spawn)), left + 5, top + 23, 0xA0A0A0);

                // The checkbox is rebuilt every frame from selectedSpawns, and its press override
                // writes back into that set, so the set is what persists between frames.
                if (selectionMode) {
                    checkbox = new Checkbox(left + width - 50, top + 8, 20, 20, Component.m_237119_(), checked, false) {
                        @Override
                        public void m_5691_() {
                            super.m_5691_();
                            // Reads the state after super has toggled it, so the set follows the
                            // box's new value.
                            boolean now = m_93840_();
                            if (now) selectedSpawns.add(spawnId);
                            else     selectedSpawns.remove(spawnId);
                        }
                    };
                    checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // A click goes to the last-drawn checkbox first; only if the checkbox does not
                // take it does the row become highlighted. Either way the click counts as handled.
                if (checkbox != null && checkbox.m_6375_(mouseX, mouseY, button))
                    return true;

                selectedSpawnId = spawnId;
                editButton.f_93623_ = true;
                deleteButton.f_93623_ = true;
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(spawnId);
            }
        }
    }
}
