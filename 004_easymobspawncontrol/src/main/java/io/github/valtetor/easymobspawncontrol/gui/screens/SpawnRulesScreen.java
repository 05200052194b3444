/*
 * Lists spawn rules from the parent screen's preview map and works in two ways: a standalone
 * editor where a row click highlights a rule for New, Edit or Delete, and a mode for one mob where
 * row checkboxes build a set of assigned rule ids. The chosen ids live in selectedRules, seeded
 * from the constructor argument or, failing that, from the mob's stored assignments the first time
 * the widgets are built. The back button passes a copy of that set to the onConfirm callback, and
 * cancel returns without calling it. A search box filters rows by id, biome label or rule summary,
 * and each filter or edit rebuilds the rows from scratch.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

import org.jetbrains.annotations.NotNull;

/**
 * Dual-mode screen for managing spawn rules.
 *
 * Mode 1 – standalone (opened with no mob), i.e. {@code new SpawnRulesScreen(parent)}:
 *   Shows the rule list.  Clicking a row highlights it.  "Edit" opens
 *   {@link SpawnRuleEditScreen} pre-loaded with the chosen rule, "New" opens
 *   a blank {@link SpawnRuleEditScreen} and "Delete" removes the highlighted rule.
 *
 * Mode 2 – mob-selection mode (opened for a specific mob):
 *   Row checkboxes toggle rule assignments.  Hitting the back button commits
 *   the checked set, the cancel button discards it.
 */
public class SpawnRulesScreen extends Screen {

    private final SpawnControlScreen spawnControlScreen;
    private final Screen parent;
    private final String mobId;
    private final boolean selectionMode;
    private final Consumer<java.util.Set<String>> onConfirm;
    private final Map<String, Storage.SpawnRule> previewRules;
    /**
     * Ids checked in selection mode; insertion order is kept so the set handed to onConfirm lists
     * rules in the order they were added.
     */
    private final Set<String> selectedRules = new LinkedHashSet<>();
    /**
     * Set after the first widget build so a later rebuild does not reload stored assignments over
     * the user's checkbox changes.
     */
    private boolean assignmentsLoaded = false;

    private EditBox searchBox;
    private Button backButton;
    private Button confirmButton;
    private Button newButton;
    private Button editButton;
    private Button deleteButton;
    private RulesScrollPanel rulesPanel;

    /** The currently-highlighted rule (selected row in the list). */
    private String selectedRuleId = null;

    public SpawnRulesScreen(@NotNull SpawnControlScreen spawnControlScreen) {
        this(spawnControlScreen, spawnControlScreen, null, false, java.util.Set.of(), null);
    }

    public SpawnRulesScreen(@NotNull SpawnControlScreen spawnControlScreen,
            String mobId,
            java.util.Set<String> initiallySelected,
            Consumer<java.util.Set<String>> onConfirm) {
        this(spawnControlScreen, spawnControlScreen, mobId, true, initiallySelected, onConfirm);
    }

    public SpawnRulesScreen(@NotNull SpawnControlScreen spawnControlScreen, Screen parent, String mobId,
            java.util.Set<String> initiallySelected, Consumer<java.util.Set<String>> onConfirm) {
        this(spawnControlScreen, parent, mobId, true, initiallySelected, onConfirm);
    }

    private SpawnRulesScreen(@NotNull SpawnControlScreen spawnControlScreen, Screen parent, String mobId,
            boolean selectionMode,
            java.util.Set<String> initiallySelected,
            Consumer<java.util.Set<String>> onConfirm) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.spawn_rules"));
        this.spawnControlScreen = spawnControlScreen;
        this.parent = parent;
        this.mobId = mobId;
        this.selectionMode = selectionMode;
        this.onConfirm = onConfirm;
        this.previewRules = spawnControlScreen.getPreviewSpawnRules();
        // Drops any initially selected id that has no rule in the preview map, so stale ids never
        // reach onConfirm.
        selectedRules.addAll(initiallySelected.stream().filter(previewRules::containsKey).toList());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Stored assignments are loaded only when the caller passed no usable ids and the mob id
        // is neither null nor "structure_spawn"; a non-empty initial set always takes precedence.
        if (!assignmentsLoaded && selectedRules.isEmpty() && mobId != null && !mobId.equals("structure_spawn")) {
            selectedRules.clear();
            selectedRules.addAll(spawnControlScreen.getPreviewSpawnRuleAssignments().getOrDefault(mobId, Set.of()));
        }
        assignmentsLoaded = true;

