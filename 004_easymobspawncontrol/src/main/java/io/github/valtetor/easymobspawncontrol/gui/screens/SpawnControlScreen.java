/*
 * Builds the mob spawn control screen and acts as the MobPanelHost that the per-mob panel calls
 * back into. Search text, sorting and view-mode changes flow through MobListManager into the list
 * widget. Choosing a mob updates selectedMob, the panel and the preview together. Sub-screens
 * receive the live collections held by the PreviewDataManager and write into them directly, and
 * Apply passes them to applyChanges before closing. Search text and selection are kept in fields,
 * so re-running init rebuilds the widgets in the same state.
 */
package io.github.valtetor.easymobspawncontrol.gui.screens;

import io.github.valtetor.easymobspawncontrol.Const;
import io.github.valtetor.easymobspawncontrol.Storage;
import io.github.valtetor.easymobspawncontrol.UpdateChecker;
import io.github.valtetor.easymobspawncontrol.gui.MobEntry;
import io.github.valtetor.easymobspawncontrol.gui.MobListManager;
import io.github.valtetor.easymobspawncontrol.gui.MobListWidget;
import io.github.valtetor.easymobspawncontrol.gui.PreviewDataManager;
import io.github.valtetor.easymobspawncontrol.gui.PreviewRenderer;
import io.github.valtetor.easymobspawncontrol.gui.ScreensUtil;
import io.github.valtetor.easymobspawncontrol.gui.mobpanel.DefaultMobPanelContent;
import io.github.valtetor.easymobspawncontrol.gui.mobpanel.MobPanel;
import io.github.valtetor.easymobspawncontrol.gui.mobpanel.MobPanelHost;
import io.github.valtetor.easymobspawncontrol.network.LootTableRequestPacket;
import io.github.valtetor.easymobspawncontrol.network.NetworkHandler;
import io.github.valtetor.easymobspawncontrol.network.RemoveEntitiesPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The main control screen: the mob list with search, view modes and sorting on the left, the mob
 * preview in the middle and the per-mob control panel on the right. Every edit stays in the
 * {@link PreviewDataManager} until Apply.
 */
@OnlyIn(Dist.CLIENT)
public class SpawnControlScreen extends Screen implements MobPanelHost {
    /**
     * Width of the right-hand mob panel, which is placed 10 pixels from the right edge.
     */
    private static final int PANEL_WIDTH = 200;

    private final PreviewDataManager previewData;
    /**
     * Passed to applyChanges on Apply and reported to the panel through fromPacket.
     */
    private final boolean fromPacket;
    private final MobListManager mobListManager;
    private final PreviewRenderer previewRenderer = new PreviewRenderer();

    private EditBox searchBox;
    private MobListWidget mobList;
    private MobPanel mobPanel;
    private Button viewModeButton;
    private Button sortingButton;

    /**
     * These survive re-initialisation, which builds new widgets. selectedMob stays null until a
     * mob is chosen.
     */
    private String searchText = "";
    private String selectedMob;

