/*
 * Provides a scrollable form for creating or editing one spawn rule held in SpawnControlScreen's
 * preview rule map. m_7856_ creates every widget at 0,0, layoutWidgets places them, and only then
 * is a RulePanel built, because the panel records the widgets' unscrolled Y positions when it is
 * constructed. Typed values survive a rebuild because m_232761_ copies them into the saved*
 * strings before the superclass rebuild and writes them back afterwards. The weather, sky access
 * and strict toggles are held only in those strings. Only the save, delete and back buttons are
 * registered with the screen: the panel hit-tests, focuses and draws all other widgets, and key
 * input reaches the focused field through focusedField. saveRule turns the fields into a rule text
 * for Storage, stores the parsed rule under the typed name and returns to the parent screen.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.Tesselator;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.client.gui.widget.ScrollPanel;

/**
 * One instance edits one rule id for its whole lifetime; the form widgets are recreated on each
 * rebuild, while the saved* strings and the pending picker results persist across rebuilds.
 */
public class SpawnRuleEditScreen extends Screen {

    /**
     * Owner of the preview rule map and the rule assignment map; this screen reads the rule from
     * it when opening and writes to it on save or delete.
     */
    private final SpawnControlScreen spawnControlScreen;
    /**
     * Screen shown again after Back, save or delete; saveRule also reports the saved id to it
     * through afterEdit.
     */
    private final SpawnRulesScreen parent;
    /**
     * The id the rule had when the screen opened. saveRule compares it with the typed name to
     * detect a rename, and deleteRule does nothing while it is null.
     */
    private final String originalRuleId; // null for new rule

    private EditBox ruleNameField;
    private EditBox biomeField;
    private EditBox minLightField;
    private EditBox maxLightField;
    private EditBox minBlockLightField;
    private EditBox maxBlockLightField;
    private EditBox minSkyLightField;
    private EditBox maxSkyLightField;
    private EditBox dayFromField;
    private EditBox dayToField;
    private EditBox heightMinField;
    private EditBox heightMaxField;

    private Button weatherButton;
    private Button skyAccessButton;
    private Button strictButton;
    private ImageButton lightModeButton;

    private Button saveButton;
    private Button backButton;
    private Button deleteButton;

    private ImageButton biomeSelectButton;

    // Hint
    private String biomeHint = "";
    /**
     * Comma-joined result handed back by the biome picker. It stays non-null only until the next
     * m_232761_ writes it into the field, and while it is set it keeps the first m_7856_ from
     * clearing the form.
     */
    private String selectScreenBiomes = null;
    /**
     * Same as selectScreenBiomes, but for the block picker and blockField.
     */
    private String selectScreenBlocks = null;

    // All biome IDs for autocompletion
    private final List<String> allBiomeIds = new ArrayList<>();

    // Light mode: false = combined, true = separate block/sky
    private boolean separateLight = false;

    // Saved widget values for restoring after a widget rebuild
    private String savedRuleName = "";
    private String savedBiomeText = "";
    private String savedMinLight = "";
    private String savedMaxLight = "";
    private String savedMinBlockLight = "";
    private String savedMaxBlockLight = "";
    private String savedMinSkyLight = "";
    private String savedMaxSkyLight = "";
    private String savedDayFrom = "";
    private String savedDayTo = "";
    private String savedHeightMin = "";
    private String savedHeightMax = "";
    /**
     * This is the live value of the weather toggle, not just a backup: cycleWeather changes it in
     * place and saveRule writes it straight into the rule text. "any" is used when a rule has no
     * weather.
     */
    private String savedWeather = "any";
    private String savedSkyAccess = "any";
    /**
     * Kept as the string "true" or "false" so that it can be appended to the rule text unchanged.
     */
    private String savedStrict = "false";

    private String savedBlockIds = "";

    /**
     * Replaced by a new panel on every m_7856_, so it always refers to the current widget
     * instances.
     */
    private RulePanel panel;

    /**
     * The EditBox that receives key and character events. It is null when nothing has focus and is
     * changed only through setScreenFocus.
     */
    private EditBox focusedField;
    /**
     * Cached on each render so that drawPanel, whose signature carries no tick value, can pass it
     * to the widgets it draws.
     */
    private float partialTick;

    /**
     * Taken from the Storage validator so that the toggle cycles only through values the validator
     * accepts.
     */
    private static final List<String> WEATHER_VALUES = Storage.SpawnRuleValidator.WEATHER_VALUES;
    private static final List<String> SKY_VALUES = Storage.SpawnRuleValidator.SKY_VALUES;

    public SpawnRuleEditScreen(SpawnControlScreen spawnControlScreen, SpawnRulesScreen parent, String ruleId) {
        // A non-null id gives the "edit" title even if that id is missing from the preview map; in
        // that case the form is simply cleared on first init.
        super(ruleId != null
                ? Component.m_237115_("screen.easy_mob_spawn_control.edit_spawn_rule")
                : Component.m_237115_("screen.easy_mob_spawn_control.new_spawn_rule"));
        this.spawnControlScreen = spawnControlScreen;
        this.parent = parent;
        this.originalRuleId = ruleId;
        // Chooses the light mode before the first m_7856_, so the first layout and panel are built
        // in the right mode. A rule with any block or sky light bound opens in separate mode,
        // using the same test as fillFromRule.
        if (ruleId != null && spawnControlScreen.getPreviewSpawnRules().containsKey(ruleId)) {
            Storage.SpawnRule existing = spawnControlScreen.getPreviewSpawnRules().get(ruleId);
            separateLight = existing.minBlockLight != null || existing.maxBlockLight != null
                    || existing.minSkyLight != null || existing.maxSkyLight != null;
        }
        // Loaded once per instance rather than on each rebuild, because allBiomeIds is final and
        // is never cleared.
        loadAllBiomeIds();
        updateBiomeHint("");
    }