        // ── Search ────────────────────────────────────────────────────────
        searchBox = new EditBox(this.f_96547_, 15, 10, 180, 20,
                Component.m_237115_("gui.easy_mob_spawn_control.search_placeholder"));
        // Every keystroke rebuilds the rows; the null check covers the search box firing before
        // the panel exists.
        searchBox.m_94151_(s -> {
            if (rulesPanel != null)
                rulesPanel.refresh();
        });
        this.m_142416_(searchBox);

        // ── List ──────────────────────────────────────────────────────────
        rulesPanel = new RulesScrollPanel(Minecraft.m_91087_(), this.f_96543_, this.f_96544_ - 80, 40);
        this.m_142416_(rulesPanel);

        int btnY = this.f_96544_ - 25;
        int btnW = 90;
        int gap = 5;
        int x = 15;

        // Commits a copy of selectedRules rather than the live set, so later edits on this
        // instance do not change what the callback received.
        this.m_142416_(NavButton.back(5, this.f_96544_ - 25, b -> {
            if (selectionMode && onConfirm != null)
                onConfirm.accept(new LinkedHashSet<>(selectedRules));
            Minecraft.m_91087_().m_91152_(parent);
        }));

        if (selectionMode) {
            // Cancel just returns to the parent, which leaves the assignments as they were before
            // this screen opened.
            this.m_142416_(NavButton.cancel(70, this.f_96544_ - 25, b -> Minecraft.m_91087_().m_91152_(parent)));
        }
        
        x += btnW + gap;

        newButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.new"), b -> {
            // "New" always opens a blank SpawnRuleEditScreen.
            Minecraft.m_91087_().m_91152_(new SpawnRuleEditScreen(spawnControlScreen, this, null));
        }).m_252987_(x, btnY, btnW, 20).m_253136_();
        this.m_142416_(newButton);

        x += btnW + gap;

        editButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.edit"), b -> {
            // Edit only makes sense on a highlighted rule.
            openEdit(selectedRuleId);
        }).m_252987_(x, btnY, btnW, 20).m_253136_();
        this.m_142416_(editButton);

        x += btnW + gap;

        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"), b -> deleteSelected())
                .m_252987_(x, btnY, btnW, 20).m_253136_();
        this.m_142416_(deleteButton);

        // Fills the rows only after the search box exists, because visibleRuleIds reads its text.
        rulesPanel.refresh();
        // A rebuild keeps a highlight from before, so the buttons are re-enabled to match it
        // instead of resetting to off.
        editButton.f_93623_ = selectedRuleId != null;
        deleteButton.f_93623_ = selectedRuleId != null;
    }

    // ── Action helpers ────────────────────────────────────────────────────

    private void openEdit(String ruleId) {
        if (ruleId == null)
            return;

        Minecraft.m_91087_().m_91152_(new SpawnRuleEditScreen(spawnControlScreen, this, ruleId));
    }

    private void deleteSelected() {
        if (selectedRuleId == null)
            return;

        // Remove the rule, then clear the highlight.
        spawnControlScreen.removeSpawnRule(selectedRuleId);

        // Clearing the highlight and disabling both buttons keeps Edit and Delete from acting on
        // an id that no longer exists.
        selectedRuleId = null;
        editButton.f_93623_ = false;
        deleteButton.f_93623_ = false;
        rulesPanel.refresh();
    }

    // ── Highlights the edited rule and lists it first ─────────────────────

    void afterEdit(String editedRuleId) {
        // Sets the highlight, then lists the edited rule first, keeping the case-insensitive order
        // within each group.
        selectedRuleId = editedRuleId;
        rulesPanel.refresh(editedRuleId);
    }

    // ── Filtered visible ids ──────────────────────────────────────────────

    private List<String> visibleRuleIds() {
        // Trimmed and lower-cased with the root locale so matching ignores case and stray spaces;
        // an empty query keeps every rule.
        String q = searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        return previewRules.keySet().stream()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .filter(id -> {
                    if (q.isEmpty())
                        return true;

                    Storage.SpawnRule rule = previewRules.get(id);
                    // Matches against the same text shown in the row, so typing part of a biome
                    // id, a block id or "light=" finds rules by their conditions.
                    return id.toLowerCase(Locale.ROOT).contains(q)
                            || previewBiomeLabel(rule).toLowerCase(Locale.ROOT).contains(q)
                            || describeRule(rule).toLowerCase(Locale.ROOT).contains(q);
                })
                .collect(Collectors.toList());
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        if (selectionMode) {
            graphics.m_280653_(this.f_96547_,
                    Component.m_237110_("gui.easy_mob_spawn_control.select_for", mobId),
                    this.f_96543_ / 2, 22, 0xA0A0A0);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    // ── Scroll panel ──────────────────────────────────────────────────────

    private final class RulesScrollPanel extends ObjectSelectionList<RulesScrollPanel.RuleEntry> {

        public RulesScrollPanel(Minecraft client, int width, int height, int top) {
            // The last argument, 38, matches the height of the highlight rectangle each row draws.
            super(client, width, height, top, SpawnRulesScreen.this.f_96544_ - 60, 38);
            this.m_93488_(false);
            this.m_93496_(false);
            this.m_93471_(false);
        }

        /** Rows span the full list width. */
        @Override
        public int m_5759_() {
            return this.f_93388_;
        }

        @Override
        protected int m_5756_() {
            return this.f_93388_ - 10;
        }

        public void refresh() {
            // Clears the rows and scrolls back to the top before re-adding the filtered ids.
            this.m_93516_();
            this.m_93410_(0.0);
            for (String id : visibleRuleIds())
                this.m_7085_(new RuleEntry(this, id));
        }

        public void refresh(String newValue) {
            this.m_93516_();
            this.m_93410_(0.0);
            // Two passes over the filtered ids: first every id ending with newValue, then the
            // rest. For ids [a, zombie_night] after editing zombie_night, the order becomes
            // zombie_night, a.
            for (String id : visibleRuleIds())
                if(id.endsWith(newValue))
                    this.m_7085_(new RuleEntry(this, id));
            for (String id : visibleRuleIds())
                if(!id.endsWith(newValue))
                    this.m_7085_(new RuleEntry(this, id));
        }

        private class RuleEntry extends ObjectSelectionList.Entry<RuleEntry> {

            private final RulesScrollPanel list;
            private final String ruleId;
            private Checkbox checkbox;

            public RuleEntry(RulesScrollPanel list, String ruleId) {
                this.list = list;
                this.ruleId = ruleId;
            }

            @Override
            public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean hovered, float partialTick) {
                Storage.SpawnRule rule = previewRules.get(ruleId);
                // Highlight and checked state are read from the screen each frame, so they stay
                // correct after the rows are rebuilt.
                boolean selected = selectedRuleId != null && selectedRuleId.equals(ruleId);
                boolean checked = selectedRules.contains(ruleId);

                // Highlight selected row
                if (selected)
                    graphics.m_280509_(left, top, left + width - 4, top + 38, 0x70408071);

                graphics.m_280430_(SpawnRulesScreen.this.f_96547_, Component.m_237113_(ruleId), left + 5, top + 4,
                        selected ? 0xFFFF00 : 0xFFFFFF);
                graphics.m_280430_(SpawnRulesScreen.this.f_96547_,
                        Component.m_237113_(previewBiomeLabel(rule)),
                        left + 5, top + 15, 0xA0A0A0);
                graphics.m_280430_(SpawnRulesScreen.this.f_96547_,
                        Component.m_237113_(describeRule(rule)),
                        left + 5, top + 24, 0xA0A0A0);

                if (selectionMode) {
                    // In selection mode the checkbox is rebuilt each frame from selectedRules, so
                    // its state comes from that set and not from the widget.
                    checkbox = new Checkbox(left + width - 50, top + 8, 20, 20, Component.m_237119_(), checked,
                            false) {
                        @Override
                        public void m_5691_() {
                            // After the base toggle, the new checked state adds the id to
                            // selectedRules or removes it.
                            super.m_5691_();
                            boolean now = this.m_93840_();
                            if (now)
                                selectedRules.add(ruleId);
                            else
                                selectedRules.remove(ruleId);
                        }
                    };
                    checkbox.m_88315_(graphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // A click on the checkbox drawn in the last frame is handled there and does not
                // move the highlight; outside selection mode the checkbox is null, so every click
                // highlights.
                if (checkbox != null && checkbox.m_6375_(mouseX, mouseY, button))
                    return true;

                // Single-click just highlights — user presses "Edit" or "Delete" explicitly.
                selectedRuleId = ruleId;
                // Any row click enables both buttons, since a rule is now highlighted.
                editButton.f_93623_ = true;
                deleteButton.f_93623_ = true;
                return true;
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(ruleId);
            }
        }
    }

    // ── Formatting helpers ────────────────────────────────────────────────

    private String previewBiomeLabel(Storage.SpawnRule rules) {
        // A null rule, a null biome list or an empty one is shown as the translated "all biomes"
        // label.
        if (rules == null || rules.biomeIds == null || rules.biomeIds.isEmpty()) {
            return Component.m_237115_("gui.easy_mob_spawn_control.all_biomes").getString();
        }
        // Sorts biome ids and shows at most two, with a count of the rest; {c, a, d, b} becomes
        // "a, b +2".
        List<String> ids = rules.biomeIds.stream().sorted().collect(Collectors.toList());
        int shown = Math.min(2, ids.size());
        String base = String.join(", ", ids.subList(0, shown));
        if (ids.size() > 2)
            base += " +" + (ids.size() - 2);
        return base;
    }

    private String describeRule(Storage.SpawnRule rules) {
        if (rules == null)
            return "";

        // Builds a summary such as "light=0-7, daytime=any, block=a, b +1, strict=true".
        String any = Component.m_237115_("easy_mob_spawn_control.any").getString();
        List<String> parts = new ArrayList<>();
        // When only one light bound is set, the other is shown as 0 or 15, so maxLight 7 alone
        // appears as "0-7"; with neither set it shows the translated "any".
        parts.add("light=" + ((rules.minLight == null && rules.maxLight == null) ? any
                : (rules.minLight == null ? 0 : rules.minLight) + "-"
                        + (rules.maxLight == null ? 15 : rules.maxLight)));
        // A missing start or end of the daytime window is shown as 0 or 23999; dayFrom 13000 alone
        // appears as "13000-23999".
        parts.add("daytime=" + ((rules.dayFrom == null && rules.dayTo == null) ? any
                : (rules.dayFrom == null ? 0 : rules.dayFrom) + "-"
                        + (rules.dayTo == null ? 23999 : rules.dayTo)));
        // Shows the first two block ids in their stored order plus a count of the rest, unlike
        // biomes, which are sorted first.
        parts.add("block=" + ((rules.blockIds == null || rules.blockIds.isEmpty()) ? any
                : rules.blockIds.stream().limit(2).collect(Collectors.joining(", "))
                        + (rules.blockIds.size() > 2 ? " +" + (rules.blockIds.size() - 2) : "")));
        if (rules.strict)
            parts.add("strict=true");
        return String.join(", ", parts);
    }
}