    public SpawnControlScreen(PreviewDataManager previewData, boolean fromPacket) {
        super(Component.m_237115_("screen.easy_mob_spawn_control.title"));
        this.previewData = previewData;
        this.fromPacket = fromPacket;
        this.mobListManager = new MobListManager(this, previewData);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        previewRenderer.initScaling();

        // ── Search ────────────────────────────────────────────────────────
        searchBox = new EditBox(this.f_96547_, 10, 10, 200, 20, Component.m_237115_("gui.easy_mob_spawn_control.search_placeholder"));
        // The text is restored before the responder is set, so restoring it does not trigger a
        // list refresh of its own.
        searchBox.m_94144_(searchText);
        searchBox.m_94151_(text -> {
            searchText = text;
            refreshMobList();
        });
        this.m_142416_(searchBox);

        // ── View mode and sorting ─────────────────────────────────────────
        viewModeButton = Button.m_253074_(Component.m_237115_(mobListManager.getViewMode().activeText), b -> {
            mobListManager.cycleViewMode();
            // A view mode change may also re-gather entries before the list is rebuilt.
            onViewModeChanged();
        }).m_252987_(10, 35, 130, 20).m_253136_();
        this.m_142416_(viewModeButton);

        sortingButton = Button.m_253074_(sortingLabel(), b -> {
            mobListManager.cycleSorting();
            // The button label is refreshed in place to show the new sorting.
            b.m_93666_(sortingLabel());
            refreshMobList();
        }).m_252987_(145, 35, 65, 20).m_253136_();
        this.m_142416_(sortingButton);

        // ── Mob list ──────────────────────────────────────────────────────
        mobList = new MobListWidget(this);
        this.m_142416_(mobList);
        // Fills the new widget right away from the current search text and sorting.
        refreshMobList();

        // ── Mob panel ─────────────────────────────────────────────────────
        mobPanel = new MobPanel(this, DefaultMobPanelContent::build);
        // The panel sits on the right from y 35 and stops 50 pixels above the bottom. On a 480 by
        // 270 screen it spans x 270 to 470 with a height of 185.
        mobPanel.updateBounds(this.f_96543_ - PANEL_WIDTH - 10, 35, PANEL_WIDTH, this.f_96544_ - 85);
        // Restores the previous selection to the panel and preview after re-initialisation.
        mobPanel.setMob(selectedMob);
        this.m_142416_(mobPanel);
        previewRenderer.updatePreviewEntity(selectedMob);

        // ── Bottom row ────────────────────────────────────────────────────
        int y = this.f_96544_ - 25;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.apply"), b -> {
            // Applies the preview edits, then closes to the game instead of returning to a parent
            // screen.
            previewData.applyChanges(fromPacket);
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(this.f_96543_ - 110, y, 100, 20).m_253136_());
        // Cancel closes without calling applyChanges.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ - 215, y, 100, 20).m_253136_());

