/*
 * Provides a form for creating or editing one named biome spawn entry in the preview map held by
 * SpawnControlScreen: its biome id list, mob category, weight and min/max group size. Widgets are
 * built in m_7856_ and, for an existing id, filled from the preview map; with a preset mob id, the
 * name and starting category come from that mob's type. Typed text is copied into the saved*
 * fields before m_232761_ calls its superclass and written back afterwards, and a biome list
 * chosen in BiomeSelectScreen waits in selectScreenBiomes until then. Saving validates the fields,
 * writes the entry under the typed name and hands control back to the parent screen.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.gui.ImageButton;
import io.github.valtetor.easymobspawncontrol.gui.NavButton;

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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** Edits a single BiomeSpawn entry. Can be opened with existing spawnId for editing, or null for new. */
public class BiomeSpawnEditScreen extends Screen {
    private final SpawnControlScreen spawnControlScreen;
    private final BiomeSpawnsScreen parent;
    /**
     * Also picks the screen title in the constructor: a non-null id gives the edit title, null
     * gives the new-spawn title.
     */
    private final String originalSpawnId; // null = new spawn
    @Nullable
    private final String presetMobId; // optional default mob ID when opening with a preset mob

    private EditBox spawnNameField;
    private EditBox biomeField;
    private EditBox weightField;
    private EditBox minField;
    private EditBox maxField;
    private Button categoryButton;
    private Button saveButton;
    private Button backButton;
    private Button deleteButton;

    /**
     * Sorted once in the constructor and only read afterwards by updateBiomeHint; it stays empty
     * when the client has no level loaded, so no completion hint ever appears.
     */
    private final java.util.List<String> allBiomeIds = new java.util.ArrayList<>();

    /**
     * Suffix drawn in grey after the biome text and appended on TAB; an empty string means there
     * is nothing to offer.
     */
    private String biomeHint = "";
    private String playerBiomeId = ""; // Текущий биом игрока
    /**
     * Comma-joined result from BiomeSelectScreen, kept until m_232761_ writes it into biomeField
     * and resets it to null.
     */
    private String selectScreenBiomes = null;

    private MobCategory selectedCategory;
    private MobCategory defaultCategory; // category the entry started with; a different selection is shown in red

    /**
     * Snapshot of the form taken by saveCurrentValues and reapplied by restoreFields, so typed
     * values survive m_232761_.
     */
    private String savedSpawnName = "";
    private String savedBiomeText = "";
    private String savedWeight = "";
    private String savedMin = "";
    private String savedMax = "";

    /**
     * These stay null until a category has been snapshotted; restoreFields treats null as "no
     * category chosen yet".
     */
    private MobCategory savedSelectedCategory = null;
    private MobCategory savedDefaultCategory = null;

    public BiomeSpawnEditScreen(SpawnControlScreen spawnControlScreen, BiomeSpawnsScreen parent, String groupId) {
        this(spawnControlScreen, parent, groupId, null);
    }

    public BiomeSpawnEditScreen(SpawnControlScreen spawnControlScreen, BiomeSpawnsScreen parent, String groupId, @Nullable String presetMobId) {
        super(groupId != null ? Component.m_237115_("screen.easy_mob_spawn_control.edit_biome_spawn") : Component.m_237115_("screen.easy_mob_spawn_control.new_biome_spawn"));
        this.spawnControlScreen = spawnControlScreen;
        this.parent = parent;
        this.originalSpawnId = groupId;
        this.presetMobId = presetMobId;
        // Must run before updateBiomeHint and before any typing, since hints are looked up in this
        // list.
        loadAllBiomeIds();
        updateBiomeHint("");

        // Use the player's current biome as the initial hint
        if (Minecraft.m_91087_().f_91073_ != null) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                // The biome holder for the player's block position is read; when it has a key,
                // that key's location string becomes playerBiomeId, otherwise the id is left
                // empty.
                var biomeHolder = player.m_9236_().m_204166_(player.m_20183_());
                var biomeKey = biomeHolder.m_203543_();
                if (biomeKey.isPresent()) {
                    playerBiomeId = biomeKey.get().m_135782_().toString();
                } else {
                    playerBiomeId = "";
                }
            }

