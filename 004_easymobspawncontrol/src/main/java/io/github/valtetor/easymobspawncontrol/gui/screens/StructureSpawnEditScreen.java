/*
 * Edits one structure spawn entry held in the parent control screen's preview map, or creates a
 * new one, through a column of text fields and a category button. The constructor reads the
 * structure ids from the client level, so the structure field can show a completion hint that Tab
 * accepts. m_7856_ builds the widgets and fills them from the stored entry or from an optional
 * preset mob id. m_232761_ copies the field values into the saved* fields before its super call
 * and writes them back afterwards, then applies any choice returned by the structure or rule
 * selection screens. save checks and parses the fields, stores the entry under its name and
 * renames it in every assignment set.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;
import io.github.valtetor.easymobspawncontrol.gui.WidgetUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class StructureSpawnEditScreen extends Screen {

    /**
     * Owner of the preview maps that save and deleteGroup change; it is also the back target when
     * parent is null.
     */
    private final SpawnControlScreen spawnControlScreen;
    private final StructureSpawnsScreen parent;
    /**
     * Name of the entry being edited, or null for a new entry; null also keeps the delete button
     * inactive.
     */
    private final String originalSpawnId;
    /**
     * Mob id that seeds a new entry's name and category; while it is set, the category button
     * turns red if the chosen category differs from defaultCategory.
     */
    @Nullable
    private final String presetMobId;

    private EditBox spawnNameField, structureField, ruleField, weightField, minField, maxField, capField;
    private Button categoryButton, saveButton, backButton, deleteButton;

    /**
     * Sorted structure ids used only for the prefix hint; empty if no client level or structure
     * registry was found.
     */
    private final List<String> allStructureIds = new ArrayList<>();
    /**
     * Rest of the first id that starts with the structure field text, drawn in grey after the
     * text; empty means no hint.
     */
    private String structureHint = "";
    /**
     * Comma-joined result from the structure selection screen; null means no pending result, and
     * m_232761_ clears it after writing it into the field.
     */
    private String selectScreenStructures = null;

    /**
     * Category that save stores; defaultCategory is only the reference for the red colouring.
     */
    private MobCategory selectedCategory;
    private MobCategory defaultCategory;

    // временные поля при возврате
    private String savedSpawnName = "";
    /**
     * Also written by the structure selection callback, although saveCurrentValues overwrites it
     * from the field during the next rebuild, so selectScreenStructures is what carries the choice
     * across.
     */
    private String savedStructureText = "";
    private String savedRuleText = "";
    private String savedWeight = "";
    private String savedMin = "";
    private String savedMax = "";
    private String savedCap = "";
    /**
     * These two stay null until a category exists, so restoreFields can tell that nothing was
     * restored and fall back to the preset mob's category.
     */
    private MobCategory savedSelectedCategory = null;
    private MobCategory savedDefaultCategory = null;

    /**
     * Pending rule choice: null means nothing to apply, and an empty string clears the rule field
     * when m_232761_ runs.
     */
    private String selectedRuleText = null;

    public StructureSpawnEditScreen(SpawnControlScreen spawnControlScreen, StructureSpawnsScreen parent, String groupId) {
        this(spawnControlScreen, parent, groupId, null);
    }

    public StructureSpawnEditScreen(SpawnControlScreen spawnControlScreen, StructureSpawnsScreen parent, String groupId, @Nullable String presetMobId) {
        // A non-null groupId selects the edit title, and null selects the new-entry title.
        super(groupId != null
                ? Component.m_237115_("screen.easy_mob_spawn_control.edit_structure_spawn")
                : Component.m_237115_("screen.easy_mob_spawn_control.new_structure_spawn"));
        this.spawnControlScreen = spawnControlScreen;
        this.parent = parent;
        this.originalSpawnId = groupId;
        this.presetMobId = presetMobId;

        // The ids must be loaded before any hint is computed, because updateStructureHint only
        // searches this list.
        loadAllStructureIds();
        updateStructureHint("");
    }

    private void loadAllStructureIds() {
        allStructureIds.clear();
        // Each missing step (no level, no registry access, no structure registry) returns early
        // and leaves the list empty, which just means no hints.
        var level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        var registryAccess = level.m_9598_();
        if (registryAccess == null) return;
        Registry<Structure> structureRegistry = registryAccess.m_6632_(Registries.f_256944_).orElse(null);
        if (structureRegistry == null) {
            System.out.println("[EasyMSC]: StructureSpawnEditScreen.loadAllStructureIds() structureRegistry == null");
            return;
        }
        // Sorting makes the hint pick the alphabetically first match; for example, with "a:tower"
        // and "a:town", the input "a:tow" hints "n".
        allStructureIds.addAll(
                structureRegistry.m_6566_().stream()
                        .map(ResourceLocation::toString)
                        .sorted()
                        .toList()
        );
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Widgets sit in a 150-wide column centred on the screen, with rows 30 apart from y 35:
        // name, structure, rule, weight, min, max, cap, then category at y 245.
        int x = this.f_96543_ / 2 - 75;
        int y = 35;
        int w = 150;
        int gap = 30;

        spawnNameField = new EditBox(this.f_96547_, x, y, w, 20, Component.m_237119_());
        spawnNameField.m_94153_(s -> s.isEmpty() || s.matches("[a-z0-9_:,.#*/\\-]+"));
        spawnNameField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.name_id_field")));
        spawnNameField.m_94199_(128);
        m_142416_(spawnNameField);

        // Structure
        structureField = new EditBox(this.f_96547_, x, y + gap, w, 20, Component.m_237119_());
        // Besides the name characters, this predicate also accepts ';'. Each accepted edit
        // recomputes the hint, so the hint follows typing without a separate listener.
        structureField.m_94153_(s -> {
            boolean allow = s.isEmpty() || s.matches("[a-z0-9_:,.#*/;\\-]+");
            if (allow) updateStructureHint(s.toLowerCase(Locale.ROOT));
            return allow;
        });
        structureField.m_94199_(Integer.MAX_VALUE);
        structureField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.structure_field")));
        m_142416_(structureField);
        m_142416_(new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                structureField.m_252754_() + structureField.m_5711_() + 3,
                structureField.m_252907_(),
                button -> Minecraft.m_91087_().m_91152_(new StructureSelectScreen(
                        this,
                        Integer.MAX_VALUE,
                        parseStructureList(structureField.m_94155_()),
                        structures -> {
                            selectScreenStructures = String.join(",", structures);
                            savedStructureText = selectScreenStructures;
                            return this;
                        }))));

        //rule
        ruleField = new EditBox(f_96547_, x, y + gap * 2, w, 20, Component.m_237119_());
        ruleField.m_94153_(s -> s.isEmpty() || s.matches("[a-z0-9_:,.#*/\\-]+"));
        ruleField.m_94199_(128);
        ruleField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.assigned_rule")));
        m_142416_(ruleField);
        m_142416_(new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                ruleField.m_252754_() + ruleField.m_5711_() + 3,
                ruleField.m_252907_(),
                button -> {
                    // At most one rule can be assigned, so the current rule is passed as a
                    // single-element set, or an empty set when the field is blank.
                    Set<String> selected = ruleField.m_94155_().isEmpty() ? Set.of() : Set.of(ruleField.m_94155_());
                    Minecraft.m_91087_().m_91152_(new SpawnRulesScreen(spawnControlScreen, this, "structure_spawn", selected, rules -> {
                        // Only the first returned rule is kept; an empty result becomes "" rather
                        // than null, so the rule field is cleared instead of left unchanged.
                        if (!rules.isEmpty()) selectedRuleText = rules.iterator().next();
                        else selectedRuleText = "";
                    }));
                }
        ));

        // Weight
        weightField = new EditBox(this.f_96547_, x, y + gap * 3, w, 20, Component.m_237119_());
        // Only digits are accepted, and the length limit of 4 keeps weight at 9999 or less, so
        // Integer.parseInt in save cannot overflow; min and max allow 3 digits, up to 999.
        weightField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        weightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.spawn_weight_tip")));
        weightField.m_94199_(4);
        m_142416_(weightField);

        // Min/Max
        minField = new EditBox(this.f_96547_, x, y + gap * 4, w, 20, Component.m_237119_());
        minField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        minField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.biome_spawn_min")));
        minField.m_94199_(3);
        m_142416_(minField);

        maxField = new EditBox(this.f_96547_, x, y + gap * 5, w, 20, Component.m_237119_());
        maxField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        maxField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.biome_spawn_min")));
        maxField.m_94199_(3);
        m_142416_(maxField);

        // Cap
        capField = new EditBox(this.f_96547_, x, y + gap * 6, w, 20, Component.m_237119_());
        capField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        capField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.structure_spawn_cap_tip")));
        capField.m_94199_(4);
        m_142416_(capField);

        // Category
        categoryButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.category"), b -> toggleCategory())
                .m_252987_(x, y + gap * 7, w, 20)
                .m_253136_();
        m_142416_(categoryButton);

        // Save/Delete
        saveButton = NavButton.checkmark(x, y + gap * 8 + 5, w, 20, "gui.easy_mob_spawn_control.save", b -> save());
        m_142416_(saveButton);

        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"), b -> deleteGroup())
                .m_252987_(x, y + gap * 8 + 30, w, 20)
                .m_253136_();
        m_142416_(deleteButton);

        // Low screen fix
        if (this.f_96544_ < 265) {
            saveButton.m_264152_(this.f_96543_ - saveButton.m_5711_() - 5, this.f_96544_ - 50);
            deleteButton.m_264152_(this.f_96543_ - deleteButton.m_5711_() - 5, this.f_96544_ - 25);
        }

        // Back button
        backButton = NavButton.back(10, this.f_96544_ - 25, 90, 20, b ->
                Minecraft.m_91087_().m_91152_(parent != null ? parent : spawnControlScreen));
        m_142416_(backButton);

        // Fill/reset
        if (originalSpawnId != null && spawnControlScreen.getPreviewStructureSpawns().containsKey(originalSpawnId)) {
            fillFromGroup(originalSpawnId, spawnControlScreen.getPreviewStructureSpawns().get(originalSpawnId));
            
            // The stored category stays selected, but the default is taken from the preset mob;
            // the button shows red when the stored category differs from the mob's own.
            if (presetMobId != null) {
                EntityType<?> type = EntityType.m_20632_(presetMobId).orElse(null);
                if (type != null) {
                    defaultCategory = type.m_20674_();
                }
                refreshCategoryButton();
            } else {
                resetCategory();
            }
        } else {
            clearFields();
            if (presetMobId != null) {
                // For a new entry from a preset, the mob id becomes the name, and the mob's
                // category becomes both the selected and the default one. A malformed id makes
                // ResourceLocation.parse throw, and an unknown type yields null; both fall back to
                // CREATURE.
                spawnNameField.m_94144_(presetMobId);
                try {
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(presetMobId));
                    selectedCategory = type != null ? type.m_20674_() : MobCategory.CREATURE;
                } catch (Exception ignored) {
                    selectedCategory = MobCategory.CREATURE;
                }
                defaultCategory = selectedCategory;
                refreshCategoryButton();
            } else {
                resetCategory();
            }
        }

        // A new entry has nothing to delete, so the delete button is made inactive.
        if (originalSpawnId == null) deleteButton.f_93623_ = false;
    }

    @Override
    protected void m_232761_() {
        // Values are captured first because the super call can replace the widgets; restoreFields
        // then writes the captured text into whatever widgets exist afterwards.
        saveCurrentValues();
        super.m_232761_();
        restoreFields();

        // Deactivation is repeated here because a newly built delete button would otherwise start
        // active.
        if (originalSpawnId == null) deleteButton.f_93623_ = false;

        if (selectScreenStructures != null) {
            structureField.m_94144_(selectScreenStructures);
            selectScreenStructures = null;
            // Keeping the saved copy in step means a later rebuild restores the chosen structures,
            // not the older text.
            savedStructureText = structureField.m_94155_();
        }

        refreshCategoryButton();
        if (selectedRuleText != null) {
            ruleField.m_94144_(selectedRuleText);
            selectedRuleText = null;
        }
    }

    private void saveCurrentValues() {
        // Each check skips widgets that do not exist yet, for example before the first m_7856_, so
        // the earlier saved values stay.
        if (spawnNameField != null) savedSpawnName = spawnNameField.m_94155_();
        if (structureField != null) savedStructureText = structureField.m_94155_();
        if (ruleField != null) savedRuleText = ruleField.m_94155_();
        if (weightField != null) savedWeight = weightField.m_94155_();
        if (minField != null) savedMin = minField.m_94155_();
        if (maxField != null) savedMax = maxField.m_94155_();
        if (capField != null) savedCap = capField.m_94155_();
        // Null categories are not copied, so a saved category is never overwritten with null.
        if (selectedCategory != null) savedSelectedCategory = selectedCategory;
        if (defaultCategory != null) savedDefaultCategory = defaultCategory;
    }

    private void restoreFields() {
        // Clearing first ensures no widget keeps text that has no saved counterpart.
        clearFields();
        spawnNameField.m_94144_(savedSpawnName);
        structureField.m_94144_(savedStructureText);
        ruleField.m_94144_(savedRuleText);
        weightField.m_94144_(savedWeight);
        minField.m_94144_(savedMin);
        maxField.m_94144_(savedMax);
        capField.m_94144_(savedCap);
        if (savedSelectedCategory != null) selectedCategory = savedSelectedCategory;
        if (savedDefaultCategory != null) defaultCategory = savedDefaultCategory;

        // ensure category set from preset if nothing restored
        if (presetMobId != null && originalSpawnId == null && savedSelectedCategory == null && selectedCategory == null) {
            spawnNameField.m_94144_(presetMobId);
            try {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(presetMobId));
                selectedCategory = type != null ? type.m_20674_() : MobCategory.CREATURE;
            } catch (Exception ignored) {
                selectedCategory = MobCategory.CREATURE;
            }
            defaultCategory = selectedCategory;
        }

        refreshCategoryButton();
    }

    private void fillFromGroup(String id, Storage.StructureSpawn group) {
        spawnNameField.m_94144_(id);
        // Ids are sorted and joined with commas, so the field shows the same order every time the
        // entry is opened; a null or empty set shows as blank, which means any structure.
        structureField.m_94144_(group.structureIds == null || group.structureIds.isEmpty() ? "" : group.structureIds.stream().sorted().collect(Collectors.joining(",")));
        ruleField.m_94144_(group.spawnRule != null ? group.spawnRule : "");
        weightField.m_94144_(String.valueOf(group.weight));
        minField.m_94144_(String.valueOf(group.minCount));
        maxField.m_94144_(String.valueOf(group.maxCount));
        // A null cap is shown as an empty field, which save turns back into null.
        capField.m_94144_(group.cap != null ? String.valueOf(group.cap) : "");
        // Both categories start as the stored one, so the button starts white until the user
        // changes the selection.
        selectedCategory = group.getCategory();
        defaultCategory = group.getCategory();
        refreshCategoryButton();
    }

    private void clearFields() {
        spawnNameField.m_94144_("");
        structureField.m_94144_("");
        ruleField.m_94144_("");
        weightField.m_94144_("");
        minField.m_94144_("");
        maxField.m_94144_("");
        capField.m_94144_("");
    }

    /**
     * Input is lower-cased by the caller and compared with lower-cased ids. The whole field text
     * is the prefix, so a hint can only appear while the text is part of one id.
     */
    private void updateStructureHint(String input) {
        if (input.isEmpty()) {
            structureHint = "";
            return;
        }
        List<String> matches = allStructureIds.stream()
                .filter(id -> id.toLowerCase(Locale.ROOT).startsWith(input))
                .limit(1)
                .toList();
        // Example: the input "a:to" with the first match "a:tower" gives the hint "wer". An exact
        // match gives an empty hint, because the suffix is empty.
        structureHint = matches.isEmpty() ? "" : matches.get(0).substring(input.length());
    }

    private void resetCategory() {
        // CREATURE is only a fallback: an existing category is kept, and the default copies the
        // selection if it is still unset.
        if (selectedCategory == null) selectedCategory = MobCategory.CREATURE;
        if (defaultCategory == null) defaultCategory = selectedCategory;
        refreshCategoryButton();
    }

    private void refreshCategoryButton() {
        // The method does nothing before the button exists or while no category is chosen, so it
        // is safe to call from the constructor path and from every fill method.
        if (categoryButton == null || selectedCategory == null) return;

        ChatFormatting color = ChatFormatting.WHITE;
        if (presetMobId != null) {
            if (defaultCategory != null && selectedCategory != defaultCategory)
                color = ChatFormatting.RED;
            else color = ChatFormatting.WHITE;
        } else {
            color = ChatFormatting.WHITE;
        }

        categoryButton.m_93666_(Component.m_237113_(selectedCategory.m_21607_()).m_130940_(color));
    }

    /**
     * The method cycles through MobCategory in declaration order and wraps from the last value to
     * the first. If the selection is null, idx stays 0 and the second value is picked.
     */
    private void toggleCategory() {
        MobCategory[] values = MobCategory.values();
        int idx = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == selectedCategory) {
                idx = i;
                break;
            }
        }
        selectedCategory = values[(idx + 1) % values.length];
        refreshCategoryButton();
    }

    private void save() {
        // Values are trimmed before checking, so a field holding only spaces counts as empty.
        String id = spawnNameField.m_94155_().trim();
        String structures = structureField.m_94155_().trim();
        String rule = ruleField.m_94155_().trim();
        String weightStr = weightField.m_94155_().trim();
        String minStr = minField.m_94155_().trim();
        String maxStr = maxField.m_94155_().trim();
        String capStr = capField.m_94155_().trim();

        // Name, weight, min and max are required, and the method returns without feedback if one
        // is blank; cap and structures may be empty, meaning no cap and any structure.
        if (id.isEmpty() || weightStr.isEmpty() || minStr.isEmpty() || maxStr.isEmpty()) return;

        try {
            Set<String> structureSet = parseStructureList(structures);
            int weight = Integer.parseInt(weightStr);
            int min = Integer.parseInt(minStr);
            int max = Integer.parseInt(maxStr);
            Integer cap = capStr.isEmpty() ? null : Integer.parseInt(capStr);

            // The checks require weight of at least 1, min of at least 0 and max of at least min;
            // for example, min 4 and max 2 is rejected silently and the screen stays open.
            if (weight <= 0 || min < 0 || max < min) return;
            if (cap != null && cap < 0) return;
            if (selectedCategory == null) return;

            Storage.StructureSpawn sd = new Storage.StructureSpawn(
                    structureSet, selectedCategory, weight, min, max, rule.isEmpty() ? null : rule, cap
            );

            String finalId = id;
            // On a rename, the old key is removed and each assignment set that held the old name
            // gets the new one in its place. If the new name already exists, the put below
            // replaces that entry.
            if (originalSpawnId != null && !originalSpawnId.equals(finalId)) {
                spawnControlScreen.getPreviewStructureSpawns().remove(originalSpawnId);
                for (Set<String> set : spawnControlScreen.getPreviewStructureSpawnAssignments().values()) {
                    if (set.remove(originalSpawnId)) set.add(finalId);
                }
            }

            spawnControlScreen.getPreviewStructureSpawns().put(finalId, sd);

            // The parent is notified after the screen switch, with the final name so it can select
            // or refresh that entry.
            Minecraft.m_91087_().m_91152_(parent != null ? parent : spawnControlScreen);
            if (parent != null) parent.afterEdit(finalId);
        } catch (Exception ignored) { }
    }

    private void deleteGroup() {
        if (originalSpawnId == null) return;
        // Removal is delegated to the owner screen, which handles the entry and anything linked to
        // it.
        spawnControlScreen.removeStructureSpawn(originalSpawnId);
        Minecraft.m_91087_().m_91152_(parent != null ? parent : spawnControlScreen);
    }

    /**
     * The method splits on commas, trims each part, and drops empty parts. The LinkedHashSet keeps
     * first-seen order and drops duplicates; for example, " a, ,b,a" becomes [a, b].
     */
    private Set<String> parseStructureList(String input) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : input.split(",")) {
            String s = part.trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Tab completes only while the structure field is focused and a hint exists. Returning
        // true keeps the key from reaching the super handler.
        if (keyCode == GLFW.GLFW_KEY_TAB && structureField.m_93696_() && !structureHint.isEmpty()) {
            structureField.m_94144_(structureField.m_94155_() + structureHint);
            structureHint = "";
            // The hint is recomputed from the completed text; because the ids are sorted, the
            // completed id itself is the first match, so the hint becomes empty.
            updateStructureHint(structureField.m_94155_().toLowerCase(Locale.ROOT));
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        // Grey text starts 5 pixels after the typed text: the "any" placeholder when the field is
        // blank, otherwise the completion hint.
        if (structureField.m_94155_().isBlank()) {
            graphics.m_280430_(f_96547_, Component.m_237115_("easy_mob_spawn_control.any"),
                    structureField.m_252754_() + f_96547_.m_92895_(structureField.m_94155_()) + 5,
                    structureField.m_252907_() + 6,
                    0x808080);
        } else if (!structureHint.isEmpty()) {
            graphics.m_280430_(f_96547_, Component.m_237113_(structureHint),
                    structureField.m_252754_() + f_96547_.m_92895_(structureField.m_94155_()) + 5,
                    structureField.m_252907_() + 6,
                    0x808080);
        }

        // Labels are drawn before the widgets, with the super call below drawing the widgets over
        // them.
        drawLeftLabel(graphics, spawnNameField, Component.m_237115_("gui.easy_mob_spawn_control.spawn_name"));
        drawLeftLabel(graphics, structureField, Component.m_237115_("gui.easy_mob_spawn_control.structure_id"));
        drawLeftLabel(graphics, ruleField, Component.m_237115_("gui.easy_mob_spawn_control.spawn_rule"));
        drawLeftLabel(graphics, weightField, Component.m_237115_("gui.easy_mob_spawn_control.weight"));
        drawLeftLabel(graphics, minField, Component.m_237115_("gui.easy_mob_spawn_control.min_count"));
        drawLeftLabel(graphics, maxField, Component.m_237115_("gui.easy_mob_spawn_control.max_count"));
        drawLeftLabel(graphics, capField, Component.m_237115_("gui.easy_mob_spawn_control.structure_spawn_cap"));
        drawLeftLabel(graphics, categoryButton, Component.m_237115_("gui.easy_mob_spawn_control.category"));

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // The rule placeholder is drawn after the widgets so the rule field's background does not
        // cover it.
        WidgetUtil.drawHintIfEmpty(graphics, ruleField, Component.m_237115_("easy_mob_spawn_control.default"));
    }

    private void drawLeftLabel(GuiGraphics graphics, AbstractWidget field, Component text) {
        // Labels end 8 pixels left of the widget and sit 6 pixels below its top; for example, a
        // 40-wide label beside a widget at x 100 starts at x 52.
        int labelX = field.m_252754_() - 8 - f_96547_.m_92852_(text);
        int labelY = field.m_252907_() + 6;
        graphics.m_280430_(f_96547_, text, labelX, labelY, 0xFFFFFF);
    }
}