    /**
     * Fills allBiomeIds from the biome registry of the loaded level. Without a level the list
     * stays empty and no completion hint ever appears. The ids are sorted, so updateBiomeHint's
     * first match is the alphabetically first one.
     */
    private void loadAllBiomeIds() {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Registry<Biome> biomeRegistry =
                Minecraft.m_91087_().f_91073_.m_9598_()
                        .m_175515_(Registries.f_256952_);
        allBiomeIds.addAll(biomeRegistry.m_6566_().stream()
                .map(ResourceLocation::toString)
                .sorted()
                .collect(Collectors.toList()));
    }

    /**
     * Lets m_7856_ fill or clear the form only once; after that, rebuilds rely on restoreFields to
     * bring values back.
     */
    private boolean firstInit = true;

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int fullW = 150;
        int gap = 25;

        // === Create widgets (without setting x/y — layoutWidgets() positions them) ===

        // Name
        ruleNameField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // The predicate accepts only the empty string or lowercase letters, digits and the
        // characters _ : , . # * / -, so uppercase and spaces cannot be typed.
        ruleNameField.m_94153_(t -> t.isEmpty() || t.matches("[a-z0-9_:,.#*/-]+"));
        ruleNameField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.name_id_field")));
        ruleNameField.m_94199_(128);

        // Biomes
        biomeField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // Besides filtering, an accepted text refreshes the completion hint as a side effect;
        // rejected text leaves the hint unchanged.
        biomeField.m_94153_(t -> {
            boolean allow = t.isEmpty() || t.matches("[a-z0-9_:,.#*/-]+");
            if (allow) updateBiomeHint(t.toLowerCase(Locale.ROOT));
            return allow;
        });
        biomeField.m_94199_(Integer.MAX_VALUE);
        biomeField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.biome_field")));

