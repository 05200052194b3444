/*
 * Lists the biome spawn groups held in the parent SpawnControlScreen's preview data and lets the
 * user create, edit or delete them, or, in selection mode, tick groups for one mob and return the
 * ticked set. Typing in the search box, deleting, or a call to afterEdit rebuilds the inner scroll
 * panel from visibleGroupIds, which reads the preview map and then sorts and filters it. Rows and
 * buttons share state through the outer fields: a clicked row sets selectedSpawnId, which the edit
 * and delete buttons act on, and a row checkbox writes to selectedSpawns. The back button passes a
 * copy of that set to onConfirm.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.ClientConfig;
import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.Comparator;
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
import net.minecraft.client.gui.screens.multiplayer.WarningScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class BiomeSpawnsScreen extends Screen {
    private final SpawnControlScreen spawnControlScreen;

    private final String mobId;
    /**
     * Set only when mobId resolves to a known entity type and null otherwise; while null, rows
     * never use the mismatch colour.
     */
    private MobCategory mobCategory;

    // selection mode fields
    private final boolean selectionMode;
    private final Consumer<Set<String>> onConfirm;
    /**
     * Insertion-ordered ids ticked in selection mode; onConfirm receives a copy of it, not the
     * live set.
     */
    private final Set<String> selectedSpawns = new LinkedHashSet<>();

    private EditBox searchBox;

    private Button backButton;
    private Button confirmButton;

    private Button newButton;
    private Button editButton;
    private Button deleteButton;

    private BiomeSpawnScrollPanel spawnPanel;

    /**
     * Row last clicked, kept apart from the ticked set; it drives the row highlight and is the
     * target of edit and delete.
     */
    private String selectedSpawnId = null;

    // Default constructor for editing mode
    public BiomeSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen) {
        this(spawnControlScreen, null, false, Set.of(), null);
    }

    // Constructor for editing mode with optional mob ID
    public BiomeSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen, String mobId) {
        this(spawnControlScreen, mobId, false, Set.of(), null);
    }

    // Constructor for selection mode
    public BiomeSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen,
                             String mobId,
                             Set<String> initiallySelected,
                             Consumer<Set<String>> onConfirm) {
        this(spawnControlScreen, mobId, true, initiallySelected, onConfirm);
    }

    // Primary constructor with all parameters
    private BiomeSpawnsScreen(@NotNull SpawnControlScreen spawnControlScreen,
                              String mobId,
                              boolean selectionMode,
                              Set<String> initiallySelected,
                              Consumer<Set<String>> onConfirm) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.biome_spawns"));
        this.spawnControlScreen = spawnControlScreen;
        this.mobId = mobId;
        this.selectionMode = selectionMode;
        this.onConfirm = onConfirm;
        selectedSpawns.addAll(initiallySelected);

        // With a mob ID, selection comes from the mob's current assignments and its category is resolved
        if (mobId != null) {
            // With a mob ID, the caller's initial selection is discarded and replaced by the mob's
            // current assignments in the preview, or by an empty set when it has none.
            selectedSpawns.clear();
            selectedSpawns.addAll(spawnControlScreen.getPreviewBiomeSpawnAssignments().getOrDefault(mobId, Set.of()));

            EntityType<?> mobType = EntityType.m_20632_(mobId).orElse(null);
            if (mobType != null) {
                mobCategory = mobType.m_20674_();
            }
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        searchBox = new EditBox(f_96547_, 15, 10, 180, 20, Component.m_237115_("gui.easy_mob_spawn_control.search_placeholder"));
        // The null check covers text changes that fire before the panel is created a few lines
        // below.
        searchBox.m_94151_(text -> {
            if (spawnPanel != null) spawnPanel.refresh();
        });
        m_142416_(searchBox);

        spawnPanel = new BiomeSpawnScrollPanel(Minecraft.m_91087_(), f_96543_, f_96544_ - 80, 40);
        m_142416_(spawnPanel);

        // The bottom button row uses a 90-wide step plus a 5 gap from x=15, so new, edit and
        // delete land at x=110, 205 and 300; back and cancel are fixed at x=5 and x=70.
        int btnY = f_96544_ - 25;
        int btnW = 90;
        int gap = 5;
        int x = 15;

        // In selection mode a copy of the ticked ids goes to onConfirm before returning to the
        // parent, so leaving through back confirms the selection.
        m_142416_(NavButton.back(5, f_96544_ - 25, button -> {
            if (selectionMode) {
                if (onConfirm != null) onConfirm.accept(new LinkedHashSet<>(selectedSpawns));
            }

            Minecraft.m_91087_().m_91152_(spawnControlScreen);
        }));

        if (selectionMode) {
            // Returns without calling onConfirm, so the ticked changes are dropped.
            m_142416_(NavButton.cancel(70, f_96544_ - 25, button -> {
                Minecraft.m_91087_().m_91152_(spawnControlScreen);
            }));
        }

        x += btnW + gap;

        newButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.new"), button -> {
            Minecraft.m_91087_().m_91152_(new BiomeSpawnEditScreen(spawnControlScreen, this, null, mobId));
        }).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(newButton);

        x += btnW + gap;

        editButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.edit"), button -> {
            openEdit(selectedSpawnId);
        }).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(editButton);

        x += btnW + gap;

        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"), button -> {
            deleteSelected();
        }).m_252987_(x, btnY, btnW, 20).m_253136_();
        m_142416_(deleteButton);

        // Must run after searchBox is built, because visibleGroupIds reads its text.
        spawnPanel.refresh();

        // Edit and delete follow whether a row is still selected, which holds when afterEdit set
        // selectedSpawnId before this screen is set up again.
        editButton.f_93623_ = selectedSpawnId != null;
        deleteButton.f_93623_ = selectedSpawnId != null;
    }

    private void openEdit(String groupId) {
        if (groupId == null) return;
        Minecraft.m_91087_().m_91152_(new BiomeSpawnEditScreen(spawnControlScreen, this, groupId, mobId));
    }

    private void deleteSelected() {
        // Removes the group from the parent's preview and clears the selection, so edit and delete
        // stay off until another row is clicked.
        if (selectedSpawnId == null) return;
        spawnControlScreen.removeBiomeSpawn(selectedSpawnId);
        selectedSpawnId = null;

        editButton.f_93623_ = false;
        deleteButton.f_93623_ = false;

        spawnPanel.refresh();
    }

    /**
     * Selects the edited group and rebuilds the panel so that group appears right after the
     * default-remover rows.
     */
    void afterEdit(String editedGroupId) {
        selectedSpawnId = editedGroupId;

        spawnPanel.refresh(editedGroupId);
    }

    private boolean isDefaultRemover(String id) {
        var e = spawnControlScreen.getPreviewBiomeSpawns().get(id);
        return e != null && e.isDefaultSpawnsRemover();
    }

    private List<String> visibleGroupIds() {
        // The query is trimmed and lower-cased once; each id matches if its id, its description or
        // its shown biome text contains it. Only the first four sorted biomes are searched,
        // because the biome text is cut to four.
        String q = searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        // Default-remover groups sort first, then the rest case-insensitively; for example "b",
        // "A" and a remover "r" come out as r, A, b.
        return spawnControlScreen.getPreviewBiomeSpawns().keySet().stream()
                .sorted(Comparator.comparingInt((String id) -> isDefaultRemover(id) ? 0 : 1)
                        .thenComparing(String.CASE_INSENSITIVE_ORDER))
                .filter(id -> {
                    if (q.isEmpty()) return true;
                    var entry = spawnControlScreen.getPreviewBiomeSpawns().get(id);

                    if (id.toLowerCase(Locale.ROOT).contains(q)) return true;
                    if (describeSpawn(entry).toLowerCase(Locale.ROOT).contains(q)) return true;
                    return biomeListText(entry).toLowerCase(Locale.ROOT).contains(q);
                })
                .collect(Collectors.toList());
    }

    private String biomeListText(Storage.BiomeSpawn spawn) {
        // A missing spawn, a null list or an empty list all show as "all biomes".
        if (spawn == null || spawn.biomeIds == null || spawn.biomeIds.isEmpty()) {
            return "all biomes";
        }
        // Shows at most four biomes in alphabetical order; with six, the last two by order are
        // left off.
        return spawn.biomeIds.stream().sorted().limit(4).collect(Collectors.joining(", "));
    }

    private String describeSpawn(Storage.BiomeSpawn spawn) {
        if (spawn == null) {
            return "";
        }

        if (spawn.type == Storage.BiomeSpawn.BiomeSpawnType.ADD_OR_OVERRIDE) {
            return "category=" + spawn.category + ", weight=" + spawn.weight + ", min=" + spawn.minCount + ", max=" + spawn.maxCount;
        }

        if (spawn.type == Storage.BiomeSpawn.BiomeSpawnType.REMOVE_DEFAULT) {
            return Component.m_237115_("easy_mob_spawn_control.remove_default_biome_spawns_help_text").getString();
        }

        // Any type other than the two handled here fails loudly, which also breaks rendering and
        // search for that row.
        throw new IllegalStateException("Unsupported biome spawn type: " + spawn.type);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);

        // The mob line is drawn only when the screen was opened for a specific mob.
        if (mobId != null) {
            graphics.m_280653_(f_96547_,
                    Component.m_237113_("Select for: " + mobId),
                    f_96543_ / 2,
                    22,
                    0xA0A0A0);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private final class BiomeSpawnScrollPanel extends ObjectSelectionList<BiomeSpawnScrollPanel.BiomeSpawnEntryWidget> {
        private final BiomeSpawnsScreen screen;

        public BiomeSpawnScrollPanel(Minecraft client, int width, int height, int top) {
            // Rows are 38 pixels tall, which matches the 38-pixel highlight the entry draws.
            super(client, width, height, top, BiomeSpawnsScreen.this.f_96544_ - 60, 38);
            this.screen = BiomeSpawnsScreen.this;
            this.m_93488_(false);
            this.m_93496_(false);
            this.m_93471_(false);
        }

        @Override
        public int m_5759_() {
            return f_93388_;
        }

        @Override
        protected int m_5756_() {
            return f_93388_ - 10;
        }

        public void refresh() {
            m_93516_();
            // Each rebuild clears the rows and returns the scroll position to 0.
            m_93410_(0);

            for (String id : visibleGroupIds()) {
                m_7085_(new BiomeSpawnEntryWidget(this, id));
            }
        }

        /**
         * Keeps the sorted order inside each of three passes: removers, then ids ending with
         * newValue, then the rest. For ids r (remover), a_x, b and c_x with newValue "x", the
         * order is r, a_x, c_x, b.
         */
        public void refresh(String newValue) {
            m_93516_();
            m_93410_(0);

            List<String> ids = visibleGroupIds();

            // First pass: add only entries marked as default remover
            for (String id : ids) {
                if (isDefaultRemover(id)) {
                    m_7085_(new BiomeSpawnEntryWidget(this, id));
                }
            }

            // Second pass: add entries that end with newValue
            for (String id : ids) {
                if (!isDefaultRemover(id) && id.endsWith(newValue)) {
                    m_7085_(new BiomeSpawnEntryWidget(this, id));
                }
            }

            // Third pass: add all remaining entries
            for (String id : ids) {
                if (!isDefaultRemover(id) && !id.endsWith(newValue)) {
                    m_7085_(new BiomeSpawnEntryWidget(this, id));
                }
            }
        }

        private class BiomeSpawnEntryWidget extends ObjectSelectionList.Entry<BiomeSpawnEntryWidget> {
            private final BiomeSpawnScrollPanel list;
            private final String spawnId;
            private Checkbox checkbox;

            public BiomeSpawnEntryWidget(BiomeSpawnScrollPanel list, String spawnId) {
                this.list = list;
                this.spawnId = spawnId;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {

                // Looked up on every draw, so a row shows current preview values; it assumes the
                // id is still in the preview map.
                var spawn = spawnControlScreen.getPreviewBiomeSpawns().get(spawnId);
                boolean selected = selectedSpawnId != null && selectedSpawnId.equals(spawnId);
                boolean checked = selectedSpawns.contains(spawnId);

                if (selected) {
                    graphics.m_280509_(left, top, left + width - 4, top + 38, 0x70408071);
                }

                // Non-remover groups whose category differs from the mob's are drawn in a distinct
                // colour; the selected colour is used only for matching rows.
                if (!spawn.isDefaultSpawnsRemover() && mobCategory != null && mobCategory != spawn.getCategory()) {
                    graphics.m_280430_(f_96547_, Component.m_237113_(spawnId), left + 5, top + 4, 0xFF5555);
                } else if (spawn.isDefaultSpawnsRemover()) {
                    graphics.m_280430_(f_96547_, Component.m_237115_("easy_mob_spawn_control.remove_default_biome_spawns"), left + 5, top + 4, selected ? 0xFFFF00 : 0xFFFFFF);
                } else {
                    graphics.m_280430_(f_96547_, Component.m_237113_(spawnId), left + 5, top + 4, selected ? 0xFFFF00 : 0xFFFFFF);
                }
                graphics.m_280430_(f_96547_, Component.m_237113_(biomeListText(spawn)), left + 5, top + 14, 0xA0A0A0);
                graphics.m_280430_(f_96547_, Component.m_237113_(describeSpawn(spawn)), left + 5, top + 23, 0xA0A0A0);

                if (selectionMode) {
                    // A new checkbox is built on every draw from the current selectedSpawns, so
                    // its tick always mirrors the set; clicks go to the one built most recently.
                    checkbox = new Checkbox(left + width - 50, top + 8, 20, 20, Component.m_237119_(), checked, false) {
                        @Override
                        public void m_5691_() {
                            // The warning is checked only when ticking, i.e. while the box is
                            // still unchecked, if the warning has not been dismissed and a mob ID
                            // exists. It fires when the group is not a remover, its category is
                            // not CREATURE and that category differs from the mob's.
                            if (!this.m_93840_() && !ClientConfig.hasSeenCategoryMismatchWarning.get() && mobId != null) {
                                var spawn = spawnControlScreen.getPreviewBiomeSpawns().get(spawnId);

                                ResourceLocation rl = ResourceLocation.m_135820_(mobId);
                                if (rl != null) {
                                    EntityType<?> mobType = ForgeRegistries.ENTITY_TYPES.getValue(rl);
                                    if (mobType != null) {
                                        MobCategory mobCat = mobType.m_20674_();
                                        if (spawn != null && !spawn.isDefaultSpawnsRemover() && spawn.getCategory() != MobCategory.CREATURE) {
                                            if (mobCat != spawn.getCategory()) {
                                                openCategoryWarningScreen();
                                            }
                                        }
                                    }
                                }
                            }

                            // The toggle still happens after the warning screen opens; its state
                            // is read only after super has flipped it, and the result is mirrored
                            // into selectedSpawns.
                            super.m_5691_();

                            boolean now = this.m_93840_();
                            if (now) {
                                selectedSpawns.add(spawnId);
                            } else {
                                selectedSpawns.remove(spawnId);
                            }
                        }
                    };
                    checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // The row checkbox gets the click first; if it takes the click, the row selection
                // does not change.
                if (checkbox != null && checkbox.m_6375_(mouseX, mouseY, button)) {
                    return true;
                }

                selectedSpawnId = spawnId;
                // The default-remover group can be selected but never edited or deleted; this
                // compares the literal id, not isDefaultRemover.
                if (!spawnId.equals("0_remove_default_biome_spawns")) {
                    editButton.f_93623_ = true;
                    deleteButton.f_93623_ = true;
                } else {
                    editButton.f_93623_ = false;
                    deleteButton.f_93623_ = false;
                }
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(spawnId);
            }
        }
    }

    private void openCategoryWarningScreen() {
        // The OK button returns to this same screen instance, so selectedSpawns and
        // selectedSpawnId survive the trip to the warning.
        Minecraft.m_91087_().m_91152_(new WarningScreen(
                Component.m_237115_("easy_mob_spawn_control.warning.title"),
                Component.m_237115_("easy_mob_spawn_control.warning.category_mismatch"),
                Component.m_237115_("easy_mob_spawn_control.warning.dontshow"),
                Component.m_237115_("easy_mob_spawn_control.warning.spawnrate")
        ) {
            @Override
            protected void m_207212_(int offsetY) {
                int buttonWidth = 200;
                int buttonHeight = 20;
                int buttonY = f_96544_ - 60;
                int centerX = f_96543_ / 2;

                // The inherited widget in this field, when present, has both flags cleared so that
                // the checkbox below takes its place.
                if (f_210910_ != null) {
                    f_210910_.f_93624_ = false;
                    f_210910_.f_93623_ = false;
                }

                m_142416_(new Checkbox(centerX - buttonWidth / 2, buttonY - 25, 20, 20, Component.m_237115_("easy_mob_spawn_control.warning.dontshow"), false) {
                    @Override
                    public void m_5691_() {
                        // Each toggle writes the new state to ClientConfig and saves at once, so
                        // unticking brings the warning back.
                        super.m_5691_();

                        if (this.m_93840_()) {
                            ClientConfig.hasSeenCategoryMismatchWarning.set(true);
                            ClientConfig.hasSeenCategoryMismatchWarning.save();
                        } else {
                            ClientConfig.hasSeenCategoryMismatchWarning.set(false);
                            ClientConfig.hasSeenCategoryMismatchWarning.save();
                        }
                    }
                });

                m_142416_(Button.m_253074_(Component.m_237115_("gui.ok"), button ->
                        Minecraft.m_91087_().m_91152_(BiomeSpawnsScreen.this)
                ).m_252987_(centerX - buttonWidth / 2, buttonY, buttonWidth, buttonHeight).m_253136_());
            }
        });
    }
}
