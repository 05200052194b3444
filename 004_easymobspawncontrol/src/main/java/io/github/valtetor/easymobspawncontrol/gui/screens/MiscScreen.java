/*
 * Edits four spawn-related numbers held in a settings object: a creature spawn check tick count, a
 * monster spawn interval, and sparse mob ranges for monsters and for creatures. Each number gets a
 * row with a slider, a text box and a revert button. The constructor reads the values from the
 * preview data's settings when given, otherwise from Storage, and normalizes them into the
 * selected* fields, which act as the one working copy. Slider callbacks and box listeners both
 * write those fields, push the value into the other widget, then refresh that row's revert button.
 * The back button writes the fields into the settings object, calls Storage.saveMisc only when
 * there is no preview data, and hands control to the parent screen.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;
import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.widget.ForgeSlider;

public class MiscScreen extends Screen {

    /**
     * Sliders cover a narrower span than the text boxes. A typed value above the slider maximum,
     * such as 1000 ticks, is kept in selectedTicks while the slider stays pinned at 400.
     */
    private static final int TICKS_SLIDER_MIN = 1;
    private static final int TICKS_SLIDER_MAX = 400;
    private static final int TICKS_FIELD_MIN = 1;
    private static final int TICKS_FIELD_MAX = 9999;
    /**
     * Four characters are enough for the field maximum of 9999.
     */
    private static final int TICKS_FIELD_MAX_LEN = 4;

    /**
     * Interval limits work in tenths. The slider stops at 5.0 while the box accepts up to 100.0,
     * and the five-character limit fits text such as "100.0".
     */
    private static final double MONSTER_INTERVAL_SLIDER_MIN = 0.1d;
    private static final double MONSTER_INTERVAL_SLIDER_MAX = 5.0d;
    private static final double MONSTER_INTERVAL_FIELD_MIN = 0.1d;
    private static final double MONSTER_INTERVAL_FIELD_MAX = 100.0d;
    private static final int MONSTER_INTERVAL_FIELD_MAX_LEN = 5;

    /**
     * The slider starts at -1, below the field minimum of 1, so its low end gives an off position.
     * Any slider value under 1 is stored as -1 and shown as an empty box.
     */
    private static final int SPARSE_SLIDER_MIN = -1;
    private static final int SPARSE_SLIDER_MAX = 512;
    private static final int SPARSE_FIELD_MIN = 1;
    private static final int SPARSE_FIELD_MAX = 512;
    private static final int SPARSE_FIELD_MAX_LEN = 3;

    /**
     * Vertical distance between the four rows. With a screen height of 240 the rows land at y 42,
     * 76, 110 and 144.
     */
    private static final int ROW_GAP = 34;

    private ForgeSlider creatureSpawnTicksSlider;
    private EditBox creatureSpawnTicksField;
    private ImageButton revertCreatureSpawnTicksButton;

    private ForgeSlider monsterSpawnIntervalSlider;
    private EditBox monsterSpawnIntervalField;
    private ImageButton revertMonsterSpawnIntervalButton;

    private ForgeSlider sparseMonstersSlider;
    private EditBox sparseMonstersField;
    private ImageButton revertSparseMonstersButton;

    private ForgeSlider sparseCreaturesSlider;
    private EditBox sparseCreaturesField;
    private ImageButton revertSparseCreaturesButton;

    /**
     * Working values shared by the sliders, text boxes, revert buttons and applyAndSave. They
     * reach the settings object only through applyAndSave.
     */
    private int selectedTicks;
    private double selectedMonsterInterval;
    private int selectedSparseMonsters;
    private int selectedSparseCreatures;

    /**
     * Defaults the revert buttons compare against and restore. applyAndSave stores ticks equal to
     * 400 and sparse ranges equal to -1 as -1, and the normalizers turn -1 back into these
     * defaults.
     */
    private final int defaultTicks = 400;
    private final double defaultMonsterInterval = 1.0d;
    private final int defaultSparseRange = -1;

    /**
     * May be null when built through the no-argument or one-argument-null path. The back button
     * passes it unchanged to Minecraft.m_91087_().m_91152_.
     */
    private final Screen parent;
    private final PreviewDataManager previewData;
    /**
     * Holds the very object previewData.misc refers to when preview data is given, so edits land
     * in that object.
     */
    private final Storage.MiscSettings misc;

    public MiscScreen() {
        this(null, null);
    }

    public MiscScreen(Screen parent) {
        this(parent, null);
    }

    /**
     * Each stored value passes through its normalizer, so the working fields start inside their
     * field ranges. For example, -1 ticks become 400 and a sparse value of 600 becomes 512.
     */
    public MiscScreen(Screen parent, PreviewDataManager previewData) {
        super(Component.m_237115_("gui.easy_mob_spawn_control.creature_spawn_check_ticks.title"));
        this.parent = parent;
        this.previewData = previewData;
        this.misc = previewData != null ? previewData.misc : Storage.getMiscSettings();
        this.selectedTicks = normalizeTicks(misc.creatureNaturalSpawnCheckTicks);
        this.selectedMonsterInterval = normalizeMonsterInterval(misc.monsterSpawnInterval);
        this.selectedSparseMonsters = normalizeSparseValue(misc.sparseMobRangeMonsters);
        this.selectedSparseCreatures = normalizeSparseValue(misc.sparseMobRangeCreatures);
    }

    /**
     * Maps -1 to the 400-tick default and clamps everything else to 1..9999, so 0 becomes 1 and
     * 12000 becomes 9999.
     */
    private static int normalizeTicks(int value) {
        if (value == -1) return 400;
        return Mth.m_14045_(value, TICKS_FIELD_MIN, TICKS_FIELD_MAX);
    }

    /**
     * NaN, infinities, zero and negatives all fall back to 1.0. Other values are clamped to
     * 0.1..100.0, so 0.05 becomes 0.1 and 250 becomes 100.0.
     */
    private static double normalizeMonsterInterval(double value) {
        if (!Double.isFinite(value) || value <= 0.0d) return 1.0d;
        return Mth.m_14008_(value, MONSTER_INTERVAL_FIELD_MIN, MONSTER_INTERVAL_FIELD_MAX);
    }

    /**
     * Keeps -1 as the off marker and clamps other values to 1..512, so 0 and -5 both become 1
     * rather than off.
     */
    private static int normalizeSparseValue(int value) {
        if (value == -1) return -1;
        return Mth.m_14045_(value, SPARSE_FIELD_MIN, SPARSE_FIELD_MAX);
    }

    /**
     * Rounds to one decimal place. 2.34 gives 23.4, rounds to 23, then 2.3. 0.25 gives 2.5, which
     * Math.round takes up to 3, then 0.3.
     */
    private static double roundToStep(double value) {
        return Math.round(value * 10.0d) / 10.0d;
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the user's locale, so the text
     * matches what the slider callback compares against and what the box listener parses.
     */
    private static String formatInterval(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Rows are placed from the screen centre: the first row starts 78 above the middle, and
        // the back button sits 30 below the fourth row.
        int centerX = this.f_96543_ / 2;
        int y1 = this.f_96544_ / 2 - 78;
        int y2 = y1 + ROW_GAP;
        int y3 = y2 + ROW_GAP;
        int y4 = y3 + ROW_GAP;

        // The starting position is the selected ticks clamped to 1..400, so a stored 1000 opens
        // with the slider at its end while the box shows 1000.
        this.creatureSpawnTicksSlider = new ForgeSlider(
                centerX - 100, y1,
                140, 20,
                Component.m_237115_("gui.easy_mob_spawn_control.creature_spawn_interval.label"),
                Component.m_237113_(String.valueOf(selectedTicks)),
                TICKS_SLIDER_MIN, TICKS_SLIDER_MAX,
                Mth.m_14045_(selectedTicks, TICKS_SLIDER_MIN, TICKS_SLIDER_MAX),
                1.0, 0, true) {
            @Override
            protected void m_5695_() {
                // The label is the slider value cast to int, which truncates, whereas the callback
                // below rounds.
                this.m_93666_(Component.m_237113_(String.valueOf((int) this.getValue())));
            }

            @Override
            protected void m_5697_() {
                // Rounds the slider position and clamps it to the slider range. It then writes
                // into the box only when the box text differs, so unchanged text is not rewritten.
                // The null check covers calls made before the box below is created.
                selectedTicks = Mth.m_14045_((int) Math.round(this.getValue()), TICKS_SLIDER_MIN, TICKS_SLIDER_MAX);
                if (creatureSpawnTicksField != null && !creatureSpawnTicksField.m_94155_().equals(String.valueOf(selectedTicks))) {
                    creatureSpawnTicksField.m_94144_(String.valueOf(selectedTicks));
                }
                updateRevertButton();
            }
        };
        m_142416_(creatureSpawnTicksSlider);

        // The box sits right of the slider: the slider spans centerX-100 to centerX+40, and the
        // box spans centerX+45 to centerX+100.
        creatureSpawnTicksField = new EditBox(this.f_96547_, centerX + 45, y1, 55, 20, Component.m_237113_("Ticks"));
        creatureSpawnTicksField.m_94199_(TICKS_FIELD_MAX_LEN);
        // The text is set before the listener is registered, so no listener is attached yet when
        // the box is first filled.
        creatureSpawnTicksField.m_94144_(String.valueOf(selectedTicks));
        creatureSpawnTicksField.m_94151_(text -> {
            // An empty box leaves selectedTicks unchanged, so clearing the box keeps the last
            // valid value.
            if (text.isBlank()) {
                updateRevertButton();
                return;
            }
            try {
                // Typed values are clamped to 1..9999 and stored, while unparsable text falls into
                // the catch and leaves the previous value. The slider moves only when its rounded
                // position differs from the value clamped to 1..400, so typing 1000 while it sits
                // at 400 leaves it alone.
                int value = Integer.parseInt(text);
                value = Mth.m_14045_(value, TICKS_FIELD_MIN, TICKS_FIELD_MAX);

                selectedTicks = value;

                int sliderValue = Mth.m_14045_(value, TICKS_SLIDER_MIN, TICKS_SLIDER_MAX);
                if ((int) Math.round(creatureSpawnTicksSlider.getValue()) != sliderValue) {
                    creatureSpawnTicksSlider.m_93611_(sliderValue);
                }
                updateRevertButton();
            } catch (NumberFormatException ignored) {
            }
        });
        m_142416_(creatureSpawnTicksField);

        // Placed 4 pixels right of the box's right edge at centerX+100.
        revertCreatureSpawnTicksButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                centerX + 104,
                y1,
                b -> revertTicks()
        );
        revertCreatureSpawnTicksButton.drawBackground = false;
        revertCreatureSpawnTicksButton.m_257544_(
                Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.revert_creature_spawn_check_ticks"))
        );
        m_142416_(revertCreatureSpawnTicksButton);

        // Same layout as the ticks row, with a 0.1 step and one decimal shown. The starting
        // position is clamped to 0.1..5.0.
        this.monsterSpawnIntervalSlider = new ForgeSlider(
                centerX - 100, y2,
                140, 20,
                Component.m_237115_("gui.easy_mob_spawn_control.monster_spawn_interval.label"),
                Component.m_237113_(formatInterval(selectedMonsterInterval)),
                MONSTER_INTERVAL_SLIDER_MIN, MONSTER_INTERVAL_SLIDER_MAX,
                Mth.m_14008_(selectedMonsterInterval, MONSTER_INTERVAL_SLIDER_MIN, MONSTER_INTERVAL_SLIDER_MAX),
                0.1, 1, true) {
            @Override
            protected void m_5695_() {
                this.m_93666_(Component.m_237113_(formatInterval(this.getValue())));
            }

            @Override
            protected void m_5697_() {
                // Slider positions are rounded to tenths before clamping, so 2.349 becomes 2.3 and
                // the box shows "2.3".
                selectedMonsterInterval = Mth.m_14008_(
                        roundToStep(this.getValue()),
                        MONSTER_INTERVAL_SLIDER_MIN,
                        MONSTER_INTERVAL_SLIDER_MAX
                );
                if (monsterSpawnIntervalField != null && !monsterSpawnIntervalField.m_94155_().equals(formatInterval(selectedMonsterInterval))) {
                    monsterSpawnIntervalField.m_94144_(formatInterval(selectedMonsterInterval));
                }
                updateMonsterRevertButton();
            }
        };
        m_142416_(monsterSpawnIntervalSlider);

        this.monsterSpawnIntervalField = new EditBox(this.f_96547_, centerX + 45, y2, 55, 20, Component.m_237113_("Interval"));
        this.monsterSpawnIntervalField.m_94199_(MONSTER_INTERVAL_FIELD_MAX_LEN);
        this.monsterSpawnIntervalField.m_94144_(formatInterval(selectedMonsterInterval));
        this.monsterSpawnIntervalField.m_94151_(text -> {
            if (text.isBlank()) {
                updateMonsterRevertButton();
                return;
            }
            try {
                // Commas are accepted as the decimal separator, so "1,5" parses as 1.5. Parsed
                // values are clamped to 0.1..100.0 but not rounded here; rounding to tenths
                // happens in applyAndSave.
                double value = Double.parseDouble(text.replace(',', '.'));
                value = Mth.m_14008_(value, MONSTER_INTERVAL_FIELD_MIN, MONSTER_INTERVAL_FIELD_MAX);

                selectedMonsterInterval = value;

                double sliderValue = Mth.m_14008_(value, MONSTER_INTERVAL_SLIDER_MIN, MONSTER_INTERVAL_SLIDER_MAX);
                // The 1e-6 tolerance keeps tiny floating-point differences in the slider value
                // from causing a needless move.
                if (Math.abs(monsterSpawnIntervalSlider.getValue() - sliderValue) > 1.0E-6) {
                    monsterSpawnIntervalSlider.m_93611_(sliderValue);
                }
                updateMonsterRevertButton();
            } catch (NumberFormatException ignored) {
            }
        });
        m_142416_(this.monsterSpawnIntervalField);

        revertMonsterSpawnIntervalButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                centerX + 104,
                y2,
                b -> revertMonsterInterval()
        );
        revertMonsterSpawnIntervalButton.drawBackground = false;
        revertMonsterSpawnIntervalButton.m_257544_(
                Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.revert_creature_spawn_check_ticks"))
        );
        m_142416_(revertMonsterSpawnIntervalButton);

        // The start position is the selected range, and -1 (off) puts the knob at the slider's low
        // end.
        this.sparseMonstersSlider = new ForgeSlider(
                centerX - 100, y3,
                140, 20,
                Component.m_237115_("gui.easy_mob_spawn_control.sparse_mob_range_monsters.label"),
                Component.m_237113_(String.valueOf(selectedSparseMonsters)),
                SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX,
                Mth.m_14045_(Math.max(selectedSparseMonsters, SPARSE_SLIDER_MIN), SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX),
                1.0, 0, true) {
            @Override
            protected void m_5695_() {
                this.m_93666_(Component.m_237113_(String.valueOf((int) this.getValue())));
            }

            @Override
            protected void m_5697_() {
                // Rounded positions below 1, that is -1 and 0, mean off. The working value becomes
                // -1 and the box is emptied, so dragging to 0 stores -1 and clears the box.
                int rounded = (int) Math.round(this.getValue());
                selectedSparseMonsters = rounded < SPARSE_FIELD_MIN ? -1 : Mth.m_14045_(rounded, SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX);
                String text = selectedSparseMonsters == -1 ? "" : String.valueOf(selectedSparseMonsters);
                if (sparseMonstersField != null && !sparseMonstersField.m_94155_().equals(text)) {
                    sparseMonstersField.m_94144_(text);
                }
                updateSparseMonstersRevertButton();
            }
        };
        m_142416_(sparseMonstersSlider);

        this.sparseMonstersField = new EditBox(this.f_96547_, centerX + 45, y3, 55, 20, Component.m_237113_("Range"));
        this.sparseMonstersField.m_94199_(SPARSE_FIELD_MAX_LEN);
        // An off value shows as an empty box rather than as "-1".
        this.sparseMonstersField.m_94144_(selectedSparseMonsters == -1 ? "" : String.valueOf(selectedSparseMonsters));
        this.sparseMonstersField.m_94151_(text -> {
            // Unlike the ticks box, clearing this box turns the range off by setting -1.
            if (text.isBlank()) {
                selectedSparseMonsters = -1;
                updateSparseMonstersRevertButton();
                return;
            }
            try {
                // Typed values clamp to 1..512, so "0" becomes 1 rather than off; only an empty
                // box selects off. The field and slider maxima match, so the slider can follow any
                // typed value.
                int value = Integer.parseInt(text);
                value = Mth.m_14045_(value, SPARSE_FIELD_MIN, SPARSE_FIELD_MAX);

                selectedSparseMonsters = value;

                int sliderValue = Mth.m_14045_(value, SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX);
                if ((int) Math.round(sparseMonstersSlider.getValue()) != sliderValue) {
                    sparseMonstersSlider.m_93611_(sliderValue);
                }
                updateSparseMonstersRevertButton();
            } catch (NumberFormatException ignored) {
            }
        });
        m_142416_(this.sparseMonstersField);

        revertSparseMonstersButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                centerX + 104,
                y3,
                b -> revertSparseMonsters()
        );
        revertSparseMonstersButton.drawBackground = false;
        revertSparseMonstersButton.m_257544_(
                Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.revert_creature_spawn_check_ticks"))
        );
        m_142416_(revertSparseMonstersButton);

        // Same row as the monster sparse range, but for creatures, with its own working value, box
        // and revert button.
        this.sparseCreaturesSlider = new ForgeSlider(
                centerX - 100, y4,
                140, 20,
                Component.m_237115_("gui.easy_mob_spawn_control.sparse_mob_range_creatures.label"),
                Component.m_237113_(String.valueOf(selectedSparseCreatures)),
                SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX,
                Mth.m_14045_(Math.max(selectedSparseCreatures, SPARSE_SLIDER_MIN), SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX),
                1.0, 0, true) {
            @Override
            protected void m_5695_() {
                this.m_93666_(Component.m_237113_(String.valueOf((int) this.getValue())));
            }

            @Override
            protected void m_5697_() {
                int rounded = (int) Math.round(this.getValue());
                // Same off rule as the monster row: rounded positions below 1 store -1 and empty
                // the box.
                selectedSparseCreatures = rounded < SPARSE_FIELD_MIN ? -1 : Mth.m_14045_(rounded, SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX);
                String text = selectedSparseCreatures == -1 ? "" : String.valueOf(selectedSparseCreatures);
                if (sparseCreaturesField != null && !sparseCreaturesField.m_94155_().equals(text)) {
                    sparseCreaturesField.m_94144_(text);
                }
                updateSparseCreaturesRevertButton();
            }
        };
        m_142416_(sparseCreaturesSlider);

        this.sparseCreaturesField = new EditBox(this.f_96547_, centerX + 45, y4, 55, 20, Component.m_237113_("Range"));
        this.sparseCreaturesField.m_94199_(SPARSE_FIELD_MAX_LEN);
        this.sparseCreaturesField.m_94144_(selectedSparseCreatures == -1 ? "" : String.valueOf(selectedSparseCreatures));
        this.sparseCreaturesField.m_94151_(text -> {
            // Empty text means off here too, matching the monster row.
            if (text.isBlank()) {
                selectedSparseCreatures = -1;
                updateSparseCreaturesRevertButton();
                return;
            }
            try {
                int value = Integer.parseInt(text);
                value = Mth.m_14045_(value, SPARSE_FIELD_MIN, SPARSE_FIELD_MAX);

                selectedSparseCreatures = value;

                int sliderValue = Mth.m_14045_(value, SPARSE_SLIDER_MIN, SPARSE_SLIDER_MAX);
                if ((int) Math.round(sparseCreaturesSlider.getValue()) != sliderValue) {
                    sparseCreaturesSlider.m_93611_(sliderValue);
                }
                updateSparseCreaturesRevertButton();
            } catch (NumberFormatException ignored) {
            }
        });
        m_142416_(this.sparseCreaturesField);

        revertSparseCreaturesButton = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/back.png"),
                centerX + 104,
                y4,
                b -> revertSparseCreatures()
        );
        revertSparseCreaturesButton.drawBackground = false;
        revertSparseCreaturesButton.m_257544_(
                Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.revert_creature_spawn_check_ticks"))
        );
        m_142416_(revertSparseCreaturesButton);

        // applyAndSave runs before the screen change so the working values reach the settings
        // object. With preview data they stay in that object and Storage.saveMisc is not called.
        m_142416_(NavButton.back(centerX - 50, y4 + 30, 100, 20, b -> {
            applyAndSave();
            Minecraft.m_91087_().m_91152_(parent);
        }));

        // Help icons are placed 22 pixels left of each slider, so the sliders must exist first.
        // The two sparse rows share one help text.
        addHelp(creatureSpawnTicksSlider, "easy_mob_spawn_control.tooltip.creatureIntervalHelp");
        addHelp(monsterSpawnIntervalSlider, "easy_mob_spawn_control.tooltip.monsterSpawnIntervalHelp");
        addHelp(sparseMonstersSlider, "easy_mob_spawn_control.tooltip.sparseMobRangeHelp");
        addHelp(sparseCreaturesSlider, "easy_mob_spawn_control.tooltip.sparseMobRangeHelp");

        // Revert states are set only after every widget exists, because each update method
        // dereferences its revert button.
        updateRevertButton();
        updateMonsterRevertButton();
        updateSparseMonstersRevertButton();
        updateSparseCreaturesRevertButton();
    }

    /**
     * The click action does nothing, so the icon's only effect is its tooltip.
     */
    private void addHelp(ForgeSlider anchor, String tooltipKey) {
        ImageButton help = new ImageButton(
                ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/help.png"),
                anchor.m_252754_() - 22,
                anchor.m_252907_(),
                b -> {
                }
        );
        help.m_257544_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)));
        help.drawBackground = false;
        m_142416_(help);
    }

    /**
     * f_93623_ follows whether the ticks differ from 400, while f_93624_ is set true on every call
     * regardless of the value.
     */
    private void updateRevertButton() {
        boolean changed = selectedTicks != defaultTicks;
        revertCreatureSpawnTicksButton.f_93623_ = changed;
        revertCreatureSpawnTicksButton.f_93624_ = true;
    }

    /**
     * Compares to 1.0 with a 1e-6 tolerance rather than exact equality, so 1.0000001 counts as
     * unchanged.
     */
    private void updateMonsterRevertButton() {
        boolean changed = Math.abs(selectedMonsterInterval - defaultMonsterInterval) > 1.0E-6;
        revertMonsterSpawnIntervalButton.f_93623_ = changed;
        revertMonsterSpawnIntervalButton.f_93624_ = true;
    }

    /**
     * Off (-1) counts as the default for both sparse rows.
     */
    private void updateSparseMonstersRevertButton() {
        boolean changed = selectedSparseMonsters != defaultSparseRange;
        revertSparseMonstersButton.f_93623_ = changed;
        revertSparseMonstersButton.f_93624_ = true;
    }

    private void updateSparseCreaturesRevertButton() {
        boolean changed = selectedSparseCreatures != defaultSparseRange;
        revertSparseCreaturesButton.f_93623_ = changed;
        revertSparseCreaturesButton.f_93624_ = true;
    }

    /**
     * Writes the slider and the box as well as the working value, so all three show 400, which is
     * also the slider's maximum.
     */
    private void revertTicks() {
        selectedTicks = defaultTicks;
        creatureSpawnTicksSlider.m_93611_(selectedTicks);
        creatureSpawnTicksField.m_94144_(String.valueOf(selectedTicks));
        updateRevertButton();
    }

    /**
     * Sets the slider to 1.0 and the box to "1.0" through formatInterval, so the box text matches
     * what the slider callback would write.
     */
    private void revertMonsterInterval() {
        selectedMonsterInterval = defaultMonsterInterval;
        monsterSpawnIntervalSlider.m_93611_(selectedMonsterInterval);
        monsterSpawnIntervalField.m_94144_(formatInterval(selectedMonsterInterval));
        updateMonsterRevertButton();
    }

    /**
     * Puts the slider at -1, its low end, and empties the box, the same display the off state gets
     * elsewhere.
     */
    private void revertSparseMonsters() {
        selectedSparseMonsters = defaultSparseRange;
        sparseMonstersSlider.m_93611_(defaultSparseRange);
        sparseMonstersField.m_94144_("");
        updateSparseMonstersRevertButton();
    }

    private void revertSparseCreatures() {
        selectedSparseCreatures = defaultSparseRange;
        sparseCreaturesSlider.m_93611_(defaultSparseRange);
        sparseCreaturesField.m_94144_("");
        updateSparseCreaturesRevertButton();
    }

    /**
     * Converts working values to stored form. Ticks equal to 400 and sparse ranges equal to -1 are
     * written as -1, and other values are clamped to their field ranges. The interval is rounded
     * to tenths and clamped, so a typed 2.37 is saved as 2.4.
     */
    private void applyAndSave() {
        misc.creatureNaturalSpawnCheckTicks = selectedTicks == defaultTicks ? -1 : Mth.m_14045_(selectedTicks, TICKS_FIELD_MIN, TICKS_FIELD_MAX);
        misc.monsterSpawnInterval = Mth.m_14008_(roundToStep(selectedMonsterInterval), MONSTER_INTERVAL_FIELD_MIN, MONSTER_INTERVAL_FIELD_MAX);
        misc.sparseMobRangeMonsters = selectedSparseMonsters == defaultSparseRange ? -1 : Mth.m_14045_(selectedSparseMonsters, SPARSE_FIELD_MIN, SPARSE_FIELD_MAX);
        misc.sparseMobRangeCreatures = selectedSparseCreatures == defaultSparseRange ? -1 : Mth.m_14045_(selectedSparseCreatures, SPARSE_FIELD_MIN, SPARSE_FIELD_MAX);

        // Only settings read from Storage are written back through Storage.saveMisc; with preview
        // data the changes stay in previewData.misc.
        if (previewData == null) Storage.saveMisc(misc);

        updateRevertButton();
        updateMonsterRevertButton();
        updateSparseMonstersRevertButton();
        updateSparseCreaturesRevertButton();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the title 30 pixels above the first slider and the
        // row labels. The superclass call comes last, so the widgets are drawn over the text.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, creatureSpawnTicksSlider.m_252907_() - 30, 0xFFFFFF);

        drawRowLabel(guiGraphics, Component.m_237115_("gui.easy_mob_spawn_control.creature_spawn_interval.label"), creatureSpawnTicksSlider.m_252907_());
        drawRowLabel(guiGraphics, Component.m_237115_("gui.easy_mob_spawn_control.monster_spawn_interval.label"), monsterSpawnIntervalSlider.m_252907_());
        drawRowLabel(guiGraphics, Component.m_237115_("gui.easy_mob_spawn_control.sparse_mob_range_monsters.label"), sparseMonstersSlider.m_252907_());
        drawRowLabel(guiGraphics, Component.m_237115_("gui.easy_mob_spawn_control.sparse_mob_range_creatures.label"), sparseCreaturesSlider.m_252907_());

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Labels line up with the sliders' left edge at centerX-100 and sit 13 pixels above each
     * slider's top.
     */
    private void drawRowLabel(GuiGraphics guiGraphics, Component label, int rowY) {
        guiGraphics.m_280614_(
                this.f_96547_,
                label,
                this.f_96543_ / 2 - 100,
                rowY - 13,
                0xFFFFFF,
                false
        );
    }
}