        // Opens BiomeSelectScreen with the current comma list as the preselection. The callback
        // only stores the joined result and returns this screen to go back to; the field itself is
        // updated later in m_232761_.
        biomeSelectButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                0, 0,
                b -> Minecraft.m_91087_().m_91152_(
                        new BiomeSelectScreen(this, Integer.MAX_VALUE, parseBiomeList(biomeField.m_94155_()),
                                l -> {
                                    selectScreenBiomes = String.join(",", l);
                                    return this;
                                })));

        minLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // Light fields accept only digits or nothing. Range checks are left to Storage's validator
        // when saving.
        minLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        minLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        minLightField.m_94199_(2);

        maxLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        maxLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        maxLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        maxLightField.m_94199_(2);

        // Separate light fields
        minBlockLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // The four separate-mode fields use the same digit-only predicate as the combined fields;
        // which set is usable depends on applyLightModeVisibility.
        minBlockLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        minBlockLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        minBlockLightField.m_94199_(2);

        maxBlockLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        maxBlockLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        maxBlockLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        maxBlockLightField.m_94199_(2);

        minSkyLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        minSkyLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        minSkyLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        minSkyLightField.m_94199_(2);

        maxSkyLightField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        maxSkyLightField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        maxSkyLightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.light_level_tip")));
        maxSkyLightField.m_94199_(2);

        // Light mode toggle button
        String lightModeTex = separateLight ? "textures/block_and_sky_light.png" : "textures/combined_light.png";
        // The initial texture and tooltip follow separateLight; updateLightModeButton later sets
        // the same values again for the current mode.
        lightModeButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", lightModeTex),
                0, 0, b -> toggleLightMode());
        lightModeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(
                separateLight ? "gui.easy_mob_spawn_control.separate_light_mode"
                        : "gui.easy_mob_spawn_control.combined_light_mode")));

        dayFromField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // The day-time fields accept digits only, so a time can never be negative here.
        dayFromField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        dayFromField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.daytime_tip")));
        dayFromField.m_94199_(12);

        dayToField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        dayToField.m_94153_(t -> t.isEmpty() || t.matches("\\d+"));
        dayToField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.daytime_tip")));
        dayToField.m_94199_(12);

        heightMinField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // Height allows an optional leading minus sign, so negative heights can be typed; the
        // pattern also accepts a lone "-".
        heightMinField.m_94153_(t -> t.isEmpty() || t.matches("-?\\d*"));
        heightMinField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.height_min")));
        heightMinField.m_94199_(12);

        heightMaxField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        heightMaxField.m_94153_(t -> t.isEmpty() || t.matches("-?\\d*"));
        heightMaxField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.height_max")));
        heightMaxField.m_94199_(12);

        blockField = new EditBox(this.f_96547_, 0, 0, fullW, 20, Component.m_237119_());
        // Unlike the biome field, the block field also accepts ';', which saveRule uses as the
        // separator inside the block value.
        blockField.m_94153_(t -> t.isEmpty() || t.matches("[a-z0-9_:,.#*/;\\-]+"));
        blockField.m_94199_(Integer.MAX_VALUE);
        blockField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.block_field")));

        // Reuses parseBiomeList to split the block text, so the picker gets the comma-separated
        // entries in order with duplicates removed.
        blockSelectButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"),
                0, 0,
                b -> Minecraft.m_91087_().m_91152_(
                        new ItemSelectScreen(this, Integer.MAX_VALUE, parseBiomeList(blockField.m_94155_()),
                                list -> {
                                    selectScreenBlocks = String.join(",", list);
                                    return this;
                                })));

        // The label set here is replaced by updateToggleTexts at the end of m_7856_, once the
        // saved value is known.
        weatherButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.weather_toggle"),
                b -> cycleWeather()).m_252987_(0, 0, fullW, 20).m_253136_();

        skyAccessButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.sky_toggle"),
                b -> cycleSkyAccess()).m_252987_(0, 0, fullW, 20).m_253136_();

        strictButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.strict_toggle"),
                b -> toggleStrict()).m_252987_(0, 0, fullW, 20).m_253136_();

        // Save button
        saveButton = NavButton.checkmark(0, 0, 90, 20, "gui.easy_mob_spawn_control.save", b -> saveRule());
        // Only the navigation buttons are registered as children; the form widgets stay
        // unregistered and are driven by RulePanel.
        m_142416_(saveButton);

        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"),
                b -> deleteRule()).m_252987_(0, 0, 90, 20).m_253136_();
        m_142416_(deleteButton);

        // Position nav buttons
        saveButton.m_252865_(this.f_96543_ - saveButton.m_5711_() - 5);
        saveButton.m_253211_(this.f_96544_ - 50);
        deleteButton.m_252865_(this.f_96543_ - deleteButton.m_5711_() - 5);
        deleteButton.m_253211_(this.f_96544_ - 25);

        // Back button
        backButton = NavButton.back(5, this.f_96544_ - 25, 90, 20,
                b -> Minecraft.m_91087_().m_91152_(parent));
        // Back just returns to the parent screen; nothing is written to the preview maps.
        m_142416_(backButton);

        // Centered layout for input widgets
        layoutWidgets();

        // The panel covers the whole screen from 0,0. It must be built after layoutWidgets because
        // its constructor records the widgets' current Y values as their unscrolled positions.
        int panelLeft = 0;
        int panelWidth = this.f_96543_;
        panel = new RulePanel(Minecraft.m_91087_(), panelWidth, this.f_96544_, 0, panelLeft);

        // Only fill from rule on first initialization (not after a rebuild)
        if (firstInit) {
            // An existing rule is loaded only on the first init. Later inits keep whatever the
            // user typed, which m_232761_ restores.
            if (originalRuleId != null && spawnControlScreen.getPreviewSpawnRules().containsKey(originalRuleId)) {
                fillFromRule(originalRuleId, spawnControlScreen.getPreviewSpawnRules().get(originalRuleId));
            } else if (selectScreenBiomes == null && selectScreenBlocks == null) {
                // A new rule is cleared only if no picker result is pending; otherwise the
                // returned selection would be wiped.
                clearFields();
            }
            firstInit = false;
        }
        // Runs after any fill, so the visibility, the button texture and the toggle labels match
        // the loaded mode and the saved values.
        applyLightModeVisibility();
        updateLightModeButton();
        updateToggleTexts();
    }

    /**
     * Position/resize all input widgets centered.
     * Called in init().
     */
    private void layoutWidgets() {
        int fullW = 150;
        int gap = 25;
        // Centres the 150 px column in the width minus 8 px reserved for the scrollbar; for width
        // 400, cx = (400 - 8 - 150) / 2 = 121.
        int cx = (this.f_96543_ - 8 - fullW) / 2;
        int y = 25;

        ruleNameField.m_252865_(cx);
        ruleNameField.m_253211_(y);

        biomeField.m_252865_(cx);
        biomeField.m_253211_(y + gap);
        // The select button sits 3 px to the right of the biome field, on the same row.
        biomeSelectButton.m_264152_(biomeField.m_252754_() + biomeField.m_5711_() + 3, biomeField.m_252907_());

        int lightY = y + gap * 2;
        minLightField.m_252865_(cx);
        minLightField.m_253211_(lightY);
        maxLightField.m_252865_(cx);
        maxLightField.m_253211_(lightY + gap);
        // The separate block-light fields reuse the rows of the combined fields, and the sky
        // fields take the next two rows; only visibility decides which set shows.
        minBlockLightField.m_252865_(cx);
        minBlockLightField.m_253211_(lightY);
        maxBlockLightField.m_252865_(cx);
        maxBlockLightField.m_253211_(lightY + gap);
        minSkyLightField.m_252865_(cx);
        minSkyLightField.m_253211_(lightY + gap * 2);
        maxSkyLightField.m_252865_(cx);
        maxSkyLightField.m_253211_(lightY + gap * 3);
        lightModeButton.m_264152_(cx + fullW + 3, lightY);

        // Separate mode needs two more rows. With y = 25 and gap = 25, lightY = 75, so the later
        // fields start at 125 in combined mode and at 175 in separate mode.
        int fieldsY = separateLight ? lightY + gap * 4 : lightY + gap * 2;
        dayFromField.m_252865_(cx);
        dayFromField.m_253211_(fieldsY);
        dayToField.m_252865_(cx);
        dayToField.m_253211_(fieldsY + gap);
        heightMinField.m_252865_(cx);
        heightMinField.m_253211_(fieldsY + gap * 2);
        heightMaxField.m_252865_(cx);
        heightMaxField.m_253211_(fieldsY + gap * 3);

        blockField.m_252865_(cx);
        blockField.m_253211_(fieldsY + gap * 4);
        blockSelectButton.m_264152_(blockField.m_252754_() + blockField.m_5711_() + 3, blockField.m_252907_());

        // The toggles come after the four day/height rows and the block row: at 250 in combined
        // mode or 300 in separate mode.
        int buttonsY = fieldsY + gap * 5;

        weatherButton.m_252865_(cx);
        weatherButton.m_253211_(buttonsY);
        skyAccessButton.m_252865_(cx);
        skyAccessButton.m_253211_(buttonsY + gap);
        strictButton.m_252865_(cx);
        strictButton.m_253211_(buttonsY + gap * 2);
    }

    /**
     * Lists only the light fields of the current mode, so hidden fields are neither hit-tested nor
     * counted in the content height. List order is the drawing order and the click priority,
     * because the first hit wins.
     */
    private List<AbstractWidget> getPanelWidgets() {
        List<AbstractWidget> list = new ArrayList<>();
        list.add(ruleNameField);
        list.add(biomeField);
        list.add(biomeSelectButton);
        if (separateLight) {
            list.add(minBlockLightField);
            list.add(maxBlockLightField);
            list.add(minSkyLightField);
            list.add(maxSkyLightField);
        } else {
            list.add(minLightField);
            list.add(maxLightField);
        }
        list.add(lightModeButton);
        list.add(dayFromField);
        list.add(dayToField);
        list.add(heightMinField);
        list.add(heightMaxField);
        list.add(blockField);
        list.add(blockSelectButton);
        list.add(weatherButton);
        list.add(skyAccessButton);
        list.add(strictButton);
        return list;
    }

    /**
     * Sets both widget flags per field. RulePanel checks f_93624_ for drawing and content height
     * and both flags for clicks, and key forwarding checks both, so the other mode's fields become
     * fully inert.
     */
    private void applyLightModeVisibility() {
        minLightField.f_93624_ = !separateLight;
        maxLightField.f_93624_ = !separateLight;
        minLightField.f_93623_ = !separateLight;
        maxLightField.f_93623_ = !separateLight;

        minBlockLightField.f_93624_ = separateLight;
        maxBlockLightField.f_93624_ = separateLight;
        minBlockLightField.f_93623_ = separateLight;
        maxBlockLightField.f_93623_ = separateLight;
        minSkyLightField.f_93624_ = separateLight;
        maxSkyLightField.f_93624_ = separateLight;
        minSkyLightField.f_93623_ = separateLight;
        maxSkyLightField.f_93623_ = separateLight;
    }

    /**
     * Toggle between combined light and separate block/sky light modes.
     */
    private void toggleLightMode() {
        // The flip has to happen before the rebuild, so that the new layout, the panel list and
        // the button all use the new mode.
        separateLight = !separateLight;
        m_232761_();
    }

    @Override
    protected void m_232761_() {
        // Save current field values before the rebuild reinitializes them
        saveCurrentValues();
        // Rebuild all widgets
        super.m_232761_();
        // Restore values after reinitialization via init()
        restoreFields();
        // Re-apply selected biomes/blocks from select screens
        if (selectScreenBiomes != null) {
            // Applied after restoreFields, otherwise the restored old text would overwrite the
            // picker result. The saved copy is updated too so the next rebuild keeps it, and the
            // pending value is cleared so it is applied only once.
            biomeField.m_94144_(selectScreenBiomes);
            savedBiomeText = selectScreenBiomes;
            selectScreenBiomes = null;
        }
        if (selectScreenBlocks != null) {
            blockField.m_94144_(selectScreenBlocks);
            savedBlockIds = selectScreenBlocks;
            selectScreenBlocks = null;
        }
    }

    /**
     * Recomputes the same position as layoutWidgets (cx + 153, y 75), so the two formulas must
     * change together. It also swaps the texture and tooltip to the current mode.
     */
    private void updateLightModeButton() {
        if (lightModeButton == null) return;
        int fullW = 150;
        int cx = (this.f_96543_ - 8 - fullW) / 2;
        int gap = 25;
        int lightY = 25 + gap * 2;
        lightModeButton.m_264152_(cx + fullW + 3, lightY);
        if (separateLight) {
            lightModeButton.imgRes = ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/block_and_sky_light.png");
            lightModeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.separate_light_mode")));
        } else {
            lightModeButton.imgRes = ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/combined_light.png");
            lightModeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.combined_light_mode")));
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The nav buttons are checked first because the panel covers the whole screen and returns
        // true for any click inside it, which would otherwise swallow them.
        if (saveButton.m_6375_(mouseX, mouseY, button)) return true;
        if (deleteButton.m_6375_(mouseX, mouseY, button)) return true;
        if (backButton.m_6375_(mouseX, mouseY, button)) return true;

        if (panel != null && panel.m_6375_(mouseX, mouseY, button)) return true;

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // The release is always forwarded to the panel so that a scrollbar drag ends even when it
        // is released elsewhere.
        if (panel != null) panel.m_6348_(mouseX, mouseY, button);
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The panel claims a drag only while its scrollbar is being dragged; other drags reach the
        // superclass.
        if (panel != null && panel.m_7979_(mouseX, mouseY, button, dragX, dragY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Wheel input reaches the panel only when the mouse is over it.
        if (panel != null && panel.m_5953_(mouseX, mouseY))
            return panel.m_6050_(mouseX, mouseY, delta);
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys reach the focused field only while it is both active and visible, so a field of the
        // hidden light mode never receives input.
        if (focusedField != null && focusedField.f_93623_ && focusedField.f_93624_) {
            if (focusedField.m_7933_(keyCode, scanCode, modifiers)) return true;
            // Backspace and Escape are consumed even when the field ignores them, so they never
            // reach the superclass handler while a field has focus.
            if (keyCode == InputConstants.KEY_BACKSPACE || keyCode == InputConstants.KEY_ESCAPE) return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Characters go only to the focused field; its predicate decides whether the resulting
        // text is accepted.
        if (focusedField != null && focusedField.f_93623_ && focusedField.f_93624_)
            return focusedField.m_5534_(codePoint, modifiers);
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Clears the focus flag of the previous field before switching, so at most one field is
     * focused. Passing null clears focus entirely.
     */
    private void setScreenFocus(EditBox field) {
        if (focusedField != null) focusedField.m_93692_(false);
        focusedField = field;
        super.m_7522_(field);
    }

    // --- Saved values ---

    private void saveCurrentValues() {
        // Null checks are needed because this can run before the widgets exist. Toggle values are
        // not copied because they never live in widgets.
        if (ruleNameField != null) savedRuleName = ruleNameField.m_94155_();
        if (biomeField != null) savedBiomeText = biomeField.m_94155_();
        if (minLightField != null) savedMinLight = minLightField.m_94155_();
        if (maxLightField != null) savedMaxLight = maxLightField.m_94155_();
        if (minBlockLightField != null) savedMinBlockLight = minBlockLightField.m_94155_();
        if (maxBlockLightField != null) savedMaxBlockLight = maxBlockLightField.m_94155_();
        if (minSkyLightField != null) savedMinSkyLight = minSkyLightField.m_94155_();
        if (maxSkyLightField != null) savedMaxSkyLight = maxSkyLightField.m_94155_();
        if (dayFromField != null) savedDayFrom = dayFromField.m_94155_();
        if (dayToField != null) savedDayTo = dayToField.m_94155_();
        if (heightMinField != null) savedHeightMin = heightMinField.m_94155_();
        if (heightMaxField != null) savedHeightMax = heightMaxField.m_94155_();
        if (blockField != null) savedBlockIds = blockField.m_94155_();
    }

    private void restoreFields() {
        // Requires that m_7856_ has already created all widgets, which is why m_232761_ calls it
        // only after the superclass rebuild.
        ruleNameField.m_94144_(savedRuleName);
        biomeField.m_94144_(savedBiomeText);
        minLightField.m_94144_(savedMinLight);
        maxLightField.m_94144_(savedMaxLight);
        minBlockLightField.m_94144_(savedMinBlockLight);
        maxBlockLightField.m_94144_(savedMaxBlockLight);
        minSkyLightField.m_94144_(savedMinSkyLight);
        maxSkyLightField.m_94144_(savedMaxSkyLight);
        dayFromField.m_94144_(savedDayFrom);
        dayToField.m_94144_(savedDayTo);
        heightMinField.m_94144_(savedHeightMin);
        heightMaxField.m_94144_(savedHeightMax);
        blockField.m_94144_(savedBlockIds);
    }

    private void toggleStrict() {
        // parseBoolean reads anything other than "true" as false, so an unexpected value flips to
        // "true".
        savedStrict = String.valueOf(!Boolean.parseBoolean(savedStrict));
        updateToggleTexts();
    }

    /**
     * Fill fields from an existing rule object.
     */
    private void fillFromRule(String ruleId, Storage.SpawnRule rule) {
        // Unlike saveRule, this writes the loaded values straight into the widgets, so it must run
        // after they are created.
        ruleNameField.m_94144_(ruleId);

        // A null biome string means no biome restriction, shown as an empty field.
        String biomeStr = rule.getBiomeIdsAsString(",");
        if (biomeStr != null) {
            biomeField.m_94144_(biomeStr);
        } else {
            biomeField.m_94144_("");
        }

        minLightField.m_94144_(rule.minLight != null ? String.valueOf(rule.minLight) : "");
        maxLightField.m_94144_(rule.maxLight != null ? String.valueOf(rule.maxLight) : "");
        minBlockLightField.m_94144_(rule.minBlockLight != null ? String.valueOf(rule.minBlockLight) : "");
        maxBlockLightField.m_94144_(rule.maxBlockLight != null ? String.valueOf(rule.maxBlockLight) : "");
        minSkyLightField.m_94144_(rule.minSkyLight != null ? String.valueOf(rule.minSkyLight) : "");
        maxSkyLightField.m_94144_(rule.maxSkyLight != null ? String.valueOf(rule.maxSkyLight) : "");
        dayFromField.m_94144_(rule.dayFrom != null ? String.valueOf(rule.dayFrom) : "");
        dayToField.m_94144_(rule.dayTo != null ? String.valueOf(rule.dayTo) : "");
        // Integer.MIN_VALUE and Integer.MAX_VALUE are the open bounds that saveRule writes for an
        // empty side, so they are shown as empty again. Example: a saved range of MIN_VALUE to 100
        // reloads as an empty min and a max of 100.
        heightMinField.m_94144_(rule.heightFrom != null && rule.heightFrom != Integer.MIN_VALUE
                ? String.valueOf(rule.heightFrom) : "");
        heightMaxField.m_94144_(rule.heightTo != null && rule.heightTo != Integer.MAX_VALUE
                ? String.valueOf(rule.heightTo) : "");
        blockField.m_94144_(rule.blockIds != null ? rule.getBlockIdsAsString(",") : "");

        savedWeather = rule.weather != null ? rule.weather : "any";
        savedSkyAccess = rule.skyAccess != null ? rule.skyAccess : "any";
        // The toggle values are set before the mode is detected and the values are saved, so a
        // later rebuild keeps the loaded toggles.
        savedStrict = String.valueOf(rule.strict);

        // Auto-detect separate mode based on loaded rule values
        separateLight = rule.minBlockLight != null || rule.maxBlockLight != null
                || rule.minSkyLight != null || rule.maxSkyLight != null;

        // Update saved values
        saveCurrentValues();
    }

    /**
     * Resets all fields and toggles to their new-rule defaults, including combined light mode,
     * then records them as the saved values.
     */
    private void clearFields() {
        ruleNameField.m_94144_("");
        biomeField.m_94144_("");
        minLightField.m_94144_("");
        maxLightField.m_94144_("");
        minBlockLightField.m_94144_("");
        maxBlockLightField.m_94144_("");
        minSkyLightField.m_94144_("");
        maxSkyLightField.m_94144_("");
        dayFromField.m_94144_("");
        dayToField.m_94144_("");
        heightMinField.m_94144_("");
        heightMaxField.m_94144_("");
        blockField.m_94144_("");
        savedWeather = "any";
        savedSkyAccess = "any";
        savedStrict = "false";
        separateLight = false;
        saveCurrentValues();
    }

    /**
     * Stores the remainder of the first known biome id that starts with the whole typed text.
     * Example: "minecraft:pl" matches "minecraft:plains", giving the hint "ains". The whole field
     * is treated as one prefix, so text after a comma rarely matches anything.
     */
    private void updateBiomeHint(String text) {
        if (text.isEmpty()) {
            biomeHint = "";
            return;
        }
        List<String> matches = allBiomeIds.stream()
                .filter(b -> b.toLowerCase(Locale.ROOT).startsWith(text))
                .limit(1)
                .toList();
        // The suffix starts at the typed length, which is valid because the match starts with
        // exactly that text.
        biomeHint = matches.isEmpty() ? "" : matches.get(0).substring(text.length());
    }

    private void cycleWeather() {
        // An unknown saved value gives index -1, so (−1 + 1) % size selects the first value; the
        // last value wraps back to the first.
        int idx = WEATHER_VALUES.indexOf(savedWeather);
        savedWeather = WEATHER_VALUES.get((idx + 1) % WEATHER_VALUES.size());
        updateToggleTexts();
    }

    private void cycleSkyAccess() {
        // Same wrap-around rule as cycleWeather, applied to the sky access values.
        int idx = SKY_VALUES.indexOf(savedSkyAccess);
        savedSkyAccess = SKY_VALUES.get((idx + 1) % SKY_VALUES.size());
        updateToggleTexts();
    }

    /**
     * Each toggle label is built from its own key plus the translated value key
     * "easy_mob_spawn_control." + value. The null checks allow calls before the buttons exist.
     */
    private void updateToggleTexts() {
        if (weatherButton != null) {
            weatherButton.m_93666_(Component.m_237110_("gui.easy_mob_spawn_control.weather_toggle",
                    Component.m_237115_("easy_mob_spawn_control." + savedWeather).getString()));
        }
        if (skyAccessButton != null) {
            skyAccessButton.m_93666_(Component.m_237110_("gui.easy_mob_spawn_control.sky_toggle",
                    Component.m_237115_("easy_mob_spawn_control." + savedSkyAccess).getString()));
        }
        if (strictButton != null) {
            strictButton.m_93666_(Component.m_237110_("gui.easy_mob_spawn_control.strict_toggle",
                    Component.m_237115_("easy_mob_spawn_control." + (Boolean.parseBoolean(savedStrict) ? "on" : "off")).getString()));
        }
    }

    // ======================== SAVE (thin wrapper) ========================

    /**
     * Build rule text from fields and delegate to Storage.parseSpawnRule().
     */
    private boolean saveRule() {
        // Any exception while building or storing the rule is printed and treated as a failed
        // save, so the screen stays open.
        try {
            String ruleName = ruleNameField.m_94155_().trim();
            String biomeText = biomeField.m_94155_().trim();
            // An empty name aborts the save without feedback, and the form stays as it is.
            if (ruleName.isEmpty())
                return false;

            // Biome ids are not part of the rule text; they go to Storage as a separate ordered
            // set, and an empty field gives an empty set.
            Set<String> biomeIds = parseBiomeList(biomeText);

            // Gather raw widget values
            String minLightStr = minLightField.m_94155_().trim();
            String maxLightStr = maxLightField.m_94155_().trim();
            String minBlockLightStr = minBlockLightField.m_94155_().trim();
            String maxBlockLightStr = maxBlockLightField.m_94155_().trim();
            String minSkyLightStr = minSkyLightField.m_94155_().trim();
            String maxSkyLightStr = maxSkyLightField.m_94155_().trim();
            String dayFromStr = dayFromField.m_94155_().trim();
            String dayToStr = dayToField.m_94155_().trim();
            String heightMinStr = heightMinField.m_94155_().trim();
            String heightMaxStr = heightMaxField.m_94155_().trim();
            String block = blockField.m_94155_().trim();

            // Build light parts
            String lightPart;
            String blockLightPart;
            String skyLightPart;
            // Only the current mode's fields are written. The other mode's values become "any", so
            // switching mode drops the hidden values when saving.
            if (separateLight) {
                lightPart = "any";
                // One empty side is filled with 0 or 15. Example: min empty, max "12" gives
                // "0-12"; both empty gives "any".
                blockLightPart = (minBlockLightStr.isEmpty() && maxBlockLightStr.isEmpty())
                        ? "any" : (minBlockLightStr.isEmpty() ? "0" : minBlockLightStr)
                        + "-" + (maxBlockLightStr.isEmpty() ? "15" : maxBlockLightStr);
                skyLightPart = (minSkyLightStr.isEmpty() && maxSkyLightStr.isEmpty())
                        ? "any" : (minSkyLightStr.isEmpty() ? "0" : minSkyLightStr)
                        + "-" + (maxSkyLightStr.isEmpty() ? "15" : maxSkyLightStr);
            } else {
                lightPart = (minLightStr.isEmpty() && maxLightStr.isEmpty())
                        ? "any" : (minLightStr.isEmpty() ? "0" : minLightStr)
                        + "-" + (maxLightStr.isEmpty() ? "15" : maxLightStr);
                blockLightPart = "any";
                skyLightPart = "any";
            }

            // Build daytime
            String dayPart = (dayFromStr.isEmpty() && dayToStr.isEmpty())
                    ? "any" : (dayFromStr.isEmpty() ? "0" : dayFromStr)
                    + "-" + (dayToStr.isEmpty() ? "23999" : dayToStr);

            // Build height
            String heightPart = (heightMinStr.isEmpty() && heightMaxStr.isEmpty())
                    ? "any" : (heightMinStr.isEmpty() ? String.valueOf(Integer.MIN_VALUE) : heightMinStr)
                    + "->" + (heightMaxStr.isEmpty() ? String.valueOf(Integer.MAX_VALUE) : heightMaxStr);

            // Assemble rule text for Storage
            String ruleText = "light=" + lightPart
                    + ",blockLight=" + blockLightPart
                    + ",skyLight=" + skyLightPart
                    + ",daytime=" + dayPart
                    + ",height=" + heightPart
                    + ",weather=" + savedWeather
                    + ",skyAccess=" + savedSkyAccess
                    + ",block=" + (block.isEmpty() ? "any" : block.replace(",", ";"))
                    + ",strict=" + savedStrict;

            // Validate & parse via Storage, then fix name on the rule object
            if (!Storage.SpawnRuleValidator.isValidSpawnRule(ruleText)) return false;
            // Day time fills empty sides with 0 and 23999. Height uses "->" so that negative
            // numbers stay readable, with MIN/MAX_VALUE for an empty side. Commas in the block
            // list become ';' because ',' separates the key=value pairs of the rule text. The text
            // must pass the validator and parse to a non-null rule, or the save fails.
            Storage.SpawnRule rule = Storage.parseSpawnRule(ruleText, 0, biomeIds);
            if (rule == null) return false;
            String finalId = ruleName;
            // The rule's name comes from the name field, not from the parsed text.
            rule.name = finalId;

            // Save to state
            if (originalRuleId != null && !originalRuleId.equals(finalId)) {
                // On a rename, the old entry is removed before the new one is stored, so the map
                // never holds the rule under both ids.
                spawnControlScreen.getPreviewSpawnRules().remove(originalRuleId);
                // Replace old ID with new one in all entity assignments
                for (Set<String> set : spawnControlScreen.getPreviewSpawnRuleAssignments().values()) {
                    // Each assignment set that referenced the old id now references the new id;
                    // sets without it are unchanged.
                    if (set.remove(originalRuleId)) set.add(finalId);
                }
            }
            // This overwrites any existing rule that already has the same id.
            spawnControlScreen.getPreviewSpawnRules().put(finalId, rule);

            // Navigate back
            Minecraft.m_91087_().m_91152_(parent);
            // afterEdit runs after the parent is shown again, receiving the id as saved.
            if (parent != null) parent.afterEdit(finalId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the rule through spawnControlScreen and returns to the parent; a rule that was never
     * saved has no id to remove.
     */
    private void deleteRule() {
        if (originalRuleId == null)
            return; // can't delete a rule that was never saved
        spawnControlScreen.removeSpawnRule(originalRuleId);
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Splits on commas, trims each entry and drops empty ones. The LinkedHashSet keeps the
     * first-seen order and drops repeats: " a, ,b,a" gives [a, b], and an empty text gives an
     * empty set.
     */
    private Set<String> parseBiomeList(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : text.split(",")) {
            String s = part.trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tick is cached before the panel draws, because drawPanel reads it from this field.
        this.partialTick = partialTick;
        this.m_280273_(graphics);

        // Title draws BEFORE panel (panel covers full screen)
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        // The panel draws the labels, widgets and hints for the whole screen area.
        if (panel != null) {
            panel.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        // Nav buttons are drawn last so they stay on top of any panel content scrolled beneath
        // them.
        saveButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        deleteButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        backButton.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * The gray placeholder appears only while the field is empty and not focused, so it disappears
     * as soon as the field is clicked.
     */
    private void drawHintIfEmpty(GuiGraphics graphics, EditBox field, Component hint) {
        if (field.m_94155_().isEmpty() && field != focusedField) {
            graphics.m_280430_(this.f_96547_, hint, field.m_252754_() + 4, field.m_252907_() + 6, 0x808080);
        }
    }

    /**
     * Draw a right-aligned label to the left of an EditBox or ImageButton.
     * Widget positions already include the panel's scroll offset.
     */
    private void drawLeftLabel(GuiGraphics graphics, AbstractWidget widget, Component text) {
        // Right-aligns the label to end 8 px left of the widget. Example: widget x 121, text width
        // 40 gives labelX = 73. The +6 roughly centres text in a 20 px row.
        int labelX = widget.m_252754_() - 8 - f_96547_.m_92852_(text);
        int labelY = widget.m_252907_() + 6;
        graphics.m_280430_(f_96547_, text, labelX, labelY, 0xFFFFFF);
    }

    // --- Inner widget panel with scroll and drag ---

    private class RulePanel extends ScrollPanel {

        /**
         * A snapshot of getPanelWidgets taken when the panel is built, so a light mode change
         * needs a new panel, which the rebuild provides.
         */
        private final List<AbstractWidget> widgets = new ArrayList<>();
        /**
         * Parallel to widgets by index. Each entry is that widget's Y with no scroll applied.
         */
        private final List<Integer> baseYs = new ArrayList<>(); // initial Y before scroll
        /**
         * Set by a press on the scrollbar strip and cleared by a left-button release; while it is
         * set, drags scroll the panel.
         */
        private boolean dragScrolling;

        RulePanel(Minecraft client, int width, int height, int top, int left) {
            super(client, width, height, top, left);
            widgets.addAll(getPanelWidgets());
            for (AbstractWidget w : widgets) {
                baseYs.add(w.m_252907_());
            }
        }

        @Override
        public NarratableEntry.NarrationPriority m_142684_() {
            // The panel adds nothing to narration.
            return NarratableEntry.NarrationPriority.NONE;
        }

        @Override
        public void m_142291_(NarrationElementOutput output) {
        }

        @Override
        protected void drawBackground(GuiGraphics guiGraphics, Tesselator tess, float partialTick) {
            // No panel background
        }

        @Override
        protected int getContentHeight() {
            // Uses the unscrolled Y values, so the height does not change while scrolling.
            // Example: combined mode at width 400, the strict button's base Y is 300, so the
            // height is 300 + 20 + 5 = 325.
            int maxY = 0;
            for (int i = 0; i < widgets.size(); i++) {
                if (widgets.get(i).f_93624_) {
                    int bottom = baseYs.get(i) + widgets.get(i).m_93694_() + 5;
                    if (bottom > maxY) maxY = bottom;
                }
            }
            return maxY;
        }

        private void updateWidgetPositions() {
            // Moves each widget to its base Y minus the current scroll, truncated to whole pixels.
            int scroll = (int) scrollDistance;
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).m_253211_(baseYs.get(i) - scroll);
            }
        }

        private void refreshBaseYs() {
            baseYs.clear();
            for (AbstractWidget w : widgets) {
                baseYs.add(w.m_252907_());
            }
            updateWidgetPositions();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Clicks outside the panel return false, so the screen's superclass handler can still
            // see them.
            if (!m_5953_(mouseX, mouseY)) return false;
            // The scrollbar is treated as the 8 px strip at the panel's right edge.
            int barX = left + width - 8;
            boolean onScrollbar = scrollbarVisible() && mouseX >= barX && mouseX <= left + width
                    && mouseY >= top && mouseY < top + height;
            if (onScrollbar) {
                dragScrolling = true;
                return true;
            }
            // Positions are refreshed first so the hit test uses the current scroll offset.
            updateWidgetPositions();
            for (AbstractWidget w : widgets) {
                if (w.f_93624_ && w.f_93623_
                        && mouseX >= w.m_252754_() && mouseX < w.m_252754_() + w.m_5711_()
                        && mouseY >= w.m_252907_() && mouseY < w.m_252907_() + w.m_93694_()) {
                    // The first visible, active widget under the cursor wins. An EditBox gets
                    // focus and the click itself, so the cursor can be placed; buttons are simply
                    // pressed.
                    if (w instanceof EditBox eb) {
                        setScreenFocus(eb);
                        w.m_6375_(mouseX, mouseY, button);
                        return true;
                    } else if (w instanceof Button btn) {
                        btn.m_5691_();
                        return true;
                    } else if (w instanceof ImageButton ib) {
                        ib.m_5691_();
                        return true;
                    }
                }
            }
            // A click on an empty area clears focus but is still consumed.
            setScreenFocus(null);
            return true;
        }

        private boolean scrollbarVisible() {
            // Visible only when the content plus the border is taller than the panel.
            return getContentHeight() + border - height > 0;
        }

        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            // Only a left-button release ends a scrollbar drag.
            if (button == 0) dragScrolling = false;
            return super.m_6348_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (dragScrolling) {
                int contentH = getContentHeight();
                int maxScroll = Math.max(0, contentH - height);
                // Mouse movement is scaled to content scroll. Example: height 240, content 325:
                // the bar is max(32, min(240, 57600 / 325 = 177)) = 177 px, its travel is 63 px
                // and maxScroll is 85, so a 10 px drag scrolls about 13.5 px.
                int barHeight = Math.max(32, Math.min(height, (height * height) / contentH));
                int maxBarTravel = height - barHeight;
                if (maxBarTravel > 0) {
                    scrollDistance += (float) (dragY / maxBarTravel * maxScroll);
                    applyScrollLimits();
                    updateWidgetPositions();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            if (!m_5953_(mouseX, mouseY)) return false;
            // A positive delta reduces the scroll distance, moving the content back toward the
            // top.
            scrollDistance += -delta * getScrollAmount();
            applyScrollLimits();
            updateWidgetPositions();
            return true;
        }

        private void applyScrollLimits() {
            // Clamps the scroll between 0 and the content height minus the height less the border;
            // for content shorter than that, the maximum is 0 and the panel cannot scroll.
            int max = Math.max(0, getContentHeight() - (height - border));
            if (scrollDistance < 0) scrollDistance = 0;
            if (scrollDistance > max) scrollDistance = max;
        }

        @Override
        protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY,
                                 Tesselator tess, int mouseX, int mouseY) {
            // Positions are updated before any label is drawn, because drawLeftLabel reads each
            // widget's current Y.
            updateWidgetPositions();

            // Draw "Name:" label left of name field
            drawLeftLabel(guiGraphics, ruleNameField,
                    Component.m_237115_("gui.easy_mob_spawn_control.rule_name.label"));

            // Draw "Biomes:" label left of biome field
            drawLeftLabel(guiGraphics, biomeField,
                    Component.m_237115_("gui.easy_mob_spawn_control.biomes.label"));

            // Draw light labels
            if (separateLight) {
                drawLeftLabel(guiGraphics, minBlockLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.min_block_light.label"));
                drawLeftLabel(guiGraphics, maxBlockLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.max_block_light.label"));
                drawLeftLabel(guiGraphics, minSkyLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.min_sky_light.label"));
                drawLeftLabel(guiGraphics, maxSkyLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.max_sky_light.label"));
            } else {
                drawLeftLabel(guiGraphics, minLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.min_light.label"));
                drawLeftLabel(guiGraphics, maxLightField,
                        Component.m_237115_("gui.easy_mob_spawn_control.max_light.label"));
            }

            // Draw daytime labels
            drawLeftLabel(guiGraphics, dayFromField,
                    Component.m_237115_("gui.easy_mob_spawn_control.daytime_from.label"));
            drawLeftLabel(guiGraphics, dayToField,
                    Component.m_237115_("gui.easy_mob_spawn_control.daytime_to.label"));

            // Draw height labels
            drawLeftLabel(guiGraphics, heightMinField,
                    Component.m_237115_("easy_mob_spawn_control.height_min"));
            drawLeftLabel(guiGraphics, heightMaxField,
                    Component.m_237115_("easy_mob_spawn_control.height_max"));

            // Draw blocks labels
            drawLeftLabel(guiGraphics, blockField,
                    Component.m_237115_("gui.easy_mob_spawn_control.block_ids.label"));

            // Biome field hint
            if (biomeField.m_94155_().isEmpty()) {
                // An empty biome field shows the translated "any" placeholder, placed 5 px after
                // the (empty) text width, meaning no biome restriction.
                guiGraphics.m_280430_(f_96547_, Component.m_237115_("easy_mob_spawn_control.any"),
                        biomeField.m_252754_() + f_96547_.m_92895_(biomeField.m_94155_()) + 5,
                        biomeField.m_252907_() + 6, 0x808080);
            } else if (!biomeHint.isEmpty()) {
                // Otherwise the completion suffix is drawn in gray right after the typed text, so
                // it reads as a continuation.
                guiGraphics.m_280430_(f_96547_, Component.m_237113_(biomeHint),
                        biomeField.m_252754_() + f_96547_.m_92895_(biomeField.m_94155_()) + 5,
                        biomeField.m_252907_() + 6, 0x808080);
            }

            // Only visible widgets are drawn, which hides the fields of the inactive light mode.
            for (AbstractWidget w : widgets) {
                if (w.f_93624_) {
                    w.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                }
            }

            // Placeholder hints
            if (separateLight) {
                // Placeholders are drawn after the widgets so they appear on top of the empty
                // boxes.
                drawHintIfEmpty(guiGraphics, minBlockLightField, Component.m_237113_("0"));
                drawHintIfEmpty(guiGraphics, maxBlockLightField, Component.m_237113_("15"));
                drawHintIfEmpty(guiGraphics, minSkyLightField, Component.m_237113_("0"));
                drawHintIfEmpty(guiGraphics, maxSkyLightField, Component.m_237113_("15"));
            } else {
                drawHintIfEmpty(guiGraphics, minLightField, Component.m_237113_("0"));
                drawHintIfEmpty(guiGraphics, maxLightField, Component.m_237113_("15"));
            }
            drawHintIfEmpty(guiGraphics, dayFromField, Component.m_237113_("0"));
            drawHintIfEmpty(guiGraphics, dayToField, Component.m_237113_("24000"));
            drawHintIfEmpty(guiGraphics, heightMinField, Component.m_237113_(String.valueOf(-64)));
            drawHintIfEmpty(guiGraphics, heightMaxField, Component.m_237113_(String.valueOf(319)));
            drawHintIfEmpty(guiGraphics, blockField, Component.m_237115_("gui.easy_mob_spawn_control.block_ids.hint"));
        }
    }

    /**
     * Declared here but used like the other fields: created in m_7856_, placed by layoutWidgets,
     * and saved and restored across rebuilds through savedBlockIds.
     */
    private EditBox blockField;
    private ImageButton blockSelectButton;
}