            biomeHint = playerBiomeId;
        }
    }

    private void loadAllBiomeIds() {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        var registry = Minecraft.m_91087_().f_91073_.m_9598_().m_175515_(Registries.f_256952_);
        allBiomeIds.addAll(registry.m_6566_().stream()
                .map(ResourceLocation::toString)
                .sorted()
                .collect(Collectors.toList()));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Widgets form one 150-px column centred on the screen, starting at y 35 with rows 30 px
        // apart.
        int x = f_96543_ / 2 - 75;
        int y = 35;
        int w = 150;
        int gap = 30;

        // Spawn name field
        spawnNameField = new EditBox(f_96547_, x, y, w, 20, Component.m_237119_());
        // The filter rejects any edit whose result contains a character outside lowercase letters,
        // digits and the listed punctuation; an empty string is always accepted so the field can
        // be cleared.
        spawnNameField.m_94153_(s -> s.isEmpty() || s.matches("[a-z0-9_:,.#*/\\-]+"));
        spawnNameField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.name_id_field")));
        spawnNameField.m_94199_(128);
        m_142416_(spawnNameField);

        // Biome IDs
        biomeField = new EditBox(f_96547_, x, y + gap, w, 20, Component.m_237119_());
        biomeField.m_94153_(s -> {
            // Unlike the name field, ';' is also accepted here; each accepted edit recomputes the
            // hint from the whole lowercased field text.
            boolean allow = s.isEmpty() || s.matches("[a-z0-9_:,.#*/;\\-]+");
            if (allow) {
                String input = s.toLowerCase(Locale.ROOT);
                updateBiomeHint(input);
            }

            return allow;
        });

        biomeField.m_94199_(Integer.MAX_VALUE);

        biomeField.m_257544_(Tooltip.m_257550_(Component.m_237115_("easy_mob_spawn_control.tooltip.biome_field")));
        m_142416_(biomeField);

        // Placed 3 px right of the biome field; the selector is seeded with the currently typed
        // ids, and its callback stores the choice both as pending text and in savedBiomeText
        // before returning this screen.
        m_142416_(new ImageButton(ResourceLocation.fromNamespaceAndPath("easy_mob_spawn_control", "textures/select.png"), biomeField.m_252754_() + biomeField.m_5711_()  + 3, biomeField.m_252907_(),
                b -> Minecraft.m_91087_().m_91152_(new BiomeSelectScreen(this, Integer.MAX_VALUE, parseBiomeList(biomeField.m_94155_()), l -> {
                    selectScreenBiomes = String.join(",", l);
                    savedBiomeText = selectScreenBiomes;
                    return this; })
                )));

        // Weight
        weightField = new EditBox(f_96547_, x, y + gap * 2, w, 20, Component.m_237119_());
        weightField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        weightField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.spawn_weight_tip")));
        // With at most 4 digits the weight tops out at 9999, and min and max at 999 with their
        // 3-digit limit, so Integer.parseInt in save cannot overflow.
        weightField.m_94199_(4); // Лимит 4 символа для веса
        m_142416_(weightField);

        // Min count
        minField = new EditBox(f_96547_, x, y + gap * 3, w, 20, Component.m_237119_());
        minField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        minField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.biome_spawn_min")));
        minField.m_94199_(3);
        m_142416_(minField);

        // Max count
        maxField = new EditBox(f_96547_, x, y + gap * 4, w, 20, Component.m_237119_());
        maxField.m_94153_(s -> s.isEmpty() || s.matches("\\d+"));
        maxField.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.easy_mob_spawn_control.tooltip.biome_spawn_min")));
        maxField.m_94199_(3);
        m_142416_(maxField);

        // Category button
        categoryButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.category"), btn -> {
            toggleCategory();
        }).m_252987_(x, y + gap * 5, w, 20).m_253136_();
        m_142416_(categoryButton);

        // Save button
        saveButton = NavButton.checkmark(x, y + gap * 6 + 5, w, 20, "gui.easy_mob_spawn_control.save", b -> save());
        m_142416_(saveButton);

        // Delete button (active only when editing existing)
        deleteButton = Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.delete"), b -> deleteGroup())
                .m_252987_(x, y + gap * 6 + 30, w, 20).m_253136_();
        m_142416_(deleteButton);

        // In the stacked layout the delete button spans y 245 to 265 (35 + 30 * 6 + 30, plus 20
        // high), so on shorter screens save and delete move to the bottom-right corner, 50 and 25
        // px above the bottom edge.
        if (f_96544_ < 265) {
            saveButton.m_264152_(f_96543_ - saveButton.m_5711_() - 5, f_96544_ - 50);
            deleteButton.m_264152_(f_96543_ - deleteButton.m_5711_() - 5, f_96544_ - 25);
        }

        // Back button
        backButton = NavButton.back(10, f_96544_ - 25, 90, 20, b -> Minecraft.m_91087_().m_91152_(parent));
        m_142416_(backButton);

        // If editing existing, populate fields
        if (originalSpawnId != null && spawnControlScreen.getPreviewBiomeSpawns().containsKey(originalSpawnId)) {
            Storage.BiomeSpawn spawn = spawnControlScreen.getPreviewBiomeSpawns().get(originalSpawnId);
            fillFromGroup(originalSpawnId, spawn);

            // With a preset mob, the default becomes the mob's own category while the selection
            // keeps the stored one, so refreshCategoryButton shows red when the stored entry
            // disagrees with the mob.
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
                // populate with preset mob id and infer default category
                spawnNameField.m_94144_(presetMobId);
                try {
                    // A malformed preset id can make ResourceLocation.parse throw; that case and
                    // an unregistered id both fall back to CREATURE.
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(presetMobId));
                    if (type != null) selectedCategory = type.m_20674_();
                    else selectedCategory = MobCategory.CREATURE;
                } catch (Exception ignored) {
                    selectedCategory = MobCategory.CREATURE;
                }
                defaultCategory = selectedCategory;
                refreshCategoryButton();
            } else {
                resetCategory();
            }
        }

        if (originalSpawnId == null) {
            deleteButton.f_93623_ = false; // Disable delete if new spawn
        }
    }

    @Override
    protected void m_232761_() {
        saveCurrentValues();
        super.m_232761_();
        restoreFields();
        if (originalSpawnId == null) {
            deleteButton.f_93623_ = false; // Disable delete if new spawn
        }

        if (selectScreenBiomes != null) {
            biomeField.m_94144_(selectScreenBiomes);
            selectScreenBiomes = null;
            savedBiomeText = biomeField.m_94155_();
        }

        refreshCategoryButton();
    }

    /**
     * Each field is copied only when its widget exists, and a null category never overwrites an
     * earlier snapshot.
     */
    private void saveCurrentValues() {
        if (spawnNameField != null) savedSpawnName = spawnNameField.m_94155_();
        if (biomeField != null) savedBiomeText = biomeField.m_94155_();
        if (weightField != null) savedWeight = weightField.m_94155_();
        if (minField != null) savedMin = minField.m_94155_();
        if (maxField != null) savedMax = maxField.m_94155_();
        if (selectedCategory != null) savedSelectedCategory = selectedCategory;
        if (defaultCategory != null) savedDefaultCategory = defaultCategory;
    }

    private void restoreFields() {
        // Clearing first means any field with an empty snapshot ends up blank instead of keeping
        // stale text.
        clearFields();
        spawnNameField.m_94144_(savedSpawnName);
        biomeField.m_94144_(savedBiomeText);
        weightField.m_94144_(savedWeight);
        minField.m_94144_(savedMin);
        maxField.m_94144_(savedMax);
        if (savedSelectedCategory != null) selectedCategory = savedSelectedCategory;
        if (savedDefaultCategory != null) defaultCategory = savedDefaultCategory;

        // If opened with a preset mob and no category has been chosen yet (savedSelected* are null)
        if (presetMobId != null && originalSpawnId == null && savedSelectedCategory == null && selectedCategory == null) {
            spawnNameField.m_94144_(presetMobId);
            try {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(presetMobId));
                if (type != null) selectedCategory = type.m_20674_();
                else selectedCategory = MobCategory.CREATURE;
            } catch (Exception ignored) {
                selectedCategory = MobCategory.CREATURE;
            }
            defaultCategory = selectedCategory;
        }

        refreshCategoryButton();
    }

    private void fillFromGroup(String groupId, Storage.BiomeSpawn spawn) {
        spawnNameField.m_94144_(groupId);
        // Stored ids are sorted and comma-joined; a null or empty set leaves the field blank,
        // which the renderer shows as the "any" placeholder.
        String ids = (spawn.biomeIds == null || spawn.biomeIds.isEmpty())
                ? "" : spawn.biomeIds.stream().sorted().collect(Collectors.joining(","));
        biomeField.m_94144_(ids);
        weightField.m_94144_(String.valueOf(spawn.weight));
        minField.m_94144_(String.valueOf(spawn.minCount));
        maxField.m_94144_(String.valueOf(spawn.maxCount));
        selectedCategory = spawn.getCategory();
        defaultCategory = spawn.getCategory();
        refreshCategoryButton();
    }

    private void clearFields() {
        spawnNameField.m_94144_("");
        biomeField.m_94144_("");
        weightField.m_94144_("");
        minField.m_94144_("");
        maxField.m_94144_("");
    }

    /**
     * Finds the first id in sorted order whose lowercase form starts with the text and keeps only
     * the untyped tail: "minecraft:pl" against "minecraft:plains" gives "ains"; no match or empty
     * text gives an empty hint.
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

        biomeHint = matches.isEmpty() ? "" : matches.get(0).substring(text.length());
    }

    /**
     * Fills only missing values: CREATURE when nothing is selected, then the selection as default,
     * so an entry loaded by fillFromGroup keeps its category.
     */
    private void resetCategory() {
        if (selectedCategory == null) selectedCategory = MobCategory.CREATURE;
        if (defaultCategory == null) defaultCategory = selectedCategory;
        refreshCategoryButton();
    }

    private void refreshCategoryButton() {
        if (categoryButton == null || selectedCategory == null) return;
        ChatFormatting formatting = ChatFormatting.WHITE;
        if (presetMobId != null) {
            // For presets, color red when user changed category
            if (defaultCategory == null) {
                formatting = ChatFormatting.WHITE;
            } else {
                // Red marks a preset entry whose selected category differs from the starting one;
                // without a preset the label is always white.
                formatting = (selectedCategory != defaultCategory) ? ChatFormatting.RED : ChatFormatting.WHITE;
            }
        } else {
            // For non-presets always white
            formatting = ChatFormatting.WHITE;
        }

        categoryButton.m_93666_(Component.m_237113_(selectedCategory.m_21607_()).m_130940_(formatting));
    }

    private void toggleCategory() {
        MobCategory[] categories = MobCategory.values();
        // If the current category is null or not found, idx stays 0 and the next press selects the
        // second category; the modulo wraps the last category back to the first.
        int idx = 0;
        for (int i = 0; i < categories.length; i++) {
            if (categories[i] == selectedCategory) {
                idx = i;
                break;
            }
        }
        selectedCategory = categories[(idx + 1) % categories.length];
        refreshCategoryButton();
    }

    private void save() {
        String groupId = spawnNameField.m_94155_().trim();
        String biomeText = biomeField.m_94155_().trim();
        String weightStr = weightField.m_94155_().trim();
        String minStr = minField.m_94155_().trim();
        String maxStr = maxField.m_94155_().trim();

        // Name, weight, min and max are required; the biome text may be empty, which saves an
        // empty id set.
        if (groupId.isEmpty() || weightStr.isEmpty() || minStr.isEmpty() || maxStr.isEmpty()) {
            return;
        }

        try {
            Set<String> biomeIds = parseBiomeList(biomeText);
            int weight = Integer.parseInt(weightStr);
            int minCount = Integer.parseInt(minStr);
            int maxCount = Integer.parseInt(maxStr);

            // Invalid numbers return silently and leave the screen open; for example min 4 with
            // max 2 is rejected, while min 0 with max 0 is accepted.
            if (weight <= 0 || minCount < 0 || maxCount < minCount) {
                return;
            }

            if (selectedCategory == null) {
                return;
            }

            var spawn = new Storage.BiomeSpawn(
                    biomeIds,
                    selectedCategory,
                    weight,
                    minCount,
                    maxCount
            );

            String finalId = groupId;

            // if name changed, remove old entry and update assignments
            if (originalSpawnId != null && !originalSpawnId.equals(finalId)) {
                spawnControlScreen.getPreviewBiomeSpawns().remove(originalSpawnId);
                for (Set<String> set : spawnControlScreen.getPreviewBiomeSpawnAssignments().values()) {
                    if (set.remove(originalSpawnId)) set.add(finalId);
                }
            }

            // put overwrites, so saving under a name that already exists replaces that entry.
            spawnControlScreen.getPreviewBiomeSpawns().put(finalId, spawn);

            // The parent is shown before afterEdit is called on it with the saved id.
            Minecraft.m_91087_().m_91152_(parent);
            if (parent != null) parent.afterEdit(finalId);
        } catch (Exception e) {
            // invalid input is ignored and the screen stays open
        }
    }

    private void deleteGroup() {
        // Does nothing for a new entry; removal itself is delegated to SpawnControlScreen.
        if (originalSpawnId == null) return;
        spawnControlScreen.removeBiomeSpawn(originalSpawnId);
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Splits only on commas, trims each part and drops empty ones; the LinkedHashSet keeps
     * first-seen order and removes duplicates, so "a, b,,a" yields [a, b].
     */
    private Set<String> parseBiomeList(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : text.split(",")) {
            String s = part.trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    // ------------- Input & Rendering

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Accept autofill with TAB
        if (keyCode == GLFW.GLFW_KEY_TAB && biomeField.m_93696_() && !biomeHint.isEmpty()) {
            biomeField.m_94144_(biomeField.m_94155_() + biomeHint);
            biomeHint = "";
            updateBiomeHint(biomeField.m_94155_().toLowerCase(Locale.ROOT));
            
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);

        // A blank field shows a grey "any" placeholder; otherwise the grey hint is drawn 5 px past
        // the end of the typed text.
        if (biomeField.m_94155_().isBlank()) {
            Component anyText = Component.m_237115_("easy_mob_spawn_control.any");
            graphics.m_280430_(f_96547_, anyText,
                    biomeField.m_252754_() + f_96547_.m_92895_(biomeField.m_94155_()) + 5,
                    biomeField.m_252907_() + 6, 0x808080);
        } else if (!biomeHint.isEmpty()) {
            graphics.m_280430_(f_96547_, Component.m_237113_(biomeHint),
                    biomeField.m_252754_() + f_96547_.m_92895_(biomeField.m_94155_()) + 5,
                    biomeField.m_252907_() + 6, 0x808080);
        }

        // Labels
        drawLeftLabel(graphics, spawnNameField, Component.m_237115_("gui.easy_mob_spawn_control.spawn_name"));
        drawLeftLabel(graphics, biomeField, Component.m_237115_("gui.easy_mob_spawn_control.biome_id"));
        drawLeftLabel(graphics, weightField, Component.m_237115_("gui.easy_mob_spawn_control.weight"));
        drawLeftLabel(graphics, minField, Component.m_237115_("gui.easy_mob_spawn_control.min_count"));
        drawLeftLabel(graphics, maxField, Component.m_237115_("gui.easy_mob_spawn_control.max_count"));
        drawLeftLabel(graphics, categoryButton, Component.m_237115_("gui.easy_mob_spawn_control.category"));

        // Called last so widgets are drawn over the background, title and labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawLeftLabel(GuiGraphics graphics, AbstractWidget field, Component text) {
        // Right-aligns the label 8 px left of the widget and lowers it 6 px to sit inside the
        // 20-px-high row.
        int labelX = field.m_252754_() - 8 - f_96547_.m_92852_(text);
        int labelY = field.m_252907_() + 6;
        graphics.m_280430_(f_96547_, text, labelX, labelY, 0xFFFFFF);
    }
}
