/*
 * Edits the mob cap rule of one mob, either globally or for one dimension, on working copies of
 * the caller's two maps. The form state lives in enabled, percent, global and valueText.
 * loadFields fills these from the rule of the selected scope, and commitFields writes them back.
 * switchDimension runs commit, then the scope change, then load, and the Back button runs apply,
 * which copies the working maps over the caller's maps. The dimension list starts with three ids
 * and grows from the integrated server and from dimensions that already have rules;
 * setAvailableDimensions can replace it.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.MobCapStorage;
import io.github.valtetor.easymobspawncontrol.gui.HorizontalButtonScrollPanel;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;
import io.github.valtetor.easymobspawncontrol.network.DimensionsListRequest;
import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MobCapScreen extends Screen {
    @Nullable private final Screen parent;
    private final String mobId;
    private final Map<String, MobCapStorage.MobCapRule> targetAll;
    private final Map<String, Map<String, MobCapStorage.MobCapRule>> targetDims;
    private final Map<String, MobCapStorage.MobCapRule> workingAll = new HashMap<>();
    private final Map<String, Map<String, MobCapStorage.MobCapRule>> workingDims = new HashMap<>();
    private final List<LabelEntry> labels = new ArrayList<>();
    @Nullable private String currentDimension = null; // null => global
    private List<String> availableDimensions = new ArrayList<>(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
    private HorizontalButtonScrollPanel dimSelector;
    private int titleY;

    private boolean enabled;
    /**
     * Set when the selected dimension has no rule of its own and the form shows the global one
     * instead. commitFields uses it so that an unchanged global rule is not copied into the
     * dimension.
     */
    @Nullable private MobCapStorage.MobCapRule inheritedRule = null;
    private boolean percent;
    private boolean global;
    private String valueText;

    public MobCapScreen(@Nullable Screen parent, String mobId,
                        Map<String, MobCapStorage.MobCapRule> targetAll,
                        Map<String, Map<String, MobCapStorage.MobCapRule>> targetDims) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.mob_cap"));
        this.parent = parent;
        this.mobId = mobId;
        this.targetAll = targetAll;
        this.targetDims = targetDims;
        this.workingAll.putAll(targetAll);
        targetDims.forEach((dim, map) -> this.workingDims.put(dim, new HashMap<>(map)));

        // Gather available dimensions from client
        loadAvailableDimensions();
        // Runs in the constructor so the form fields hold values before m_7856_ reads enabled,
        // percent, global and valueText.
        loadFields();

        // Request dimension list from server
        if (Minecraft.m_91087_().m_91403_() != null) {
            NetworkHandler.INSTANCE.sendToServer(new DimensionsListRequest());
        }
    }

    private void loadAvailableDimensions() {
        Minecraft mc = Minecraft.m_91087_();
        // In singleplayer, read the dimensions from the integrated server
        if (mc.f_91073_ != null && mc.m_91091_()) {
            for (Level level : mc.m_91092_().m_129785_()) {
                String dimensionId = level.m_46472_().m_135782_().toString();
                if (!availableDimensions.contains(dimensionId)) {
                    availableDimensions.add(dimensionId);
                }
            }
        }
        // Always include dimensions in workingDims
        for (String dim : workingDims.keySet()) {
            if (!availableDimensions.contains(dim)) {
                availableDimensions.add(dim);
            }
        }
        // Sorted so the dimension buttons appear in alphabetical order.
        Collections.sort(availableDimensions);
    }

    public void setAvailableDimensions(List<String> dimensions) {
        // Replaces the list as given, with no merge with rule dimensions and no sort.
        this.availableDimensions = new ArrayList<>(dimensions);
        m_232761_();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        labels.clear();
        // A 260-wide column centred on the screen, with labels at left and controls from left plus
        // 105 to left plus 260.
        int left = f_96543_ / 2 - 130;
        int rowGap = 26;
        int y = f_96544_ / 2 - 72;
        titleY = f_96544_ / 2 - 96;

        Checkbox enabledBox = new Checkbox(left, y, 20, 20, Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_enabled"), enabled) {
            // Each toggle copies the box's state into enabled, so the value is kept in the field
            // rather than only in the widget.
            @Override public void m_5691_() { super.m_5691_(); MobCapScreen.this.enabled = m_93840_(); }
        };
        tooltip(enabledBox, "mob_cap_enabled");
        m_142416_(enabledBox);

        y += rowGap;
        addLabel(left, y, Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_mode"));
        Button percentButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_percent"),
                        b -> { percent = true; m_232761_(); })
                .m_252987_(left + 105, y, 75, 20).m_253136_();
        // Each pair of buttons works as a toggle: the button for the current choice is inactive.
        // When percent is true, the percent button is greyed out and exact is clickable.
        percentButton.f_93623_ = !percent;
        tooltip(percentButton, "mob_cap_percent");
        m_142416_(percentButton);
        Button exactButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_exact"),
                        b -> { percent = false; m_232761_(); })
                .m_252987_(left + 185, y, 75, 20).m_253136_();
        exactButton.f_93623_ = percent;
        tooltip(exactButton, "mob_cap_exact");
        m_142416_(exactButton);

        y += rowGap;
        addLabel(left, y, Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_value"));
        EditBox valueField = new EditBox(f_96547_, left + 105, y, 155, 20, Component.m_237119_());
        valueField.m_94144_(valueText == null ? "" : valueText);
        // Allows up to 7 digits, then an optional dot and up to 3 decimals. "1234.5" and "12."
        // pass, while "1.2345" and "-1" are rejected.
        valueField.m_94153_(text -> text.isEmpty() || text.matches("\\d{0,7}(\\.\\d{0,3})?"));
        // valueText follows every keystroke, so the typed text is kept in the field.
        valueField.m_94151_(text -> valueText = text);
        tooltip(valueField, "mob_cap_value");
        m_142416_(valueField);

        y += rowGap;
        addLabel(left, y, Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_scope"));
        Button localButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_local"),
                        b -> { global = false; m_232761_(); })
                .m_252987_(left + 105, y, 75, 20).m_253136_();
        localButton.f_93623_ = global;
        tooltip(localButton, "mob_cap_local");
        m_142416_(localButton);
        Button globalButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.mob_cap_global"),
                        b -> { global = true; m_232761_(); })
                .m_252987_(left + 185, y, 75, 20).m_253136_();
        globalButton.f_93623_ = !global;
        tooltip(globalButton, "mob_cap_global");
        m_142416_(globalButton);

        y += rowGap + 6;
        // Leaving through Back always applies the working copies before returning to the parent
        // screen.
        m_142416_(NavButton.back(f_96543_ / 2 - 50, y, 100, 20, b -> {
            apply();
            Minecraft.m_91087_().m_91152_(parent);
        }));

        buildDimensionSelector();
    }

    private void buildDimensionSelector() {
        dimSelector = new HorizontalButtonScrollPanel(this.f_96541_, f_96543_ - 20, 10, f_96544_ - 50);
        Button allButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.global"),
                        b -> switchDimension(null))
                .m_252780_(70).m_253136_();
        tooltip(allButton, "mob_cap_dimension");
        dimSelector.addButton(allButton);
        // The button for the selected scope is made inactive. When a dimension is selected, the
        // global button is re-enabled and that dimension's button is disabled.
        if (currentDimension == null) allButton.f_93623_ = false;

        for (String dim : availableDimensions) {
            Button dimButton = Button.m_253074_(Component.m_237113_(dim),
                            b -> switchDimension(dim))
                    .m_252780_(120).m_253136_();
            dimSelector.addButton(dimButton);
            if (currentDimension != null && currentDimension.equals(dim)) {
                allButton.f_93623_ = true;
                dimButton.f_93623_ = false;
            }
        }
        this.m_142416_(dimSelector);
    }

    private static void tooltip(AbstractWidget widget, String key) {
        widget.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip." + key)));
    }

    private void switchDimension(@Nullable String dimension) {
        // Commit must run before currentDimension changes, or the form would be saved under the
        // newly selected dimension.
        commitFields();
        currentDimension = dimension;
        loadFields();
        m_232761_();
    }

    private void loadFields() {
        MobCapStorage.MobCapRule rule;
        inheritedRule = null;
        if (currentDimension == null) {
            rule = workingAll.get(mobId);
        } else {
            Map<String, MobCapStorage.MobCapRule> map = workingDims.get(currentDimension);
            rule = map != null ? map.get(mobId) : null;
            if (rule == null) rule = inheritedRule = workingAll.get(mobId); // inherit global display
        }
        // With no rule found in either scope, the form shows MobCapRule.DEFAULT.
        if (rule == null) rule = MobCapStorage.MobCapRule.DEFAULT;
        enabled = rule.enabled();
        percent = rule.percent();
        global = rule.global();
        valueText = formatValue(rule.value());
    }

    private void commitFields() {
        double value = parseValue();
        // A disabled cap is saved as a removal, not as a rule. If a dimension's cap is unticked,
        // its own entry is removed, and on reload the dimension shows the global rule again.
        MobCapStorage.MobCapRule rule = enabled ? new MobCapStorage.MobCapRule(true, percent, value, global) : null;
        if (currentDimension == null) {
            if (rule != null) workingAll.put(mobId, rule);
            else workingAll.remove(mobId);
        } else {
            Map<String, MobCapStorage.MobCapRule> map = workingDims.computeIfAbsent(currentDimension, k -> new HashMap<>());
            if (rule == null) map.remove(mobId);
            else if (!rule.equals(inheritedRule)) map.put(mobId, rule);
            // Dimension maps left empty are dropped, so empty inner maps are not copied into
            // targetDims.
            if (map.isEmpty()) workingDims.remove(currentDimension);
        }
    }

    private void apply() {
        // The form for the current scope is committed first, so its edits are included in the
        // copy.
        commitFields();
        targetAll.clear();
        targetAll.putAll(workingAll);
        targetDims.clear();
        workingDims.forEach((dim, map) -> targetDims.put(dim, new HashMap<>(map)));
    }

    private double parseValue() {
        try {
            // Empty text throws and yields 1.0, and so does any other text that does not parse.
            return Double.parseDouble(valueText.trim());
        } catch (Exception e) {
            return 1.0;
        }
    }

    private static String formatValue(double value) {
        // Whole numbers lose the ".0": 5.0 shows as "5", while 2.5 stays "2.5".
        if (value == Math.rint(value)) return String.valueOf((long) value);
        return String.valueOf(value);
    }

    private void addLabel(int x, int y, Component text) {
        // Shifted down by 6 so the text lines up with the 20-high widget in the same row.
        labels.add(new LabelEntry(text, x, y + 6));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The title and labels are drawn after super, so they appear on top of the widgets.
        super.m_88315_(graphics, mouseX, mouseY, partial);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, titleY, 0xFFFFFF);
        for (LabelEntry label : labels) {
            graphics.m_280614_(f_96547_, label.text, label.x, label.y, 0xFFFFFF, false);
        }
    }

    private record LabelEntry(Component text, int x, int y) {}
}