        // Buttons run left to right; x grows by each button's width plus a 5-pixel gap.
        int x = 10;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.biome_spawns"),
                b -> Minecraft.m_91087_().m_91152_(new BiomeSpawnsScreen(this))).m_252987_(x, y, 80, 20).m_253136_());
        x += 85;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.spawn_rules"),
                b -> Minecraft.m_91087_().m_91152_(new SpawnRulesScreen(this))).m_252987_(x, y, 80, 20).m_253136_());
        x += 85;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.misc"),
                b -> Minecraft.m_91087_().m_91152_(new MiscScreen(this, previewData))).m_252987_(x, y, 50, 20).m_253136_());
        x += 55;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.reset"),
                b -> Minecraft.m_91087_().m_91152_(new ResetConfigScreen(this))).m_252987_(x, y, 50, 20).m_253136_());
        x += 55;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.easy_mob_spawn_control.cleanup"),
                b -> ScreensUtil.openCleanupScreen(this)).m_252987_(x, y, 60, 20).m_253136_());
        // The structure spawns button is added only when the feature flag is on.
        if (Const.STRUCTURE_SPAWN_FEATURE_ON) {
            x += 65;
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.easy_mob_spawn_control.structure_spawns"),
                    b -> Minecraft.m_91087_().m_91152_(new StructureSpawnsScreen(this))).m_252987_(x, y, 80, 20).m_253136_());
        }

        Button updateButton = UpdateChecker.createUpdateButton();
        // No button is added when the checker returns null.
        if (updateButton != null) this.m_142416_(updateButton);
    }

    private Component sortingLabel() {
        // The label key is built from the sorting constant's lower-cased name. Locale.ROOT keeps
        // the key the same whatever the user's language.
        return Component.m_237115_("gui.easy_mob_spawn_control.sort_" + mobListManager.getSorting().name().toLowerCase(java.util.Locale.ROOT));
    }

    private void onViewModeChanged() {
        viewModeButton.m_93666_(Component.m_237115_(mobListManager.getViewMode().activeText));
        // Only IN_WORLD and AROUND_ME re-gather their entries on entry; other modes are just
        // refreshed.
        if (mobListManager.getViewMode() == MobListManager.ViewMode.IN_WORLD) {
            mobListManager.updateInWorldEntries();
        } else if (mobListManager.getViewMode() == MobListManager.ViewMode.AROUND_ME) {
            mobListManager.updateAroundMeEntries();
        }
        refreshMobList();
    }

    /** Rebuilds the mob list from the current view mode, sorting and search text. */
    public void refreshMobList() {
        // Does nothing before the list widget has been created.
        if (mobList == null) return;
        List<MobEntry> entries = mobListManager.getSortedEntries(searchText);
        mobList.refresh(entries);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The title is drawn after the widgets, centred 10 pixels from the top, and the preview is
        // drawn last, on top of both.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        previewRenderer.render(graphics, mouseX, mouseY, this.f_96543_, this.f_96544_, selectedMob);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // When the preview consumes a scroll, its scale changes. That scale is saved at once, and
        // the scroll is not passed on to the widgets.
        if (previewRenderer.handleMouseScroll(mouseX, mouseY, delta, this.f_96543_, this.f_96544_)) {
            previewRenderer.savePreviewScale();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    // ── What the mob list and the other screens use ───────────────────────

    public PreviewDataManager getPreviewData() {
        return previewData;
    }

    public boolean isMobEdited(String mobId) {
        return previewData.isMobEdited(mobId);
    }

    public MobListManager getMobListManager() {
        return mobListManager;
    }

    public void selectMob(String mobId) {
        // Keeps the field, the panel and the preview on the same mob.
        this.selectedMob = mobId;
        mobPanel.setMob(mobId);
        previewRenderer.updatePreviewEntity(mobId);
    }

    public List<String> getMissingPreviewMobIds() {
        return previewData.getMissingPreviewMobIds();
    }

    public int removeMissingPreviewMobIds() {
        return previewData.removeMissingPreviewMobIds();
    }

    /**
     * These getters hand out the preview's own collections, not copies, so changes made through
     * them are edits awaiting Apply.
     */
    public Set<String> getPreviewDisabledVanillaDrops() {
        return previewData.disabledVanillaDrops;
    }

    public Map<String, Storage.SpawnRule> getPreviewSpawnRules() {
        return previewData.spawnRules;
    }

    public Map<String, Set<String>> getPreviewSpawnRuleAssignments() {
        return previewData.spawnRuleAssignments;
    }

    public void removeSpawnRule(String name) {
        previewData.removeSpawnRule(name);
    }

    public Map<String, Storage.BiomeSpawn> getPreviewBiomeSpawns() {
        return previewData.biomeSpawns;
    }

    public Map<String, Set<String>> getPreviewBiomeSpawnAssignments() {
        return previewData.biomeSpawnAssignments;
    }

    public void removeBiomeSpawn(String name) {
        previewData.removeBiomeSpawn(name);
    }

    public Map<String, Storage.StructureSpawn> getPreviewStructureSpawns() {
        return previewData.structureSpawns;
    }

    public Map<String, Set<String>> getPreviewStructureSpawnAssignments() {
        return previewData.structureSpawnAssignments;
    }

    public void removeStructureSpawn(String name) {
        previewData.removeStructureSpawn(name);
    }

    public Map<String, Set<String>> getPreviewBiomeBans() {
        return previewData.biomeBans;
    }

    public Map<String, Set<String>> getPreviewDimensionBans() {
        return previewData.dimBans;
    }

    public Map<MobSpawnType, Set<String>> getPreviewDisabledSpawnTypes() {
        return previewData.disabledSpawnTypes;
    }

    // ── MobPanelHost ──────────────────────────────────────────────────────

    @Override
    public PreviewDataManager previewData() {
        return previewData;
    }

    @Override
    public boolean fromPacket() {
        return fromPacket;
    }

    @Override
    public boolean inWorld() {
        // True only while a client level is loaded.
        return Minecraft.m_91087_().f_91073_ != null;
    }

    @Override
    public void refreshPanel() {
        // Refreshes the list as well as the panel, so the list reflects the change.
        if (mobPanel != null) mobPanel.refresh();
        refreshMobList();
    }

    private String mobName(String mobId) {
        // Falls back to the raw id when no entity type is registered under it.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(mobId));
        return type != null ? type.m_20676_().getString() : mobId;
    }

    @Override
    public void openDimensionBans(String spawnName) {
        // Ban screens receive both the id and the readable name from mobName.
        Minecraft.m_91087_().m_91152_(new DimensionBanSelectScreen(this, spawnName, mobName(spawnName)));
    }

    @Override
    public void openBiomeBans(String spawnName) {
        Minecraft.m_91087_().m_91152_(new BiomeBanSelectScreen(this, spawnName, mobName(spawnName)));
    }

    @Override
    public void openSpawnTypeDisable(String spawnName) {
        Minecraft.m_91087_().m_91152_(new SpawnTypeDisableSelectScreen(this, spawnName));
    }

    @Override
    public void openBiomeSpawns(String spawnName) {
        // The screen starts from the mob's current biome spawn names, or none, and writes its
        // selection back through assign.
        Minecraft.m_91087_().m_91152_(new BiomeSpawnsScreen(this, spawnName,
                previewData.biomeSpawnAssignments.getOrDefault(spawnName, Set.of()),
                selected -> assign(previewData.biomeSpawnAssignments, spawnName, selected)));
    }

    @Override
    public void openSpawnRules(String spawnName) {
        Minecraft.m_91087_().m_91152_(new SpawnRulesScreen(this, spawnName,
                previewData.spawnRuleAssignments.getOrDefault(spawnName, Set.of()),
                selected -> assign(previewData.spawnRuleAssignments, spawnName, selected)));
    }

    @Override
    public void openStructureSpawns(String spawnName) {
        Minecraft.m_91087_().m_91152_(new StructureSpawnsScreen(this, spawnName,
                previewData.structureSpawnAssignments.getOrDefault(spawnName, Set.of()),
                selected -> assign(previewData.structureSpawnAssignments, spawnName, selected)));
    }

    /**
     * An empty selection removes the mob's key instead of storing an empty set. Otherwise the
     * selection is copied into a new insertion-ordered set, so later changes to the caller's set
     * do not reach the map.
     */
    private static void assign(Map<String, Set<String>> assignments, String mobId, Set<String> selected) {
        if (selected.isEmpty()) {
            assignments.remove(mobId);
        } else {
            assignments.put(mobId, new LinkedHashSet<>(selected));
        }
    }

    @Override
    public void openAttributes(String spawnName) {
        // computeIfAbsent stores an empty map for the mob before the screen opens, so the screen
        // edits the preview in place. The entry remains even if nothing is changed.
        Minecraft.m_91087_().m_91152_(new MobAttributeScreen(this, spawnName,
                previewData.attributes.computeIfAbsent(spawnName, k -> new HashMap<>())));
    }

    @Override
    public void openEquipment(String spawnName) {
        Minecraft.m_91087_().m_91152_(new MobEquipmentScreen(this, spawnName,
                previewData.equipment.computeIfAbsent(spawnName, k -> new HashMap<>())));
    }

    @Override
    public void openDrops(String spawnName) {
        Minecraft.m_91087_().m_91152_(new MobDropScreen(this, spawnName,
                previewData.drops.computeIfAbsent(spawnName, k -> new ArrayList<>())));
        // The loot table request goes out only while connected to a server, after the drop screen
        // is already showing.
        if (Minecraft.m_91087_().m_91403_() != null) {
            NetworkHandler.INSTANCE.sendToServer(new LootTableRequestPacket(spawnName));
        }
    }

    @Override
    public void openDespawn(String spawnName) {
        // Despawn and mob cap screens receive the shared maps for every mob, not a per-mob entry.
        Minecraft.m_91087_().m_91152_(new DespawnScreen(this, spawnName, previewData.despawn));
    }

    @Override
    public void openMobCap(String spawnName) {
        Minecraft.m_91087_().m_91152_(new MobCapScreen(this, spawnName, previewData.customMobCaps, previewData.dimCustomMobCaps));
    }

    @Override
    public void removeMobFromWorld(String spawnName) {
        Minecraft mc = Minecraft.m_91087_();
        IntegratedServer server = mc.m_91092_();
        // With an integrated server present, the entities are removed directly on the server
        // thread; otherwise the server is asked by packet.
        if (server != null) {
            server.execute(() -> {
                for (ServerLevel level : server.m_129785_()) {
                    // Matches are collected first and discarded after the scan, so the level's
                    // entity collection is not changed while being iterated.
                    List<Entity> matching = new ArrayList<>();
                    for (Entity entity : level.m_142646_().m_142273_()) {
                        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                        // Players are never removed, even if their type id matched.
                        if (key != null && key.toString().equals(spawnName) && !(entity instanceof Player))
                            matching.add(entity);
                    }
                    for (Entity entity : matching) entity.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            });
        } else {
            // The packet carries a one-element list with just this mob id.
            NetworkHandler.INSTANCE.sendToServer(new RemoveEntitiesPacket(List.of(spawnName)));
        }
        // The in-world list entry is dropped at once, whether or not the server side has finished.
        mobListManager.removeInWorldEntry(spawnName);
    }
}
