/*
 * Waypoint manager screen with a group list on the left, the filtered waypoint list in the middle,
 * and a tabbed right panel. The right panel shows a map component, a waypoint's details or editor,
 * settings, paged audit logs, or tabs registered through CysaVioAPI. Most actions first change
 * state fields (selection, active tab, editing flags, overlay flags). They then call updateFilters
 * to rebuild filteredWaypoints and updateWidgets to bring each widget's visibility, enabled state
 * and position in line. Input handlers offer each event to the active tab's component first.
 * Player waypoints go straight into ClientWaypointStore; server waypoints, groups, teleport and
 * sharing are sent as string-tagged packets.
 */
package com.cysavio.compass.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.cysavio.compass.client.hud.CompassOverlay;
import com.cysavio.compass.client.store.ClientWaypointStore;
import com.cysavio.compass.client.texture.CustomIconLoader;
import com.cysavio.compass.config.ModConfig;
import com.cysavio.compass.db.DatabaseManager;
import com.cysavio.compass.model.Waypoint;
import com.cysavio.compass.network.ModPackets;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * adminMode is fixed for the screen's lifetime and switches the whole screen between managing
 * server waypoints and server groups (true) and the player's own (false). It drives list
 * filtering, which editor fields appear, and whether group changes become packets or local store
 * calls.
 */
public class WaypointListScreen extends Screen {

    /**
     * Fixed x bounds of the left and middle panels in screen pixels. The right panel starts at
     * RIGHT_PANEL_X1 and runs to 10 px from the right edge, so only the right panel's width
     * follows the window size.
     */
    private static final int LEFT_PANEL_X1 = 10, LEFT_PANEL_X2 = 110;
    private static final int MID_PANEL_X1 = 115, MID_PANEL_X2 = 375;
    private static final int RIGHT_PANEL_X1 = 380;
    /**
     * Top edge shared by all three panels. The group rows start at PANEL_TOP + 32 and the waypoint
     * rows at PANEL_TOP + 20, and the click handler reuses those offsets, so drawing and hit
     * testing must change together.
     */
    private static final int PANEL_TOP = 30;

    /**
     * Rebuilt by updateFilters. Rendering and the click handler both index it from
     * waypointScrollIndex, which is how a click lands on the same row that was drawn.
     */
    private List<Waypoint> filteredWaypoints = new ArrayList<>();
    /**
     * "All" turns the group filter off. "All" and "Uncategorized" are the two names the delete
     * button and openGroupDelete refuse to act on.
     */
    private String selectedGroup = "All";
    private Waypoint selectedWaypoint = null;
    /**
     * Index of the first waypoint row drawn. It is clamped to the range 0 to size minus visible
     * rows in updateFilters, in every frame and in the scroll handler.
     */
    private int waypointScrollIndex = 0;
    private int groupScrollIndex = 0;
    /**
     * When non-null, the widget-building method finishes by opening the create editor filled from
     * this waypoint.
     */
    private final Waypoint prefilledWaypoint;

    private EditBox searchBox;
    private String searchQuery = "";
    /**
     * Cycled 0 to 3 by toggleSort: 0 is name ascending, 1 is name descending ignoring case, 2 is
     * nearest first and 3 is farthest first. Any other value leaves the filtered list in store
     * order.
     */
    private int activeSortMode = 0;

    private EditBox groupSearchBox;
    private String groupSearchQuery = "";

    /**
     * Each entry point sets one of these flags and clears the other, and cancelling, saving or
     * leaving tabs 1 and 2 clears both. When both are false, the Basics and Appearance tabs show
     * read-only views of selectedWaypoint.
     */
    private boolean isEditing = false, isCreating = false;
    /**
     * Whether the waypoint in the editor is a server waypoint. It is copied from the waypoint when
     * editing and from adminMode when creating. On save it selects the packet path or the local
     * store, and it decides whether the undiscovered icon and tag fields take effect.
     */
    private boolean isServerType = false;
    private int activeTab = 0; // 0: Map, 1: Basics, 2: Appearance, 3: General Settings, 4: Audit Log Tab, 5: Server Settings Tab, 6+: Custom Tabs

    /**
     * Group chosen in the editor. cycleSelectedGroup steps it through the known groups, and
     * saveEditorChanges turns "All", or a server group on a player waypoint, into "Uncategorized".
     */
    private String editingGroup = "Uncategorized";

    private EditBox nameEdit, subtitleEdit, descriptionEdit, noteEdit, xEdit, yEdit, zEdit, discoveryRadiusEdit;
    private EditBox tagEdit;
    /**
     * discoverable also controls whether the radius field is visible. Both flags are flipped by
     * their buttons and written into the saved waypoint.
     */
    private boolean discoverable = false, showInWorld = true;
    private boolean showIconPicker = false;
    /**
     * Decides which icon field selectIcon writes and which icon the picker outlines as selected.
     */
    private boolean pickingDiscoveredIcon = true;
    /**
     * Index of the first list entry shown in the picker, not a row number. Every assignment is
     * either 0 or a row count times 7, which keeps it aligned to the seven-column grid.
     */
    private int iconPickerScroll = 0;
    private static final int ICON_COLS = 5;
    /**
     * Each picker slot is 28 px square, and the icon drawn inside it is 22 px, which leaves an
     * offset of (28 - 22) / 2 = 3 px on each side.
     */
    private static final int ICON_SLOT = 28;
    private static final int ICON_BLIT = 22;
    private static final int ICON_PAD = 2;
    private static final int PICKER_ROWS = 5;

    /**
     * Colour channels in the range 0 to 1. They are packed into 0xRRGGBB with (int)(c * 255) &
     * 0xFF, so 1.0 becomes 0xFF and 0.5 becomes 127 (0x7F).
     */
    private float colorR = 1f, colorG = 1f, colorB = 1f;
    /**
     * Set when a slider band is clicked, so later drag events keep updating that channel even when
     * the pointer leaves the band. They are cleared on a left-button release.
     */
    private boolean draggingR, draggingG, draggingB;
    /**
     * Y of the red slider band. It is written by renderAppearanceTab on each frame and read by the
     * click handler, so the slider hit test follows the last drawn layout.
     */
    private int sliderY;

    /**
     * Filled once in the constructor. updateIconPickerFilters filters it into filteredIconsList
     * without changing it.
     */
    private final List<String> availableIcons = new ArrayList<>();

    private Button teleportBtn, editBtn, removeBtn, saveBtn, cancelBtn, repositionBtn, addWaypointBtn;
    private Button toggleDiscoverableBtn, toggleInWorldBtn, pickDiscoveredIconBtn, pickUndiscoveredIconBtn;
    private Button sortBtn;
    private TabButton settingsTabBtn;
    private SettingsTab settingsTab;
    private TabButton serverSettingsTabBtn;
    private ServerSettingsTab serverSettingsTab;
    private Button shareBtn;
    private Button toggleWaypointVisibilityBtn;

    private TabButton mapTabBtn, basicsTabBtn, appearanceTabBtn, auditLogTabBtn;
    private final List<TabButton> customTabButtons = new ArrayList<>();
    private TabButton standardTabBtn, itemsTabBtn;
    private EditBox iconSearchBox;
    private int iconPickerTab = 0;
    private String iconSearchQuery = "";
    /**
     * The picker shows filteredIconsList when iconPickerTab is 0 and filteredItemsList when it is
     * 1. Item entries carry an "item:" prefix so drawWaypointIcon draws them from the item
     * registry.
     */
    private final List<String> filteredIconsList = new ArrayList<>();
    private final List<String> filteredItemsList = new ArrayList<>();

    private Button groupAddBtn, groupDeleteBtn, groupSelectBtn;
    /**
     * The create and delete dialogs count as modal and disable most widgets beneath them. The icon
     * picker only hides widgets it overlaps and is excluded from the showModalOverlay checks.
     */
    private boolean showGroupCreateOverlay = false, showGroupDeleteConfirm = false;
    private EditBox groupCreateNameEdit;
    private Button groupCreateSaveBtn, groupCreateCancelBtn, groupDeleteConfirmBtn, groupDeleteCancelBtn;

    /**
     * Default icon names for a new waypoint. The undiscovered icon only differs from the
     * discovered one when an admin edits a server waypoint.
     */
    private String selectedIconDiscovered = "castle", selectedIconUndiscovered = "castle";

    // Audit Log State
    private final List<String> auditLogs = new ArrayList<>();
    /**
     * One-based page number. It is reset to 1 whenever the audit tab opens or its search text
     * changes.
     */
    private int auditLogPage = 1;
    private EditBox auditLogSearchBox;
    private String auditLogSearchQuery = "";
    private Button auditLogPrevBtn, auditLogNextBtn;

    private final boolean adminMode;
    /**
     * Set when widgets are built: editorX is 385 and editorW is W - 400, so a 640 px wide screen
     * gives a 240 px editor column.
     */
    private int editorX, editorW;

    private static final String[] COMPASS_STYLES = {"DEFAULT","MINIMALIST","DARK_FANTASY","WOODEN","CYBERPUNK","MEDIEVAL","NETHER","END","FROST","JUNGLE","AETHER"};

    /**
     * Copies the custom icon names once. The title key is passed to the superclass.
     */
    public WaypointListScreen(Waypoint prefilled, boolean adminMode) {
        super(Component.m_237115_("cysavio.gui.waypoint_list"));
        this.prefilledWaypoint = prefilled;
        this.adminMode = adminMode;
        availableIcons.addAll(CustomIconLoader.getAvailableIconsList());
    }

    /**
     * Opens the screen in player mode, managing the player's own waypoints and groups.
     */
    public WaypointListScreen(Waypoint prefilled) { this(prefilled, false); }

    /**
     * Rebuilds every widget for the current W and H. State lives in fields, so text, queries and
     * selection are written back into the new widgets; creating these widgets anew does not reset
     * the screen's state.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        int W = this.f_96543_, H = this.f_96544_;
        WaypointTheme theme = WaypointTheme.activeTheme;

        // Re-applies the current icon query, so a rebuild keeps the picker filtered as it was.
        filteredIconsList.clear();
        filteredIconsList.addAll(availableIcons);
        updateIconPickerFilters();

        this.editorX = RIGHT_PANEL_X1 + 5;
        this.editorW = W - 10 - this.editorX - 5;

        searchBox = new EditBox(this.f_96547_, MID_PANEL_X1, 12, 70, 14, Component.m_237113_("Search"));
        // The stored query is restored before the listener is attached. Each keystroke then stores
        // the text and re-runs updateFilters.
        searchBox.m_94144_(searchQuery); searchBox.m_94151_(s -> {searchQuery = s; updateFilters();}); m_142416_(searchBox);
        // The sort button sits beside the search box at x 190. Its tooltip is filled in by
        // updateSortButton.
        sortBtn = Button.m_253074_(Component.m_237113_("⇅"), b -> toggleSort()).m_252987_(190, 12, 15, 14).m_253136_(); m_142416_(sortBtn);
        updateSortButton();

        iconSearchBox = new EditBox(this.f_96547_, 0, 0, 95, 12, Component.m_237113_("Search..."));
        // A query change jumps back to the first entry so the scroll index can't point past the
        // shorter filtered list. The box starts hidden until updateWidgets opens the picker.
        iconSearchBox.m_94144_(iconSearchQuery); iconSearchBox.m_94151_(s -> { iconSearchQuery = s; iconPickerScroll = 0; updateIconPickerFilters(); }); iconSearchBox.m_94194_(false); m_142416_(iconSearchBox);

        groupSearchBox = new EditBox(this.f_96547_, LEFT_PANEL_X1 + 5, PANEL_TOP + 16, LEFT_PANEL_X2 - LEFT_PANEL_X1 - 20, 12, Component.m_237113_("Search..."));
        // Filtering groups resets their scroll to the top. The filter itself is applied while
        // drawing and clicking, so no refilter call is needed here.
        groupSearchBox.m_94144_(groupSearchQuery); groupSearchBox.m_94151_(s -> { groupSearchQuery = s; groupScrollIndex = 0; }); m_142416_(groupSearchBox);

        // Bottom controls sit in two rows at H - 52 and H - 30, below the panels that end at H -
        // 60.
        groupAddBtn = Button.m_253074_(Component.m_237113_("+"), b -> openGroupCreate()).m_252987_(LEFT_PANEL_X1, H - 52, 48, 18).m_253136_();
        groupDeleteBtn = Button.m_253074_(Component.m_237113_("-"), b -> openGroupDelete()).m_252987_(LEFT_PANEL_X1 + 52, H - 52, 48, 18).m_253136_();
        m_142416_(groupAddBtn); m_142416_(groupDeleteBtn);

        teleportBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.teleport"), b -> teleportToSelected()).m_252987_(MID_PANEL_X1, H - 52, 128, 18).m_253136_();
        // Teleport, edit and remove start disabled. updateWidgets enables them once a waypoint is
        // selected and no editor is open.
        teleportBtn.f_93623_ = false; m_142416_(teleportBtn);
        addWaypointBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.create"), b -> startCreation()).m_252987_(MID_PANEL_X2 - 128, H - 52, 128, 18).m_253136_(); m_142416_(addWaypointBtn);
        repositionBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.reposition"), b -> repositionCompass()).m_252987_(LEFT_PANEL_X1, H - 30, 100, 18).m_253136_(); m_142416_(repositionBtn);
        editBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.edit"), b -> startEditing()).m_252987_(MID_PANEL_X1, H - 30, 128, 18).m_253136_(); editBtn.f_93623_ = false; m_142416_(editBtn);
        removeBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.remove"), b -> removeSelected()).m_252987_(MID_PANEL_X2 - 128, H - 30, 128, 18).m_253136_(); removeBtn.f_93623_ = false; m_142416_(removeBtn);

        nameEdit = new EditBox(this.f_96547_, editorX, 0, editorW, 14, Component.m_237113_("Name"));
        subtitleEdit = new EditBox(this.f_96547_, editorX, 0, editorW, 14, Component.m_237113_("Subtitle"));
        descriptionEdit = new EditBox(this.f_96547_, editorX, 0, editorW, 14, Component.m_237113_("Description"));
        noteEdit = new EditBox(this.f_96547_, editorX, 0, editorW, 14, Component.m_237113_("Personal Notes"));
        // Text fields accept up to 256 characters.
        nameEdit.m_94199_(256);
        subtitleEdit.m_94199_(256);
        descriptionEdit.m_94199_(256);
        noteEdit.m_94199_(256);
        // The coordinate boxes split the editor width into three with 4 px gaps. With editorW 240,
        // each box is 77 px wide, placed at x 385, 466 and 547. renderBasicsTab repeats this
        // layout on every frame.
        int coordW = (editorW - 8) / 3; xEdit = new EditBox(this.f_96547_, editorX, 0, coordW, 14, Component.m_237113_("X"));
        yEdit = new EditBox(this.f_96547_, editorX + coordW + 4, 0, coordW, 14, Component.m_237113_("Y"));
        zEdit = new EditBox(this.f_96547_, editorX + 2*(coordW + 4), 0, coordW, 14, Component.m_237113_("Z"));
        discoveryRadiusEdit = new EditBox(this.f_96547_, editorX, 0, editorW / 2 - 2, 14, Component.m_237113_("Radius"));
        
        tagEdit = new EditBox(this.f_96547_, editorX, 0, editorW, 14, Component.m_237113_("Tag (Optional)"));
        tagEdit.m_94199_(256);

        // Editor widgets are created at y 0 and hidden. renderBasicsTab and renderAppearanceTab
        // set their final positions on every frame while the editor is open.
        groupSelectBtn = Button.m_253074_(Component.m_237113_("Group: " + editingGroup), b -> cycleSelectedGroup()).m_252987_(editorX, 0, editorW, 14).m_253136_();

        toggleDiscoverableBtn = Button.m_253074_(Component.m_237113_("False"), b -> toggleDiscoverable()).m_252987_(editorX, 0, editorW / 2 - 2, 14).m_253136_();
        toggleInWorldBtn = Button.m_253074_(Component.m_237113_("True"), b -> toggleInWorld()).m_252987_(editorX, 0, editorW, 14).m_253136_();
        pickDiscoveredIconBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.label.discovered_icon"), b -> openIconPicker(true)).m_252987_(editorX, 0, editorW - 28, 14).m_253136_();
        pickUndiscoveredIconBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.label.undiscovered_icon"), b -> openIconPicker(false)).m_252987_(editorX, 0, editorW - 28, 14).m_253136_();
        toggleDiscoverableBtn.f_93624_ = false; toggleInWorldBtn.f_93624_ = false; pickDiscoveredIconBtn.f_93624_ = false; pickUndiscoveredIconBtn.f_93624_ = false;
        groupSelectBtn.f_93624_ = false;

        m_142416_(nameEdit); m_142416_(subtitleEdit); m_142416_(descriptionEdit); m_142416_(noteEdit); m_142416_(xEdit); m_142416_(yEdit); m_142416_(zEdit); m_142416_(discoveryRadiusEdit); m_142416_(tagEdit); m_142416_(groupSelectBtn);
        m_142416_(toggleDiscoverableBtn); m_142416_(toggleInWorldBtn); m_142416_(pickDiscoveredIconBtn); m_142416_(pickUndiscoveredIconBtn);

        // Save and cancel split the editor width with a 4 px gap: 240 gives two 118 px buttons.
        int btnW = (editorW - 4) / 2;
        saveBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.save"), b -> saveEditorChanges()).m_252987_(editorX, H - 60, btnW, 18).m_253136_();
        cancelBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.cancel"), b -> cancelEditing()).m_252987_(editorX + btnW + 4, H - 60, btnW, 18).m_253136_();
        saveBtn.f_93624_ = false; cancelBtn.f_93624_ = false; m_142416_(saveBtn); m_142416_(cancelBtn);

        // Share occupies the save button's spot. It is only shown when no editor is open, so the
        // two never appear together.
        shareBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.share"), b -> shareSelected()).m_252987_(editorX, H - 60, 100, 18).m_253136_();
        shareBtn.f_93624_ = false; m_142416_(shareBtn);

        // Flips the client-wide hideAllInWorldWaypoints setting, saves the client config, and
        // tells the local player which state is now in effect.
        toggleWaypointVisibilityBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.toggle_visibility"), b -> {
            ModConfig.ClientConfig clientCfg = ModConfig.getClient();
            clientCfg.hideAllInWorldWaypoints = !clientCfg.hideAllInWorldWaypoints;
            ModConfig.saveClient();
            Minecraft.m_91087_().f_91074_.m_5661_(clientCfg.hideAllInWorldWaypoints ? Component.m_237115_("cysavio.hud.in_world_hidden") : Component.m_237115_("cysavio.hud.in_world_shown"), true);
            playClick();
        }).m_252987_(editorX, H - 30, editorW, 18).m_253136_();
        toggleWaypointVisibilityBtn.f_93624_ = true; m_142416_(toggleWaypointVisibilityBtn);

        // The create dialog is 200 x 90 and centred; 640 x 360 puts it at (220, 135).
        // overlapsAnyOverlay, renderGroupCreateOverlay and the click handler recompute the same
        // box and must stay in step.
        int gcW = 200, gcH = 90, gcX = (W - gcW) / 2, gcY = (H - gcH) / 2;
        groupCreateNameEdit = new EditBox(this.f_96547_, gcX + 10, gcY + 30, gcW - 20, 14, Component.m_237113_("Group Name"));
        groupCreateSaveBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.save"), b -> saveGroupCreate()).m_252987_(gcX + 10, gcY + 58, 85, 18).m_253136_();
        groupCreateCancelBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.cancel"), b -> closeGroupCreate()).m_252987_(gcX + 105, gcY + 58, 85, 18).m_253136_();
        groupCreateNameEdit.m_94194_(false); groupCreateSaveBtn.f_93624_ = false; groupCreateCancelBtn.f_93624_ = false;
        m_142416_(groupCreateNameEdit); m_142416_(groupCreateSaveBtn); m_142416_(groupCreateCancelBtn);

        // The delete confirmation uses the same centring with a 220 px width.
        int gdW = 220, gdH = 90, gdX = (W - gdW) / 2, gdY = (H - gdH) / 2;
        groupDeleteConfirmBtn = Button.m_253074_(Component.m_237113_("Delete"), b -> confirmGroupDelete()).m_252987_(gdX + 10, gdY + 58, 90, 18).m_253136_();
        groupDeleteCancelBtn = Button.m_253074_(Component.m_237115_("cysavio.gui.buttons.cancel"), b -> closeGroupDelete()).m_252987_(gdX + 110, gdY + 58, 100, 18).m_253136_();
        groupDeleteConfirmBtn.f_93624_ = false; groupDeleteCancelBtn.f_93624_ = false;
        m_142416_(groupDeleteConfirmBtn); m_142416_(groupDeleteCancelBtn);

        // Both settings tabs are created anew on each rebuild, and setActiveTab initialises them
        // again when their tab is entered.
        this.settingsTab = new SettingsTab();
        this.settingsTab.init(this.f_96547_);
        this.serverSettingsTab = new ServerSettingsTab();
        this.serverSettingsTab.init(this.f_96547_);

        // The x values here are only starting points; updateWidgets lays the tabs out again in
        // rows. Each supplier reads activeTab at draw time, so a tab highlights itself without
        // being notified.
        mapTabBtn = new TabButton(RIGHT_PANEL_X1 + 6, 16, 32, 14, Component.m_237113_("Map"), 0, () -> activeTab == 0, b -> setActiveTab(0));
        basicsTabBtn = new TabButton(RIGHT_PANEL_X1 + 42, 16, 42, 14, Component.m_237113_("Basics"), 1, () -> activeTab == 1, b -> setActiveTab(1));
        appearanceTabBtn = new TabButton(RIGHT_PANEL_X1 + 88, 16, 62, 14, Component.m_237113_("Appearance"), 2, () -> activeTab == 2, b -> setActiveTab(2));
        settingsTabBtn = new TabButton(RIGHT_PANEL_X1 + 154, 16, 55, 14, Component.m_237115_("cysavio.gui.tab.settings"), 3, () -> activeTab == 3, b -> setActiveTab(3));
        auditLogTabBtn = new TabButton(RIGHT_PANEL_X1 + 213, 16, 35, 14, Component.m_237113_("Logs"), 4, () -> activeTab == 4, b -> setActiveTab(4));
        serverSettingsTabBtn = new TabButton(RIGHT_PANEL_X1 + 252, 16, 80, 14, Component.m_237115_("cysavio.gui.tab.server_settings"), 5, () -> activeTab == 5, b -> setActiveTab(5));

        // Sub-tabs of the icon picker. Switching to either one resets the picker scroll, and the
        // Items tab also rebuilds the item list before it is shown.
        standardTabBtn = new TabButton(0, 0, 55, 14, Component.m_237113_("Standard"), 0, () -> iconPickerTab == 0, b -> { iconPickerTab = 0; iconPickerScroll = 0; playClick(); updateWidgets(); });
        itemsTabBtn = new TabButton(0, 0, 45, 14, Component.m_237113_("Items"), 1, () -> iconPickerTab == 1, b -> { iconPickerTab = 1; iconPickerScroll = 0; updateIconPickerFilters(); playClick(); updateWidgets(); });

        m_142416_(mapTabBtn);
        m_142416_(basicsTabBtn);
        m_142416_(appearanceTabBtn);
        m_142416_(settingsTabBtn);
        m_142416_(auditLogTabBtn);
        m_142416_(serverSettingsTabBtn);

        // Custom tabs take indices 6, 7 and so on in API order. tabIndex is a new final local on
        // each pass, so each lambda captures its own index rather than the loop counter.
        customTabButtons.clear();
        java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
        for (int i = 0; i < customTabs.size(); i++) {
            com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(i);
            int tabIndex = 6 + i; // Tab index starts at 6
            TabButton btn = new TabButton(0, 0, 40, 14, tab.getLabel(), tabIndex, () -> activeTab == tabIndex, b -> setActiveTab(tabIndex));
            customTabButtons.add(btn);
            m_142416_(btn);
        }

        m_142416_(standardTabBtn);
        m_142416_(itemsTabBtn);

        // The audit search box sits at y 34, under the tab row. A new query returns to page 1 and
        // reloads that page.
        int auditLogY = 34;
        auditLogSearchBox = new EditBox(this.f_96547_, editorX, auditLogY, editorW, 14, Component.m_237113_("Search..."));
        auditLogSearchBox.m_94144_(auditLogSearchQuery);
        auditLogSearchBox.m_94151_(s -> { auditLogSearchQuery = s; auditLogPage = 1; loadAuditLogs(); });
        auditLogSearchBox.m_94194_(false);
        m_142416_(auditLogSearchBox);
        // Going back stops at page 1. The widgets are refreshed so the enabled state of both
        // buttons matches the new page.
        auditLogPrevBtn = Button.m_253074_(Component.m_237113_("< Prev"), b -> {
            auditLogPage = Math.max(1, auditLogPage - 1);
            loadAuditLogs();
            playClick();
            updateWidgets();
        }).m_252987_(editorX + editorW - 96, H - 56, 45, 14).m_253136_();
        // Counts the matching logs at click time and rounds the page count up: 65 logs at 29 per
        // page gives 3 pages. The page only advances while it is below that count, so the last
        // page is never passed.
        auditLogNextBtn = Button.m_253074_(Component.m_237113_("Next >"), b -> {
            int totalLogs = DatabaseManager.getAuditLogsCount(auditLogSearchQuery);
            int pageSize = getAuditPageSize();
            int totalPages = (int) Math.ceil((double) totalLogs / pageSize);
            if (auditLogPage < totalPages) {
                auditLogPage++;
                loadAuditLogs();
            }
            playClick();
            updateWidgets();
        }).m_252987_(editorX + editorW - 47, H - 56, 45, 14).m_253136_();
        auditLogPrevBtn.f_93624_ = false;
        auditLogNextBtn.f_93624_ = false;
        m_142416_(auditLogPrevBtn);
        m_142416_(auditLogNextBtn);

        // The list is filtered before widgets are reconciled. The prefilled editor opens last,
        // because it writes into edit boxes that exist only from this point and its own
        // updateWidgets must see the editor state.
        updateFilters();
        updateWidgets();

        if (prefilledWaypoint != null) startCreationPrefilled(prefilledWaypoint);
    }

    /**
     * Public entry for callers that changed the waypoint store while the screen is open. It
     * re-runs filtering and widget reconciliation.
     */
    public void refreshWaypoints() { updateFilters(); updateWidgets(); }

    /**
     * Every selection change in this screen goes through this method, so the selection held by
     * CysaVioAPI matches selectedWaypoint.
     */
    private void changeSelectedWaypoint(Waypoint wp) {
        this.selectedWaypoint = wp;
        com.cysavio.compass.api.CysaVioAPI.setSelectedWaypoint(wp);
    }

    /**
     * Rebuilds filteredWaypoints from the store. A waypoint must pass the mode, dimension, group
     * and name checks in that order, then the list is sorted by activeSortMode and the scroll
     * index is clamped.
     */
    private void updateFilters() {
        List<Waypoint> source = ClientWaypointStore.getAllActiveWaypoints();
        filteredWaypoints.clear();
        // With no local player, the list is filtered as if the player stood in
        // "minecraft:overworld".
        String currentDim = Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_.m_9236_().m_46472_().m_135782_().toString() : "minecraft:overworld";

        for (Waypoint wp : source) {
            // Admin mode lists only server waypoints, and player mode lists only non-server ones.
            if ((adminMode && !wp.isServer()) || (!adminMode && wp.isServer())) continue;
            if (!wp.getDimension().equals(currentDim)) continue;
            if (!"All".equals(selectedGroup)) {
                // "Uncategorized" matches waypoints with a null group name or exactly
                // "Uncategorized". Any other group is compared ignoring case.
                if ("Uncategorized".equals(selectedGroup)) {
                    if (wp.getGroupName() != null && !wp.getGroupName().equals("Uncategorized")) continue;
                } else {
                    if (wp.getGroupName() == null || !wp.getGroupName().equalsIgnoreCase(selectedGroup)) continue;
                }
            }
            // The name search is a case-insensitive substring match; an empty query lets every
            // name through.
            if (!searchQuery.isEmpty() && !wp.getName().toLowerCase().contains(searchQuery.toLowerCase())) continue;
            filteredWaypoints.add(wp);
        }
        
        // Mode 0 uses natural String order, which is case-sensitive, so "Zeta" sorts before
        // "apple". Mode 1 compares ignoring case and reverses the result.
        if (activeSortMode == 0) {
            filteredWaypoints.sort(Comparator.comparing(Waypoint::getName));
        } else if (activeSortMode == 1) {
            filteredWaypoints.sort((a, b) -> b.getName().compareToIgnoreCase(a.getName()));
        } else if (activeSortMode == 2 || activeSortMode == 3) {
            // Sorts by squared distance to the player, which gives the same order as true distance
            // without a square root. With no player, the list keeps store order.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                net.minecraft.world.phys.Vec3 pPos = mc.f_91074_.m_20182_();
                Comparator<Waypoint> distC = Comparator.comparingDouble(w -> {
                    double dx = w.getX() - pPos.f_82479_, dy = w.getY() - pPos.f_82480_, dz = w.getZ() - pPos.f_82481_;
                    return dx*dx+dy*dy+dz*dz;
                });
                filteredWaypoints.sort(activeSortMode == 3 ? distC.reversed() : distC);
            }
        }
        
        // With 20 matches and 10 visible rows the index may be at most 10. If filtering drops the
        // list to 8, the index falls back to 0.
        int maxVis = maxWaypointsVisible();
        if (waypointScrollIndex > Math.max(0, filteredWaypoints.size() - maxVis)) waypointScrollIndex = Math.max(0, filteredWaypoints.size() - maxVis);
    }

    /**
     * Reports whether the rectangle (x, y, w, h) intersects any open overlay. The comparisons are
     * strict, so rectangles that only touch an edge don't count. The picker box reaches 16 px
     * above its top to cover its sub-tabs; at 640 x 360 it spans x 210 to 430 and y 50 to 294.
     */
    public boolean overlapsAnyOverlay(int x, int y, int w, int h) {
        int x2 = x + w, y2 = y + h;
        if (showIconPicker) {
            int cols = 7, rows = 6;
            int pickerW = cols * (ICON_SLOT) + 24;
            int pickerH = rows * (ICON_SLOT) + 60;
            int px = (this.f_96543_ - pickerW) / 2, py = (this.f_96544_ - pickerH) / 2;
            int ox1 = px, oy1 = py - 16, ox2 = px + pickerW, oy2 = py + pickerH;
            if (x2 > ox1 && x < ox2 && y2 > oy1 && y < oy2) return true;
        }
        if (showGroupCreateOverlay) {
            int gcW = 200, gcH = 90, gcX = (this.f_96543_ - gcW) / 2, gcY = (this.f_96544_ - gcH) / 2;
            int ox1 = gcX, oy1 = gcY, ox2 = gcX + gcW, oy2 = gcY + gcH;
            if (x2 > ox1 && x < ox2 && y2 > oy1 && y < oy2) return true;
        }
        if (showGroupDeleteConfirm) {
            int gdW = 220, gdH = 90, gdX = (this.f_96543_ - gdW) / 2, gdY = (this.f_96544_ - gdH) / 2;
            int ox1 = gdX, oy1 = gdY, ox2 = gdX + gdW, oy2 = gdY + gdH;
            if (x2 > ox1 && x < ox2 && y2 > oy1 && y < oy2) return true;
        }
        return false;
    }

    /**
     * Reconciles every widget with the state fields. It first corrects activeTab, then sets
     * overlay, editor, tab and list controls, and lays the right-panel tabs out in rows. Callers
     * change state and then call this; no widget keeps its own copy of that state.
     */
    private void updateWidgets() {
        // The Basics and Appearance tabs need a selection or an open editor. Without either, the
        // view falls back to the map tab.
        if ((selectedWaypoint == null && !isEditing && !isCreating) && (activeTab == 1 || activeTab == 2)) activeTab = 0;
        
        // Admin-only tabs require both adminMode and the local player passing m_20310_(2).
        boolean hasAdminPerms = adminMode && Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_20310_(2);
        if (activeTab == 5 && !hasAdminPerms) {
            activeTab = 0; // Revert if non-admin manages to be on Server Settings
        }

        boolean showOverlay = showIconPicker || showGroupCreateOverlay || showGroupDeleteConfirm;
        boolean showModalOverlay = showGroupCreateOverlay || showGroupDeleteConfirm;
        // The editor only shows on tab 1 or 2, and it is hidden while a modal dialog covers the
        // screen.
        boolean showEditor = (isEditing || isCreating) && (activeTab == 1 || activeTab == 2) && !showModalOverlay;
        
        // 220 x 228 equals the 7 x 28 + 24 by 6 x 28 + 60 size that renderIconPickerOverlay draws.
        // The search box sits at the picker's top right, and the two sub-tabs sit 14 px above its
        // top edge.
        if (showIconPicker) {
            int pickerW = 220, pickerH = 228;
            int px = (this.f_96543_ - pickerW) / 2, py = (this.f_96544_ - pickerH) / 2;
            iconSearchBox.m_252865_(px + pickerW - 105); iconSearchBox.m_253211_(py + 3); iconSearchBox.m_94194_(true);
            standardTabBtn.updateWidth(); standardTabBtn.m_252865_(px + 8); standardTabBtn.m_253211_(py - 14); standardTabBtn.f_93624_ = true; standardTabBtn.f_93623_ = true;
            itemsTabBtn.updateWidth(); itemsTabBtn.m_252865_(px + 8 + standardTabBtn.m_5711_() + 4); itemsTabBtn.m_253211_(py - 14); itemsTabBtn.f_93624_ = true; itemsTabBtn.f_93623_ = true;
        } else { 
            if (iconSearchBox != null) iconSearchBox.m_94194_(false);
            if (standardTabBtn != null) { standardTabBtn.f_93624_ = false; standardTabBtn.f_93623_ = false; }
            if (itemsTabBtn != null) { itemsTabBtn.f_93624_ = false; itemsTabBtn.f_93623_ = false; }
        }

        groupCreateNameEdit.m_94194_(showGroupCreateOverlay); groupCreateSaveBtn.f_93624_ = showGroupCreateOverlay; groupCreateCancelBtn.f_93624_ = showGroupCreateOverlay;
        groupDeleteConfirmBtn.f_93624_ = showGroupDeleteConfirm; groupDeleteCancelBtn.f_93624_ = showGroupDeleteConfirm;
        saveBtn.f_93624_ = showEditor; cancelBtn.f_93624_ = showEditor;

        boolean showRightTabs = !showModalOverlay;
        // Map, settings and admin tabs need only the absence of a modal. The Basics and Appearance
        // tabs also need a selection or an open editor.
        boolean showDetailsTabs = showRightTabs && (selectedWaypoint != null || isEditing || isCreating);

        if (mapTabBtn != null) { mapTabBtn.f_93624_ = showRightTabs; mapTabBtn.f_93623_ = showRightTabs; }
        basicsTabBtn.f_93624_ = showDetailsTabs; basicsTabBtn.f_93623_ = showDetailsTabs;
        appearanceTabBtn.f_93624_ = showDetailsTabs; appearanceTabBtn.f_93623_ = showDetailsTabs;
        if (settingsTabBtn != null) { settingsTabBtn.f_93624_ = showRightTabs; settingsTabBtn.f_93623_ = showRightTabs; }
        auditLogTabBtn.f_93624_ = showRightTabs && hasAdminPerms; auditLogTabBtn.f_93623_ = showRightTabs && hasAdminPerms;
        if (serverSettingsTabBtn != null) { serverSettingsTabBtn.f_93624_ = showRightTabs && hasAdminPerms; serverSettingsTabBtn.f_93623_ = showRightTabs && hasAdminPerms; }

        // API Custom tabs visibility
        List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
        // A custom tab index that is past the end of the API list, or whose tab reports itself
        // hidden, falls back to the map tab.
        if (activeTab >= 6) {
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                if (!customTabs.get(customIdx).isVisible()) {
                    activeTab = 0; // Reset if hidden
                }
            } else {
                activeTab = 0;
            }
        }

        // Custom tab buttons follow each tab's own visibility as well as the modal state.
        for (int i = 0; i < customTabButtons.size(); i++) {
            TabButton btn = customTabButtons.get(i);
            com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(i);
            boolean visible = showRightTabs && tab.isVisible();
            btn.f_93624_ = visible;
            btn.f_93623_ = visible;
        }

        // Dynamic layout of right panel tabs to prevent overlapping
        List<TabButton> visibleTabs = new ArrayList<>();
        if (mapTabBtn != null && mapTabBtn.f_93624_) visibleTabs.add(mapTabBtn);
        if (basicsTabBtn != null && basicsTabBtn.f_93624_) visibleTabs.add(basicsTabBtn);
        if (appearanceTabBtn != null && appearanceTabBtn.f_93624_) visibleTabs.add(appearanceTabBtn);
        if (settingsTabBtn != null && settingsTabBtn.f_93624_) visibleTabs.add(settingsTabBtn);
        if (auditLogTabBtn != null && auditLogTabBtn.f_93624_) visibleTabs.add(auditLogTabBtn);
        if (serverSettingsTabBtn != null && serverSettingsTabBtn.f_93624_) visibleTabs.add(serverSettingsTabBtn);
        for (TabButton btn : customTabButtons) { if (btn.f_93624_) visibleTabs.add(btn); }

        int startX = RIGHT_PANEL_X1 + 6;
        int maxX = f_96543_ - 10;
        
        // Group tabs into rows
        List<List<TabButton>> rows = new ArrayList<>();
        List<TabButton> currentRow = new ArrayList<>();
        int currentX = startX;
        for (TabButton btn : visibleTabs) {
            btn.updateWidth();
            int btnW = btn.m_5711_();
            if (currentX + btnW > maxX && !currentRow.isEmpty()) {
                rows.add(currentRow);
                currentRow = new ArrayList<>();
                currentX = startX;
            }
            currentRow.add(btn);
            currentX += btnW + 4;
        }
        if (!currentRow.isEmpty()) {
            rows.add(currentRow);
        }
        
        // Position rows so the last row sits lowest and earlier rows stack above it
        int numRows = rows.size();
        for (int r = 0; r < numRows; r++) {
            List<TabButton> row = rows.get(r);
            // Rows are placed 15 px apart, upward from y 16. Two rows sit at y 1 and 16, and three
            // rows at -14, 1 and 16.
            int rowY = 16 - (numRows - 1 - r) * 15;
            int x = startX;
            for (TabButton btn : row) {
                btn.m_252865_(x);
                btn.m_253211_(rowY);
                x += btn.m_5711_() + 4;
            }
        }

        if (shareBtn != null) { 
            shareBtn.m_252865_(editorX);
            shareBtn.m_253211_(f_96544_ - 60);
            // Share is shown only on the Basics detail view, outside the editor, and when the
            // active server config enables chat sharing. It is enabled whenever a waypoint is
            // selected.
            shareBtn.f_93624_ = selectedWaypoint != null && !isEditing && !isCreating && activeTab == 1 && ModConfig.getServerActive().enableChatSharing;
            shareBtn.f_93623_ = selectedWaypoint != null;
        }

        if (toggleWaypointVisibilityBtn != null) {
            toggleWaypointVisibilityBtn.m_252865_(editorX);
            toggleWaypointVisibilityBtn.m_253211_(f_96544_ - 30);
            toggleWaypointVisibilityBtn.m_93674_(editorW);
            // The visibility toggle spans the editor width at H - 30. It is hidden while editing,
            // under a modal, or where the icon picker covers it.
            toggleWaypointVisibilityBtn.f_93624_ = !isEditing && !isCreating && !showModalOverlay && !overlapsAnyOverlay(toggleWaypointVisibilityBtn.m_252754_(), toggleWaypointVisibilityBtn.m_252907_(), toggleWaypointVisibilityBtn.m_5711_(), toggleWaypointVisibilityBtn.m_93694_());
            toggleWaypointVisibilityBtn.f_93623_ = toggleWaypointVisibilityBtn.f_93624_;
        }

        boolean basicsVis = showEditor && activeTab == 1;
        boolean appVis = showEditor && activeTab == 2;

        nameEdit.m_94194_(basicsVis); 
        // Admins edit a subtitle and a description, while players get a notes box instead. The
        // radius box only appears for admins when discoverable is on.
        subtitleEdit.m_94194_(basicsVis && adminMode); 
        descriptionEdit.m_94194_(basicsVis && adminMode);
        noteEdit.m_94194_(basicsVis && !adminMode);
        xEdit.m_94194_(basicsVis); yEdit.m_94194_(basicsVis); zEdit.m_94194_(basicsVis);
        groupSelectBtn.f_93624_ = basicsVis; 
        toggleDiscoverableBtn.f_93624_ = basicsVis && adminMode; 
        discoveryRadiusEdit.m_94194_(basicsVis && adminMode && discoverable);
        tagEdit.m_94194_(basicsVis && adminMode);

        toggleInWorldBtn.f_93624_ = appVis; 
        pickDiscoveredIconBtn.f_93624_ = appVis; 
        // A separate undiscovered icon is offered only when an admin edits a server waypoint.
        pickUndiscoveredIconBtn.f_93624_ = appVis && adminMode && isServerType; 

        // Button labels are refreshed only while the editor is visible, since they are not drawn
        // otherwise.
        if (showEditor) {
            toggleDiscoverableBtn.m_93666_(Component.m_237113_(discoverable ? "True" : "False"));
            toggleInWorldBtn.m_93666_(Component.m_237113_(showInWorld ? "True" : "False"));
            groupSelectBtn.m_93666_(Component.m_237113_("Group: " + editingGroup));
            // The first icon button is labelled "discovered icon" only when a second, undiscovered
            // icon exists, and plain "icon" otherwise.
            String discLabel = (adminMode && isServerType) ? Language.m_128107_().m_6834_("cysavio.gui.label.discovered_icon") : Language.m_128107_().m_6834_("cysavio.gui.label.icon");
            pickDiscoveredIconBtn.m_93666_(Component.m_237113_(discLabel));
        }

        boolean editing = isEditing || isCreating;
        // Lower controls are hidden wherever they would sit under an open overlay, including the
        // non-modal icon picker.
        teleportBtn.f_93624_ = !overlapsAnyOverlay(teleportBtn.m_252754_(), teleportBtn.m_252907_(), teleportBtn.m_5711_(), teleportBtn.m_93694_());
        editBtn.f_93624_ = !overlapsAnyOverlay(editBtn.m_252754_(), editBtn.m_252907_(), editBtn.m_5711_(), editBtn.m_93694_());
        removeBtn.f_93624_ = !overlapsAnyOverlay(removeBtn.m_252754_(), removeBtn.m_252907_(), removeBtn.m_5711_(), removeBtn.m_93694_());
        addWaypointBtn.f_93624_ = !overlapsAnyOverlay(addWaypointBtn.m_252754_(), addWaypointBtn.m_252907_(), addWaypointBtn.m_5711_(), addWaypointBtn.m_93694_());
        groupAddBtn.f_93624_ = !overlapsAnyOverlay(groupAddBtn.m_252754_(), groupAddBtn.m_252907_(), groupAddBtn.m_5711_(), groupAddBtn.m_93694_());
        groupDeleteBtn.f_93624_ = !overlapsAnyOverlay(groupDeleteBtn.m_252754_(), groupDeleteBtn.m_252907_(), groupDeleteBtn.m_5711_(), groupDeleteBtn.m_93694_());
        repositionBtn.f_93624_ = !overlapsAnyOverlay(repositionBtn.m_252754_(), repositionBtn.m_252907_(), repositionBtn.m_5711_(), repositionBtn.m_93694_());
        
        searchBox.m_94194_(!overlapsAnyOverlay(searchBox.m_252754_(), searchBox.m_252907_(), searchBox.m_5711_(), searchBox.m_93694_()));
        groupSearchBox.m_94194_(!overlapsAnyOverlay(groupSearchBox.m_252754_(), groupSearchBox.m_252907_(), groupSearchBox.m_5711_(), groupSearchBox.m_93694_()));
        if (sortBtn != null) sortBtn.f_93624_ = !overlapsAnyOverlay(sortBtn.m_252754_(), sortBtn.m_252907_(), sortBtn.m_5711_(), sortBtn.m_93694_());
        boolean showAuditLogs = activeTab == 4 && !showModalOverlay;
        if (auditLogSearchBox != null) auditLogSearchBox.m_94194_(showAuditLogs && !overlapsAnyOverlay(auditLogSearchBox.m_252754_(), auditLogSearchBox.m_252907_(), auditLogSearchBox.m_5711_(), auditLogSearchBox.m_93694_()));
        if (auditLogPrevBtn != null) auditLogPrevBtn.f_93624_ = showAuditLogs && !overlapsAnyOverlay(auditLogPrevBtn.m_252754_(), auditLogPrevBtn.m_252907_(), auditLogPrevBtn.m_5711_(), auditLogPrevBtn.m_93694_());
        if (auditLogNextBtn != null) auditLogNextBtn.f_93624_ = showAuditLogs && !overlapsAnyOverlay(auditLogNextBtn.m_252754_(), auditLogNextBtn.m_252907_(), auditLogNextBtn.m_5711_(), auditLogNextBtn.m_93694_());

        // Under a modal dialog every control beneath is disabled, and the edit boxes get
        // m_94186_(false), so only the dialog's own widgets respond.
        if (showModalOverlay) {
            teleportBtn.f_93623_ = false; editBtn.f_93623_ = false; removeBtn.f_93623_ = false; addWaypointBtn.f_93623_ = false; groupAddBtn.f_93623_ = false; groupDeleteBtn.f_93623_ = false; repositionBtn.f_93623_ = false;
            searchBox.m_94186_(false); groupSearchBox.m_94186_(false); 
            if (auditLogSearchBox != null) auditLogSearchBox.m_94186_(false);
            if (auditLogPrevBtn != null) auditLogPrevBtn.f_93623_ = false;
            if (auditLogNextBtn != null) auditLogNextBtn.f_93623_ = false;
            if (sortBtn != null) sortBtn.f_93623_ = false;
            if (toggleWaypointVisibilityBtn != null) toggleWaypointVisibilityBtn.f_93623_ = false;
        } else {
            // Teleport needs a selection. Edit and remove also need either a player waypoint or
            // admin mode.
            teleportBtn.f_93623_ = !editing && selectedWaypoint != null; 
            // Players cannot edit server-synced waypoints — only admins can.
            editBtn.f_93623_ = !editing && selectedWaypoint != null && (!selectedWaypoint.isServer() || adminMode); 
            removeBtn.f_93623_ = !editing && selectedWaypoint != null && (!selectedWaypoint.isServer() || adminMode); 
            addWaypointBtn.f_93623_ = !editing; groupAddBtn.f_93623_ = !editing; 
            // Matches the guard in openGroupDelete: "All" and "Uncategorized" can't be deleted.
            groupDeleteBtn.f_93623_ = !editing && !"All".equalsIgnoreCase(selectedGroup) && !"Uncategorized".equalsIgnoreCase(selectedGroup); 
            repositionBtn.f_93623_ = !editing; 
            searchBox.m_94186_(true); groupSearchBox.m_94186_(true); 
            if (auditLogSearchBox != null) {
                auditLogSearchBox.m_94186_(true);
                // The page count is floored at 1, so an empty search shows page 1 with both
                // navigation buttons disabled.
                if (showAuditLogs) {
                    int totalLogs = DatabaseManager.getAuditLogsCount(auditLogSearchQuery);
                    int pageSize = getAuditPageSize();
                    int totalPages = (int) Math.ceil((double) totalLogs / pageSize);
                    if (totalPages < 1) totalPages = 1;
                    auditLogPrevBtn.f_93623_ = auditLogPage > 1;
                    auditLogNextBtn.f_93623_ = auditLogPage < totalPages;
                }
            }
            if (sortBtn != null) sortBtn.f_93623_ = true;
            if (toggleWaypointVisibilityBtn != null) toggleWaypointVisibilityBtn.f_93623_ = true;
        }
    }

    /**
     * Opens a blank editor at the player's position and does nothing when there is no local
     * player. Coordinates use Locale.US with one decimal, so they are written with the dot that
     * saveEditorChanges parses.
     */
    private void startCreation() { 
        Minecraft mc = Minecraft.m_91087_(); if (mc.f_91074_ == null) return;
        isCreating = true; isEditing = false; changeSelectedWaypoint(null); activeTab = 1;
        nameEdit.m_94144_("New Waypoint"); subtitleEdit.m_94144_(""); descriptionEdit.m_94144_(""); noteEdit.m_94144_("");
        xEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", mc.f_91074_.m_20185_())); 
        yEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", mc.f_91074_.m_20186_())); 
        zEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", mc.f_91074_.m_20189_()));
        selectedIconDiscovered = "castle"; selectedIconUndiscovered = "castle"; colorR = 1f; colorG = 1f; colorB = 1f;
        // New admin waypoints take their discoverable default from the active server config;
        // player waypoints always start as not discoverable.
        discoverable = adminMode ? ModConfig.getServerActive().defaultDiscoverable : false; 
        discoveryRadiusEdit.m_94144_("20.0");
        tagEdit.m_94144_("");
        // A new waypoint joins the group currently filtered in the left panel, or "Uncategorized"
        // when that filter is "All".
        showInWorld = true; isServerType = adminMode; editingGroup = "All".equals(selectedGroup) ? "Uncategorized" : selectedGroup; updateWidgets(); 
    }

    /**
     * Fills the editor from p but sets isCreating, so saving mints a new UUID instead of
     * overwriting p. The colour is unpacked one byte per channel: 0x3366FF gives 0.2, 0.4 and 1.0.
     */
    private void startCreationPrefilled(Waypoint p) { isCreating = true; isEditing = false; changeSelectedWaypoint(null); activeTab = 1; nameEdit.m_94144_(p.getName()); subtitleEdit.m_94144_(p.getSubtitle()); descriptionEdit.m_94144_(p.getDescription()); noteEdit.m_94144_(p.getDescription()); xEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getX())); yEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getY())); zEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getZ())); selectedIconDiscovered = p.getIconDiscovered(); selectedIconUndiscovered = p.getIconUndiscovered(); int c = p.getColorRGB(); colorR = ((c >> 16) & 0xFF) / 255f; colorG = ((c >> 8) & 0xFF) / 255f; colorB = (c & 0xFF) / 255f; discoverable = p.isDiscoverable(); discoveryRadiusEdit.m_94144_(String.valueOf(p.getDiscoveryRadius())); tagEdit.m_94144_(p.getTag() != null ? p.getTag() : ""); showInWorld = p.isShowInWorld(); isServerType = p.isServer(); editingGroup = p.getGroupName(); updateWidgets(); }
    /**
     * Copies the selected waypoint into the editor fields in the same way as
     * startCreationPrefilled, but as an edit, so saving keeps the waypoint's id. The description
     * fills both the admin description box and the player notes box.
     */
    private void startEditing() { if (selectedWaypoint == null) return; isEditing = true; isCreating = false; activeTab = 1; Waypoint p = selectedWaypoint; nameEdit.m_94144_(p.getName()); subtitleEdit.m_94144_(p.getSubtitle()); descriptionEdit.m_94144_(p.getDescription()); noteEdit.m_94144_(p.getDescription()); xEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getX())); yEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getY())); zEdit.m_94144_(String.format(java.util.Locale.US, "%.1f", p.getZ())); selectedIconDiscovered = p.getIconDiscovered(); selectedIconUndiscovered = p.getIconUndiscovered(); int c = p.getColorRGB(); colorR = ((c >> 16) & 0xFF) / 255f; colorG = ((c >> 8) & 0xFF) / 255f; colorB = (c & 0xFF) / 255f; discoverable = p.isDiscoverable(); discoveryRadiusEdit.m_94144_(String.valueOf(p.getDiscoveryRadius())); tagEdit.m_94144_(p.getTag() != null ? p.getTag() : ""); showInWorld = p.isShowInWorld(); isServerType = p.isServer(); editingGroup = p.getGroupName(); updateWidgets(); }
    /**
     * Discards the editor without touching any waypoint. Field contents stay until the next start
     * method overwrites them.
     */
    private void cancelEditing() { isEditing = false; isCreating = false; updateWidgets(); }

    /**
     * Validates the editor fields, builds a Waypoint from them, and either sends it to the server
     * or writes it to the local store. On any rejected input it returns early and leaves the
     * editor open.
     */
    private void saveEditorChanges() {
        String name = nameEdit.m_94155_().trim();
        if (name.isEmpty()) return;
        double x = 0, y = 0, z = 0;
        double discRad = 20.0;
        try { 
            // Commas are read as decimal points, so "12,5" parses as 12.5.
            x = Double.parseDouble(xEdit.m_94155_().replace(',', '.')); 
            y = Double.parseDouble(yEdit.m_94155_().replace(',', '.')); 
            z = Double.parseDouble(zEdit.m_94155_().replace(',', '.')); 
            // The radius is only parsed for discoverable admin waypoints; every other waypoint
            // keeps 20.0.
            if (discoverable && adminMode) {
                discRad = Double.parseDouble(discoveryRadiusEdit.m_94155_().replace(',', '.'));
            }
        } catch (NumberFormatException e) { return; }
        // Packs the channels as in the colour preview: 1.0, 0.5 and 0 give 0xFF7F00.
        int rgb = (((int)(colorR*255)&0xFF)<<16)|(((int)(colorG*255)&0xFF)<<8)|((int)(colorB*255)&0xFF);
        String id = isCreating ? UUID.randomUUID().toString() : selectedWaypoint.getId();
        String group = editingGroup;
        // A player waypoint may not keep a server group name, and "All" is never stored as a
        // group; both become "Uncategorized".
        if (!isServerType && ClientWaypointStore.getServerGroups().contains(group)) group = "Uncategorized";
        if ("All".equals(group)) group = "Uncategorized";
        
        String subtitle = adminMode ? subtitleEdit.m_94155_() : "";
        String description = adminMode ? descriptionEdit.m_94155_() : noteEdit.m_94155_();
        // Unless an admin edits a server waypoint, the undiscovered icon mirrors the discovered
        // one.
        String undiscIcon = (adminMode && isServerType) ? selectedIconUndiscovered : selectedIconDiscovered;
        
        // Tags are kept only for admin server waypoints, and a blank tag is stored as null.
        String tag = (adminMode && isServerType) ? tagEdit.m_94155_().trim() : null;
        if (tag != null && tag.isEmpty()) tag = null;

        String targetPlayer = null; long expiry = 0; boolean showOnMap = true; double maxRenderDistance = 0.0;
        // Fields the editor doesn't show (target player, expiry, map visibility, render distance)
        // are carried over from the edited waypoint. New waypoints get null, 0, true and 0.0.
        if (!isCreating && selectedWaypoint != null) { targetPlayer = selectedWaypoint.getTargetPlayer(); expiry = selectedWaypoint.getExpiry(); showOnMap = selectedWaypoint.isShowOnMap(); maxRenderDistance = selectedWaypoint.getMaxRenderDistance(); }

        // The dimension is always the player's current level, not the dimension the waypoint was
        // stored with.
        Waypoint wp = new Waypoint(id, name, x, y, z, Minecraft.m_91087_().f_91074_.m_9236_().m_46472_().m_135782_().toString(), selectedIconDiscovered, undiscIcon, rgb, group, discoverable, discRad, subtitle, showInWorld, isServerType, description, targetPlayer, expiry, showOnMap, maxRenderDistance, tag);

        if (isServerType) { 
            // Writes the action name followed by each field in a fixed order, so the receiver must
            // read ADMIN_ACTION in exactly this sequence. A null tag is sent as an empty string.
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_(isCreating ? "ADD_WAYPOINT" : "EDIT_WAYPOINT"); buf.m_130070_(wp.getId()); buf.m_130070_(wp.getName()); buf.writeDouble(wp.getX()); buf.writeDouble(wp.getY()); buf.writeDouble(wp.getZ()); buf.m_130070_(wp.getDimension()); buf.m_130070_(wp.getIconDiscovered()); buf.m_130070_(wp.getIconUndiscovered()); buf.writeInt(wp.getColorRGB()); buf.m_130070_(wp.getGroupName()); buf.writeBoolean(wp.isDiscoverable()); buf.writeDouble(wp.getDiscoveryRadius()); buf.m_130070_(wp.getSubtitle()); buf.writeBoolean(wp.isShowInWorld()); buf.m_130070_(wp.getDescription()); buf.m_130070_(wp.getTag() == null ? "" : wp.getTag());
            NetworkManager.sendToServer(ModPackets.ADMIN_ACTION, buf); 
        } else { 
            if (isEditing && selectedWaypoint != null && selectedWaypoint.isServer()) return; 
            // An edited player waypoint is replaced by removing the old entry with the same id
            // before adding the new one.
            if (isEditing) ClientWaypointStore.removePlayerWaypoint(wp.getId()); 
            ClientWaypointStore.addPlayerWaypoint(wp); 
        }
        // Closes the editor and clears the selection, then refreshes the list so the saved
        // waypoint appears.
        isEditing = false; isCreating = false; changeSelectedWaypoint(null); updateFilters(); updateWidgets();
    }

    /**
     * Advances editingGroup to the next server or player group, with duplicates dropped. A name
     * not in the list lands on index 0. With [Uncategorized, Farm, Mine] and "mine", the index
     * goes from 2 to 3 % 3 = 0, so the next group is "Uncategorized".
     */
    private void cycleSelectedGroup() {
        List<String> groups = new ArrayList<>();
        if (isServerType) {
            for (String g : ClientWaypointStore.getServerGroups()) if (!groups.contains(g)) groups.add(g);
        } else {
            for (String g : ClientWaypointStore.getPlayerGroups()) if (!groups.contains(g)) groups.add(g);
        }
        if (!groups.contains("Uncategorized")) groups.add(0, "Uncategorized");
        int idx = -1;
        for (int i = 0; i < groups.size(); i++) if (groups.get(i).equalsIgnoreCase(editingGroup)) { idx = i; break; }
        editingGroup = groups.get((idx+1) % groups.size());
        groupSelectBtn.m_93666_(Component.m_237113_("Group: " + editingGroup));
    }

    /**
     * Opens the create dialog with an empty name field. updateWidgets then disables the controls
     * beneath it.
     */
    private void openGroupCreate() { this.showGroupCreateOverlay = true; groupCreateNameEdit.m_94144_(""); groupCreateNameEdit.m_94194_(true); groupCreateSaveBtn.f_93624_ = true; groupCreateCancelBtn.f_93624_ = true; updateWidgets(); }
    private void closeGroupCreate() { this.showGroupCreateOverlay = false; groupCreateNameEdit.m_94194_(false); groupCreateSaveBtn.f_93624_ = false; groupCreateCancelBtn.f_93624_ = false; updateWidgets(); }
    /**
     * A blank name or "All" closes the dialog without creating anything. Admins send ADD_GROUP to
     * the server; players add the group to the local store.
     */
    private void saveGroupCreate() { 
        String groupName = groupCreateNameEdit.m_94155_().trim(); 
        if (groupName.isEmpty() || "All".equalsIgnoreCase(groupName)) { closeGroupCreate(); return; } 
        if (adminMode) { FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_("ADD_GROUP"); buf.m_130070_(groupName); NetworkManager.sendToServer(ModPackets.ADMIN_ACTION, buf); } 
        else ClientWaypointStore.addPlayerGroup(groupName); 
        closeGroupCreate(); updateFilters(); 
    }

    /**
     * Refuses to open for the two reserved groups. The confirm button then acts on selectedGroup.
     */
    private void openGroupDelete() { 
        if ("All".equalsIgnoreCase(selectedGroup) || "Uncategorized".equalsIgnoreCase(selectedGroup)) return; 
        this.showGroupDeleteConfirm = true; groupDeleteConfirmBtn.f_93624_ = true; groupDeleteCancelBtn.f_93624_ = true; updateWidgets(); 
    }
    private void closeGroupDelete() { this.showGroupDeleteConfirm = false; groupDeleteConfirmBtn.f_93624_ = false; groupDeleteCancelBtn.f_93624_ = false; updateWidgets(); }
    /**
     * Sends DELETE_GROUP in admin mode or removes the player group locally. The filter then resets
     * to "All", since the deleted group can no longer be selected.
     */
    private void confirmGroupDelete() { 
        if (adminMode) { FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_("DELETE_GROUP"); buf.m_130070_(selectedGroup); NetworkManager.sendToServer(ModPackets.ADMIN_ACTION, buf); } 
        else ClientWaypointStore.removePlayerGroup(selectedGroup); 
        selectedGroup = "All"; closeGroupDelete(); updateFilters(); 
    }

    /**
     * Server waypoints are removed by sending DELETE_WAYPOINT with their id and name; player
     * waypoints are removed from the local store. The selection is cleared either way.
     */
    private void removeSelected() { 
        if (selectedWaypoint == null) return; 
        if (selectedWaypoint.isServer()) { 
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_("DELETE_WAYPOINT"); buf.m_130070_(selectedWaypoint.getId()); buf.m_130070_(selectedWaypoint.getName()); NetworkManager.sendToServer(ModPackets.ADMIN_ACTION, buf); 
        } else ClientWaypointStore.removePlayerWaypoint(selectedWaypoint.getId()); 
        changeSelectedWaypoint(null); updateFilters(); updateWidgets(); 
    }
    /**
     * Sends a FAST_TRAVEL request with the waypoint id and then calls m_7379_, which also runs the
     * settings tabs' close hooks.
     */
    private void teleportToSelected() { 
        if (selectedWaypoint == null) return; 
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_("FAST_TRAVEL"); buf.m_130070_(selectedWaypoint.getId()); NetworkManager.sendToServer(ModPackets.PLAYER_ACTION, buf); this.m_7379_(); 
    }
    /**
     * Sends the waypoint's name, coordinates, dimension, discovered icon, colour and subtitle in
     * that order as a SHARE_WAYPOINT player action.
     */
    private void shareSelected() { 
        if (selectedWaypoint == null) return; FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer()); buf.m_130070_("SHARE_WAYPOINT"); buf.m_130070_(selectedWaypoint.getName()); buf.writeDouble(selectedWaypoint.getX()); buf.writeDouble(selectedWaypoint.getY()); buf.writeDouble(selectedWaypoint.getZ()); buf.m_130070_(selectedWaypoint.getDimension()); buf.m_130070_(selectedWaypoint.getIconDiscovered()); buf.writeInt(selectedWaypoint.getColorRGB()); 
        buf.m_130070_(selectedWaypoint.getSubtitle());
        NetworkManager.sendToServer(ModPackets.PLAYER_ACTION, buf); 
    }
    /**
     * Calls m_7379_ first so the settings tabs run their close hooks, then opens
     * CompassOverlay.RepositionScreen.
     */
    private void repositionCompass() { m_7379_(); Minecraft.m_91087_().m_91152_(new CompassOverlay.RepositionScreen()); }
    /**
     * Steps 0, 1, 2, 3 and back to 0, re-sorts through updateFilters, and refreshes the tooltip.
     */
    private void toggleSort() { activeSortMode = (activeSortMode + 1) % 4; updateFilters(); updateSortButton(); }
    private void toggleDiscoverable() { discoverable = !discoverable; updateWidgets(); }
    private void toggleInWorld() { showInWorld = !showInWorld; updateWidgets(); }

    /**
     * Entries are drawn from y 64 down to 60 px above the bottom, 12 px each. At H 360 that is
     * (360 - 60 - 64) / 12 = 19 entries, never fewer than 1.
     */
    private int getAuditPageSize() {
        int logY = 64;
        return Math.max(1, (f_96544_ - 60 - logY) / 12);
    }

    /**
     * Replaces the cached page with the current page of matching logs, using the same page size as
     * drawing.
     */
    private void loadAuditLogs() {
        auditLogs.clear();
        int pageSize = getAuditPageSize();
        auditLogs.addAll(DatabaseManager.getAuditLogs(auditLogPage, pageSize, auditLogSearchQuery));
    }

    /**
     * Enters the audit tab, or leaves it for Basics when a waypoint is selected and for the map
     * otherwise.
     */
    private void toggleAuditLogTab() {
        if (activeTab != 4) { setActiveTab(4); } else { setActiveTab(selectedWaypoint != null ? 1 : 0); }
    }

    /**
     * Leaving tab 5 saves server settings before the switch. Leaving the editor tabs closes any
     * open editor. Entering the settings, audit or server tabs reinitialises or reloads them.
     */
    private void setActiveTab(int newTab) {
        if (activeTab == 5 && newTab != 5 && serverSettingsTab != null) {
            serverSettingsTab.saveAndReload();
        }
        activeTab = newTab;
        if (newTab != 1 && newTab != 2) { isEditing = false; isCreating = false; }
        if (newTab == 3 && settingsTab != null) settingsTab.init(this.f_96547_);
        if (newTab == 4) { auditLogPage = 1; loadAuditLogs(); }
        if (newTab == 5 && serverSettingsTab != null) serverSettingsTab.init(this.f_96547_);
        playClick(); updateWidgets();
    }

    /**
     * Opens the picker for one of the two icon fields, with the scroll reset and an empty query.
     */
    private void openIconPicker(boolean discovered) {
        showIconPicker = true; pickingDiscoveredIcon = discovered; iconPickerScroll = 0; iconSearchQuery = ""; if (iconSearchBox != null) iconSearchBox.m_94144_(""); updateIconPickerFilters(); updateWidgets();
    }
    
    /**
     * Rebuilds both picker lists from one lowercased, trimmed query. Custom icons match on their
     * name. Registry items match on their id or lowercased display name, skip Items.f_41852_, and
     * are stored as "item:" plus the id.
     */
    private void updateIconPickerFilters() {
        filteredIconsList.clear(); String query = iconSearchQuery.trim().toLowerCase();
        for (String icon : availableIcons) { if (!query.isEmpty() && !icon.toLowerCase().contains(query)) continue; filteredIconsList.add(icon); }
        filteredItemsList.clear();
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item == net.minecraft.world.item.Items.f_41852_) continue;
            net.minecraft.resources.ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            String stringId = id.toString(); String displayName = item.m_41466_().getString().toLowerCase();
            if (!query.isEmpty() && !stringId.contains(query) && !displayName.contains(query)) continue;
            filteredItemsList.add("item:" + stringId);
        }
    }
    
    /**
     * Picking the discovered icon also overwrites the undiscovered one, so a server waypoint's
     * distinct undiscovered icon must be chosen after the discovered one. The picker closes on
     * every choice.
     */
    private void selectIcon(String iconName) {
        if (pickingDiscoveredIcon) { 
            selectedIconDiscovered = iconName; 
            selectedIconUndiscovered = iconName; 
        } else { 
            selectedIconUndiscovered = iconName; 
        }
        showIconPicker = false; updateWidgets();
    }

    /**
     * Visible row counts for the two lists. At H 360 there are (360 - 60 - 62) / 16 = 14 group
     * rows and (360 - 60 - 50) / 24 = 10 waypoint rows.
     */
    private int maxGroupsVisible() { return (f_96544_ - 60 - (PANEL_TOP + 32)) / 16; }
    private int maxWaypointsVisible() { return (f_96544_ - 60 - (PANEL_TOP + 20)) / 24; }

    /**
     * Draws the three panels and their lists, then the active right-panel tab, then the registered
     * widgets, and finally any overlays. List content is skipped wherever it would fall under an
     * open overlay.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        WaypointTheme theme = WaypointTheme.activeTheme; int W = this.f_96543_, H = this.f_96544_;
        boolean showModalOverlay = showGroupCreateOverlay || showGroupDeleteConfirm;

        drawShadedPanel(g, LEFT_PANEL_X1, PANEL_TOP, LEFT_PANEL_X2, H - 60, theme);
        if (!overlapsAnyOverlay(LEFT_PANEL_X1 + 5, PANEL_TOP + 4, LEFT_PANEL_X2 - LEFT_PANEL_X1 - 20, 10)) {
            drawString(g, Component.m_237115_("cysavio.gui.groups"), LEFT_PANEL_X1 + 5, PANEL_TOP + 4, theme.textColor);
        }
        
        // The group list is built the same way here, in the click handler and in the scroll
        // handler: "All" first, then store order with duplicates dropped. Changing the order in
        // one place without the others would make clicks pick the wrong group.
        List<String> allGroups = new ArrayList<>(); allGroups.add("All");
        if (adminMode) { for (String sg : ClientWaypointStore.getServerGroups()) if (!allGroups.contains(sg)) allGroups.add(sg); }
        else { for (String pg : ClientWaypointStore.getPlayerGroups()) if (!allGroups.contains(pg)) allGroups.add(pg); }

        String groupQuery = groupSearchQuery.trim().toLowerCase(); List<String> filteredGroups = new ArrayList<>();
        // "All" stays listed whatever the search text is.
        for (String sg : allGroups) { if (sg.equalsIgnoreCase("All") || sg.toLowerCase().contains(groupQuery)) filteredGroups.add(sg); }
        
        int maxG = maxGroupsVisible();
        if (groupScrollIndex > Math.max(0, filteredGroups.size() - maxG)) groupScrollIndex = Math.max(0, filteredGroups.size() - maxG);
        int gY = PANEL_TOP + 32;
        for (int i = groupScrollIndex; i < Math.min(filteredGroups.size(), groupScrollIndex + maxG); i++) {
            String gn = filteredGroups.get(i); boolean sel = gn.equalsIgnoreCase(selectedGroup);
            // A selected row uses the highlight colour; otherwise a hovered row uses the slot
            // highlight.
            int rowC = sel ? theme.panelHighlight : (mx >= LEFT_PANEL_X1+2 && mx <= LEFT_PANEL_X2-6 && my >= gY && my <= gY+14) ? theme.slotHighlight : theme.slotBg;
            if (!overlapsAnyOverlay(LEFT_PANEL_X1 + 2, gY, LEFT_PANEL_X2 - LEFT_PANEL_X1 - 8, 14)) {
                g.m_280509_(LEFT_PANEL_X1 + 2, gY, LEFT_PANEL_X2 - 6, gY + 14, rowC); 
                g.m_280509_(LEFT_PANEL_X1 + 2, gY + 13, LEFT_PANEL_X2 - 6, gY + 14, theme.panelBorder); 
                drawString(g, truncate(gn, 11), LEFT_PANEL_X1 + 6, gY + 3, sel ? theme.textActiveColor : theme.textInactiveColor);
            }
            gY += 16;
        }
        
        // Draw custom scrollbar for groups
        if (filteredGroups.size() > maxG) {
            // The thumb height is proportional to the visible share, at least 10 px. At H 360 with
            // 20 groups, the track is 238 px and the thumb is 166 px. Scroll index 3 of 6 puts its
            // top at 62 + 3 * 72 / 6 = 98.
            int tH = H - 60 - (PANEL_TOP + 32);
            int thH = Math.max(10, maxG * tH / filteredGroups.size());
            int mS = filteredGroups.size() - maxG;
            int tY = (PANEL_TOP + 32) + (groupScrollIndex * (tH - thH) / mS);
            if (!overlapsAnyOverlay(LEFT_PANEL_X2 - 5, PANEL_TOP + 32, 3, H - 60 - (PANEL_TOP + 32))) {
                g.m_280509_(LEFT_PANEL_X2 - 5, PANEL_TOP + 32, LEFT_PANEL_X2 - 2, H - 60, 0x33FFFFFF);
                g.m_280509_(LEFT_PANEL_X2 - 5, tY, LEFT_PANEL_X2 - 2, tY + thH, theme.panelBorder);
            }
        }

        drawShadedPanel(g, MID_PANEL_X1, PANEL_TOP, MID_PANEL_X2, H - 60, theme);
        if (!overlapsAnyOverlay(MID_PANEL_X1 + 5, PANEL_TOP + 4, 150, 10)) {
            drawString(g, Component.m_237115_("cysavio.gui.waypoint_list"), MID_PANEL_X1 + 5, PANEL_TOP + 4, theme.textColor);
        }
        
        int maxWP = maxWaypointsVisible();
        // The waypoint scroll index is clamped again against the current visible count on every
        // frame before rows are drawn.
        if (waypointScrollIndex > Math.max(0, filteredWaypoints.size() - maxWP)) waypointScrollIndex = Math.max(0, filteredWaypoints.size() - maxWP);
        int wpY = PANEL_TOP + 20;
        for (int i = waypointScrollIndex; i < Math.min(filteredWaypoints.size(), waypointScrollIndex + maxWP); i++) {
            Waypoint wp = filteredWaypoints.get(i); boolean sel = selectedWaypoint != null && wp.getId().equals(selectedWaypoint.getId());
            int rowC = sel ? theme.panelHighlight : (mx >= MID_PANEL_X1+3 && mx <= MID_PANEL_X2-7 && my >= wpY && my <= wpY+22) ? theme.slotHighlight : theme.slotBg;
            if (!overlapsAnyOverlay(MID_PANEL_X1 + 3, wpY, MID_PANEL_X2 - MID_PANEL_X1 - 10, 22)) {
                g.m_280509_(MID_PANEL_X1 + 3, wpY, MID_PANEL_X2 - 7, wpY + 22, rowC); 
                g.m_280509_(MID_PANEL_X1 + 3, wpY + 21, MID_PANEL_X2 - 7, wpY + 22, theme.panelBorder); 
                // The selected row gets a yellow outline only while the map tab is showing.
                if (sel && activeTab == 0) fillOutline(g, MID_PANEL_X1 + 3, wpY, MID_PANEL_X2 - 7, wpY + 22, 0xFFFFFF00);
                drawString(g, wp.getName(), MID_PANEL_X1 + 25, wpY + 3, sel ? theme.textActiveColor : theme.textInactiveColor); 
                drawString(g, String.format("%.0f, %.0f, %.0f", wp.getX(), wp.getY(), wp.getZ()), MID_PANEL_X1 + 25, wpY + 12, 0x88AAAAAA);
                
                boolean discovered = com.cysavio.compass.client.store.ClientWaypointStore.isDiscovered(wp);
                // The list icon follows the waypoint's discovery state as reported by
                // ClientWaypointStore.
                String iconName = discovered ? wp.getIconDiscovered() : wp.getIconUndiscovered();
                drawWaypointIcon(g, iconName, MID_PANEL_X1 + 7, wpY + 3, 14, wp.getColorRGB());
                
                // Server waypoints are marked with a gold "S" at the row's right end.
                if (wp.isServer()) drawString(g, "S", MID_PANEL_X2 - 20, wpY + 7, 0xFFFFD700);
            }
            wpY += 24;
        }
        
        // Draw custom scrollbar for middle waypoint list
        if (filteredWaypoints.size() > maxWP) {
            int tH = H - 60 - (PANEL_TOP + 20);
            int thH = Math.max(10, maxWP * tH / filteredWaypoints.size());
            int mS = filteredWaypoints.size() - maxWP;
            int tY = (PANEL_TOP + 20) + (waypointScrollIndex * (tH - thH) / mS);
            if (!overlapsAnyOverlay(MID_PANEL_X2 - 6, PANEL_TOP + 20, 4, H - 60 - (PANEL_TOP + 20))) {
                g.m_280509_(MID_PANEL_X2 - 6, PANEL_TOP + 20, MID_PANEL_X2 - 2, H - 60, 0x33FFFFFF);
                g.m_280509_(MID_PANEL_X2 - 6, tY, MID_PANEL_X2 - 2, tY + thH, theme.panelBorder);
            }
        }

        // The right panel reaches H - 40, lower than the side panels, which stop at H - 60.
        drawShadedPanel(g, RIGHT_PANEL_X1, PANEL_TOP, W - 10, H - 40, theme);

        // The right panel's content is not drawn at all while a modal dialog is open.
        if (!showModalOverlay) {
            com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
            if (activeTab == 0) {
                if (mapComp != null) {
                    // The map gets the panel minus a 4 px inset; at 640 x 360 that is 242 x 282 at
                    // (384, 34). The input handlers test the same rectangle.
                    int rx = RIGHT_PANEL_X1 + 4, ry = PANEL_TOP + 4;
                    int rw = (f_96543_ - 10) - rx - 4, rh = (f_96544_ - 40) - ry - 4;
                    if (rw > 0 && rh > 0) mapComp.render(g, mx, my, pt, rx, ry, rw, rh);
                } else {
                    // Fallback message when no map component is registered
                    int midY = 30 + (H - 40 - 30) / 2;
                    String msg = Component.m_237115_("cysavio.map.not_loaded").getString();
                    int textW = f_96547_.m_92895_(msg);
                    drawString(g, msg, RIGHT_PANEL_X1 + (W - 10 - RIGHT_PANEL_X1 - textW) / 2, midY, theme.textInactiveColor);
                }
            } else if (activeTab == 1) {
                if (isEditing || isCreating) {
                    int titleY = PANEL_TOP + 4; drawString(g, isCreating ? Component.m_237115_("cysavio.gui.create_title") : Component.m_237115_("cysavio.gui.editor_title"), editorX, titleY, theme.textColor);
                    int contentTop = PANEL_TOP + 18; int contentBot = H - 65; 
                    fillOutline(g, editorX - 4, contentTop - 3, editorX + editorW + 4, contentBot + 3, theme.panelBorder); g.m_280509_(editorX - 3, contentTop - 2, editorX + editorW + 3, contentBot + 2, theme.slotBg);
                    renderBasicsTab(g, mx, my, theme, contentTop); 
                    // The save and cancel buttons are resized and placed on each frame, so they
                    // follow the current editor width.
                    saveBtn.m_253211_(H - 60); cancelBtn.m_253211_(H - 60); int btnW2 = (editorW - 4) / 2; saveBtn.m_252865_(editorX); saveBtn.m_93674_(btnW2); cancelBtn.m_252865_(editorX + btnW2 + 4); cancelBtn.m_93674_(btnW2);
                } else if (selectedWaypoint != null) {
                    renderDetailView(g, mx, my, theme);
                }
            } else if (activeTab == 2) {
                if (isEditing || isCreating) {
                    int titleY = PANEL_TOP + 4; drawString(g, isCreating ? Component.m_237115_("cysavio.gui.create_title") : Component.m_237115_("cysavio.gui.editor_title"), editorX, titleY, theme.textColor);
                    int contentTop = PANEL_TOP + 18; int contentBot = H - 65; 
                    fillOutline(g, editorX - 4, contentTop - 3, editorX + editorW + 4, contentBot + 3, theme.panelBorder); g.m_280509_(editorX - 3, contentTop - 2, editorX + editorW + 3, contentBot + 2, theme.slotBg);
                    renderAppearanceTab(g, mx, my, theme, contentTop); 
                    saveBtn.m_253211_(H - 60); cancelBtn.m_253211_(H - 60); int btnW2 = (editorW - 4) / 2; saveBtn.m_252865_(editorX); saveBtn.m_93674_(btnW2); cancelBtn.m_252865_(editorX + btnW2 + 4); cancelBtn.m_93674_(btnW2);
                } else if (selectedWaypoint != null) {
                    renderAppearanceDetailView(g, mx, my, theme);
                }
            } else if (activeTab == 3) {
                if (settingsTab != null) {
                    // Settings-style tabs draw into the editor column from PANEL_TOP + 18 down to
                    // H - 65, and the input handlers pass the same rectangle.
                    settingsTab.render(g, mx, my, editorX, PANEL_TOP + 18, editorW, H - 65 - (PANEL_TOP + 18), theme);
                }
            } else if (activeTab == 4) {
                renderAuditLogContent(g, mx, my, theme);
            } else if (activeTab == 5) {
                if (serverSettingsTab != null) {
                    serverSettingsTab.render(g, mx, my, editorX, PANEL_TOP + 18, editorW, H - 65 - (PANEL_TOP + 18), theme);
                }
            } else if (activeTab >= 6) {
                java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
                int customIdx = activeTab - 6;
                if (customIdx >= 0 && customIdx < customTabs.size()) {
                    com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                    if (tab.getComponent() != null) {
                        tab.getComponent().render(g, mx, my, pt, editorX, PANEL_TOP + 18, editorW, H - 65 - (PANEL_TOP + 18));
                    }
                }
            }
        }
        // Registered widgets are drawn after the panels, so they appear on top of the panel
        // backgrounds.
        super.m_88315_(g, mx, my, pt);
        g.m_280262_();

        // Overlays are drawn 300 units further out in depth and their widgets are drawn a second
        // time here, so they cover everything drawn before. The pose is popped afterwards so later
        // drawing isn't shifted.
        if (showIconPicker || showGroupCreateOverlay || showGroupDeleteConfirm) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_85837_(0.0, 0.0, 300.0);
            
            if (showIconPicker) {
                renderIconPickerOverlay(g, mx, my);
                standardTabBtn.m_88315_(g, mx, my, pt);
                itemsTabBtn.m_88315_(g, mx, my, pt);
                iconSearchBox.m_88315_(g, mx, my, pt);
            }
            if (showGroupCreateOverlay) {
                renderGroupCreateOverlay(g, mx, my);
                groupCreateNameEdit.m_88315_(g, mx, my, pt);
                groupCreateSaveBtn.m_88315_(g, mx, my, pt);
                groupCreateCancelBtn.m_88315_(g, mx, my, pt);
            }
            if (showGroupDeleteConfirm) {
                renderGroupDeleteConfirmOverlay(g, mx, my);
                groupDeleteConfirmBtn.m_88315_(g, mx, my, pt);
                groupDeleteCancelBtn.m_88315_(g, mx, my, pt);
            }
            g.m_280168_().m_85849_();
        }
    }

    /**
     * Lays out the Basics fields in 24 px rows, each with a label and its widget 9 px lower. The
     * admin, discoverable and tag rows must match the visibility updateWidgets gives them, or
     * shown widgets would sit at their initial y of 0.
     */
    private void renderBasicsTab(GuiGraphics g, int mx, int my, WaypointTheme theme, int startY) {
        int curY = startY + 2; int lh = 22;
        drawLabel(g, theme, "cysavio.gui.label.name", curY); nameEdit.m_252865_(editorX); nameEdit.m_253211_(curY + 9); nameEdit.m_93674_(editorW); curY += lh + 2;
        if (adminMode) { 
            drawLabel(g, theme, "cysavio.gui.label.subtitle", curY); subtitleEdit.m_252865_(editorX); subtitleEdit.m_253211_(curY + 9); subtitleEdit.m_93674_(editorW); curY += lh + 2; 
            drawLabel(g, theme, "cysavio.gui.label.description", curY); descriptionEdit.m_252865_(editorX); descriptionEdit.m_253211_(curY + 9); descriptionEdit.m_93674_(editorW); curY += lh + 2;
        } else {
            drawLabel(g, theme, "cysavio.gui.label.notes", curY); noteEdit.m_252865_(editorX); noteEdit.m_253211_(curY + 9); noteEdit.m_93674_(editorW); curY += lh + 2;
        }
        drawLabel(g, theme, "cysavio.gui.label.coordinates", curY); int coordW = (editorW - 8) / 3;
        xEdit.m_252865_(editorX);        xEdit.m_253211_(curY + 9);        xEdit.m_93674_(coordW);
        yEdit.m_252865_(editorX + coordW + 4);  yEdit.m_253211_(curY + 9);  yEdit.m_93674_(coordW);
        zEdit.m_252865_(editorX + 2 * (coordW + 4)); zEdit.m_253211_(curY + 9); zEdit.m_93674_(coordW);
        curY += lh + 2;
        drawLabel(g, theme, "cysavio.gui.label.group", curY); groupSelectBtn.m_252865_(editorX); groupSelectBtn.m_253211_(curY + 9); groupSelectBtn.m_93674_(editorW); curY += lh + 2;
        if (adminMode) {
            drawLabel(g, theme, "cysavio.gui.label.discoverable", curY); toggleDiscoverableBtn.m_252865_(editorX); toggleDiscoverableBtn.m_253211_(curY + 9); toggleDiscoverableBtn.m_93674_(editorW / 2 - 2); curY += lh + 2;
            if (discoverable) {
                drawLabel(g, theme, "cysavio.gui.label.discovery_radius", curY); discoveryRadiusEdit.m_252865_(editorX); discoveryRadiusEdit.m_253211_(curY + 9); discoveryRadiusEdit.m_93674_(editorW / 2 - 2); curY += lh + 2;
            }
            drawLabel(g, theme, "cysavio.gui.label.tag", curY); tagEdit.m_252865_(editorX); tagEdit.m_253211_(curY + 9); tagEdit.m_93674_(editorW); curY += lh + 2;
        }
    }

    /**
     * Lays out the in-world toggle, one or two icon pickers with previews, and the RGB sliders.
     * The red slider's y is stored in sliderY for the click handler.
     */
    private void renderAppearanceTab(GuiGraphics g, int mx, int my, WaypointTheme theme, int startY) {
        int curY = startY + 2; int lh = 22;
        drawLabel(g, theme, "cysavio.gui.label.show_in_world", curY); toggleInWorldBtn.m_252865_(editorX); toggleInWorldBtn.m_253211_(curY + 9); toggleInWorldBtn.m_93674_(editorW); curY += lh + 2;
        
        boolean isAdminServer = adminMode && isServerType;
        String iconLabel = isAdminServer ? Language.m_128107_().m_6834_("cysavio.gui.label.discovered_icon") : Language.m_128107_().m_6834_("cysavio.gui.label.icon");
        drawString(g, iconLabel, editorX, curY, theme.textColor);
        pickDiscoveredIconBtn.m_252865_(editorX); pickDiscoveredIconBtn.m_253211_(curY + 9); pickDiscoveredIconBtn.m_93674_(editorW - 28);
        int previewCol = (((int)(colorR*255)&0xFF)<<16)|(((int)(colorG*255)&0xFF)<<8)|((int)(colorB*255)&0xFF); 
        drawWaypointIcon(g, selectedIconDiscovered, editorX + editorW - 22, curY + 8, 18, previewCol);
        curY += lh + 2;

        if (isAdminServer) {
            drawLabel(g, theme, "cysavio.gui.label.undiscovered_icon", curY); 
            pickUndiscoveredIconBtn.m_252865_(editorX); pickUndiscoveredIconBtn.m_253211_(curY + 9); pickUndiscoveredIconBtn.m_93674_(editorW - 28);
            String undIconName = selectedIconUndiscovered;
            // The preview name gets "_undiscovered" appended, which drawWaypointIcon uses to
            // darken item icons.
            if (!undIconName.startsWith("item:")) undIconName += "_undiscovered";
            else undIconName += "_undiscovered";
            drawWaypointIcon(g, undIconName, editorX + editorW - 22, curY + 8, 18, previewCol);
            curY += lh + 2;
        }

        // Each band is 5 px tall, with bands 8 px apart. The 4 px knob sits at value * (sW - 4),
        // so a value of 1.0 keeps it inside the band. A 20 px swatch of the packed colour sits to
        // the right.
        sliderY = curY + 10; drawLabel(g, theme, "cysavio.gui.label.icon_color", curY); curY = sliderY; int sW = editorW - 30;
        g.m_280509_(editorX, curY, editorX + sW, curY + 5, 0x88FF0000); g.m_280509_(editorX, curY + 8, editorX + sW, curY + 13, 0x8800FF00); g.m_280509_(editorX, curY + 16, editorX + sW, curY + 21, 0x880000FF);
        g.m_280509_(editorX + (int)(colorR*(sW-4)), curY - 1, editorX + (int)(colorR*(sW-4)) + 4, curY + 6, 0xFFFFFFFF);
        g.m_280509_(editorX + (int)(colorG*(sW-4)), curY + 7, editorX + (int)(colorG*(sW-4)) + 4, curY + 14, 0xFFFFFFFF);
        g.m_280509_(editorX + (int)(colorB*(sW-4)), curY + 15, editorX + (int)(colorB*(sW-4)) + 4, curY + 22, 0xFFFFFFFF);
        int prev = (((int)(colorR*255) & 0xFF) << 16) | (((int)(colorG*255) & 0xFF) << 8) | ((int)(colorB*255) & 0xFF); 
        g.m_280509_(editorX + sW + 4, curY, editorX + sW + 24, curY + 22, 0xFF000000 | prev); 
        fillOutline(g, editorX + sW + 3, curY - 1, editorX + sW + 25, curY + 23, 0xFFFFFFFF);
    }

    /**
     * Read-only summary of the selected waypoint. A non-empty subtitle pushes every later line
     * down by 12 px.
     */
    private void renderDetailView(GuiGraphics g, int mx, int my, WaypointTheme theme) {
        Waypoint p = selectedWaypoint; int py = PANEL_TOP + 18;
        drawString(g, p.getName(), editorX, py, theme.textColor);
        if (!p.getSubtitle().isEmpty()) { drawString(g, p.getSubtitle(), editorX, py + 12, theme.textInactiveColor); py += 12; }
        py += 14;
        drawString(g, "X: " + String.format("%.2f", p.getX()), editorX, py, theme.textColor); drawString(g, "Y: " + String.format("%.2f", p.getY()), editorX, py + 12, theme.textColor); drawString(g, "Z: " + String.format("%.2f", p.getZ()), editorX, py + 24, theme.textColor);
        drawString(g, "Dim: " + p.getDimension(), editorX, py + 36, theme.textColor); drawString(g, "Group: " + p.getGroupName(), editorX, py + 48, theme.textColor);
        if (!p.getDescription().isEmpty()) drawString(g, p.getDescription(), editorX, py + 60, theme.textInactiveColor);
        drawWaypointIcon(g, p.getIconDiscovered(), f_96543_ - 60, (PANEL_TOP + 28), 32, p.getColorRGB());
    }

    private void renderAppearanceDetailView(GuiGraphics g, int mx, int my, WaypointTheme theme) {
        Waypoint p = selectedWaypoint; int py = PANEL_TOP + 18;
        drawString(g, p.getName(), editorX, py, theme.textColor);
        drawString(g, "Appearance", editorX, py + 12, theme.textInactiveColor);
        py += 26;
        drawString(g, "Show In World: " + (p.isShowInWorld() ? "True" : "False"), editorX, py, theme.textColor);
        // Shows the colour as six hex digits, for example "#FF7F00".
        drawString(g, "Color: #" + String.format("%06X", p.getColorRGB()), editorX, py + 12, theme.textColor);
        g.m_280509_(editorX, py + 28, editorX + 40, py + 48, 0xFF000000 | p.getColorRGB());
        fillOutline(g, editorX - 1, py + 27, editorX + 41, py + 49, theme.textColor);
        drawWaypointIcon(g, p.getIconDiscovered(), f_96543_ - 60, (PANEL_TOP + 28), 32, p.getColorRGB());
    }

    /**
     * Turns "[ts] name: CONFIG_CHANGE;key;old;new" into a localised config-change line, with true
     * and false shown as the gui.yes and gui.no texts. Any other line, or one missing the bracket
     * or the ": " separator, is returned unchanged.
     */
    private String formatAuditLog(String logLine) {
        if (logLine == null) return "";
        try {
            int tsEnd = logLine.indexOf(']');
            if (tsEnd == -1) return logLine;
            String timestamp = logLine.substring(1, tsEnd);
            // Skips the "] " after the timestamp. The text before the first ": " is taken as the
            // actor.
            String remainder = logLine.substring(tsEnd + 2);
            int colonIdx = remainder.indexOf(": ");
            if (colonIdx == -1) return logLine;
            String admin = remainder.substring(0, colonIdx);
            String action = remainder.substring(colonIdx + 2);
            if (action.startsWith("CONFIG_CHANGE;")) {
                String[] parts = action.split(";");
                // Fewer than four ';' parts returns the raw line. The key part is used as a
                // translation key.
                if (parts.length >= 4) {
                    String key = parts[1];
                    String oldVal = parts[2];
                    String newVal = parts[3];
                    
                    String keyStr = Component.m_237115_(key).getString();
                    String oldStr = oldVal;
                    String newStr = newVal;

                    if ("true".equalsIgnoreCase(oldVal)) oldStr = Component.m_237115_("gui.yes").getString();
                    else if ("false".equalsIgnoreCase(oldVal)) oldStr = Component.m_237115_("gui.no").getString();
                    
                    if ("true".equalsIgnoreCase(newVal)) newStr = Component.m_237115_("gui.yes").getString();
                    else if ("false".equalsIgnoreCase(newVal)) newStr = Component.m_237115_("gui.no").getString();
                    
                    return Component.m_237110_("cysavio.audit.config_change_format", timestamp, admin, keyStr, oldStr, newStr).getString();
                }
            }
        } catch (Exception ignored) {}
        return logLine;
    }

    /**
     * Draws the cached page of logs, each truncated to the column width, with a tooltip holding
     * the full line of the hovered entry, then the page indicator. The total count is queried
     * again on each frame.
     */
    private void renderAuditLogContent(GuiGraphics g, int mx, int my, WaypointTheme theme) {
        int auditLogY = 64;
        drawString(g, "Admin Audit Logs", editorX, auditLogY - 12, theme.textColor);
        int logY = auditLogY;
        int maxLogs = getAuditPageSize();
        String hoveredLog = null;
        // The number of drawn lines never exceeds the current page size, even if the cached page
        // is longer.
        for (int i = 0; i < Math.min(auditLogs.size(), maxLogs); i++) {
            String rawLog = auditLogs.get(i);
            String formattedLog = formatAuditLog(rawLog);
            drawString(g, truncateToWidth(formattedLog, editorW - 6), editorX, logY, theme.textColor);
            if (mx >= editorX && mx <= editorX + editorW - 6 && my >= logY && my < logY + 10) {
                hoveredLog = formattedLog;
            }
            logY += 12;
        }
        if (hoveredLog != null) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_(hoveredLog));
            g.m_280666_(this.f_96547_, tooltip, mx, my);
        }
        int totalLogs = DatabaseManager.getAuditLogsCount(auditLogSearchQuery);
        int pageSize = getAuditPageSize();
        int totalPages = (int) Math.ceil((double) totalLogs / pageSize);
        if (totalPages < 1) totalPages = 1;
        int navY = f_96544_ - 53;
        drawString(g, "Page: " + auditLogPage + " / " + totalPages, editorX, navY, theme.textInactiveColor);
    }

    /**
     * Draws at full opacity.
     */
    public static void drawWaypointIcon(GuiGraphics g, String iconName, int x, int y, int size, int colorRGB) {
        drawWaypointIcon(g, iconName, x, y, size, colorRGB, 1.0f);
    }

    /**
     * Names starting with "item:" are drawn from the item registry's model sprite. Other names use
     * CustomIconLoader's 32 x 32 texture scaled to size. Both are tinted by colorRGB and alpha,
     * and the shader colour is reset to white afterwards so later drawing isn't tinted.
     */
    public static void drawWaypointIcon(GuiGraphics g, String iconName, int x, int y, int size, int colorRGB, float alpha) {
        if (iconName.startsWith("item:")) {
            String itemId = iconName.substring(5);
            // "item:" is 5 characters long. A trailing "_undiscovered" is stripped before the
            // lookup and darkens the tint to 30 %.
            boolean undiscovered = itemId.endsWith("_undiscovered");
            if (undiscovered) itemId = itemId.substring(0, itemId.length() - "_undiscovered".length());
            
            Item item = BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(itemId));
            // Unknown ids and Items.f_41852_ draw nothing.
            if (item != null && item != net.minecraft.world.item.Items.f_41852_) {
                ItemStack stack = new ItemStack(item);
                BakedModel model = Minecraft.m_91087_().m_91291_().m_115103_().m_109406_(stack);
                TextureAtlasSprite sprite = model.m_6160_();
                RenderSystem.setShaderTexture(0, InventoryMenu.f_39692_);
                
                float r = ((colorRGB >> 16) & 0xFF) / 255f;
                float gVal = ((colorRGB >> 8) & 0xFF) / 255f;
                float b = (colorRGB & 0xFF) / 255f;
                
                if (undiscovered) {
                    r *= 0.3f; gVal *= 0.3f; b *= 0.3f;
                }
                RenderSystem.enableBlend(); 
                RenderSystem.defaultBlendFunc(); 
                RenderSystem.setShaderColor(r, gVal, b, alpha);
                
                g.m_280159_(x, y, 0, size, size, sprite);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            }
        } else {
            net.minecraft.resources.ResourceLocation tex = CustomIconLoader.getIconTexture(iconName);
            int col = colorRGB; RenderSystem.setShaderColor(((col >> 16) & 0xFF) / 255f, ((col >> 8) & 0xFF) / 255f, (col & 0xFF) / 255f, alpha);
            g.m_280411_(tex, x, y, size, size, 0, 0, 32, 32, 32, 32);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * Draws the picker panel, a 7 x 6 grid of slots starting at iconPickerScroll, and a scrollbar
     * when there are more than 6 rows.
     */
    private void renderIconPickerOverlay(GuiGraphics g, int mx, int my) {
        WaypointTheme theme = WaypointTheme.activeTheme;
        int cols = 7, rows = 6, pickerW = cols * (ICON_SLOT) + 24, pickerH = rows * (ICON_SLOT) + 60;
        int px = (this.f_96543_ - pickerW) / 2, py = (this.f_96544_ - pickerH) / 2;
        drawShadedPanel(g, px, py, px + pickerW, py + pickerH, theme); drawString(g, "Select Icon", px + 8, py + 6, theme.textColor);
        g.m_280509_(px + 1, py + 16, px + pickerW - 1, py + 17, theme.panelBorder); 
        int gridX = px + 8, gridY = py + 40;
        
        List<String> currentList = iconPickerTab == 0 ? filteredIconsList : filteredItemsList;
        int visibleCount = cols * rows;
        
        for (int i = iconPickerScroll; i < Math.min(currentList.size(), iconPickerScroll + visibleCount); i++) {
            // Slots fill row by row: entry 9 with scroll 0 sits in column 2 of row 1.
            int idx = i - iconPickerScroll; int col = idx % cols, row = idx / cols;
            int ix = gridX + col * (ICON_SLOT), iy = gridY + row * (ICON_SLOT); String iconName = currentList.get(i);
            boolean hover = mx >= ix && mx <= ix + ICON_SLOT && my >= iy && my <= iy + ICON_SLOT;
            boolean selected = iconName.equals(pickingDiscoveredIcon ? selectedIconDiscovered : selectedIconUndiscovered);
            
            // Draw shaded button-like slots
            drawShadedSlot(g, ix, iy, ix + ICON_SLOT, iy + ICON_SLOT, hover, selected, theme);
            int blitOff = (ICON_SLOT - ICON_BLIT) / 2; 
            
            // A white tint leaves the icon in its own colours.
            drawWaypointIcon(g, iconName, ix + blitOff, iy + blitOff, ICON_BLIT, 0xFFFFFF);
        }
        
        int totalRows = (int) Math.ceil((double) currentList.size() / cols);
        int trackH = rows * (ICON_SLOT); int sbX = px + pickerW - 10;
        if (totalRows > rows) {
            // With 50 entries there are 8 rows. The thumb is 6 * 168 / 8 = 126 px tall, and scroll
            // 7 (row 1 of 2) puts its top 1 * 42 / 2 = 21 px below the grid top.
            int thumbH = Math.max(10, rows * trackH / totalRows);
            int maxRowS = totalRows - rows, curRowS = iconPickerScroll / cols;
            int tY = gridY + curRowS * (trackH - thumbH) / maxRowS;
            g.m_280509_(sbX, gridY, sbX + 4, gridY + trackH, 0x33FFFFFF); g.m_280509_(sbX, tY, sbX + 4, tY + thumbH, theme.panelBorder);
        }
        drawString(g, "Scroll to browse. Click to select.", px + 8, py + pickerH - 12, 0x88AAAAAA);
    }

    /**
     * Draws only the create dialog's frame and labels; the name box and buttons are drawn by the
     * render method after this call.
     */
    private void renderGroupCreateOverlay(GuiGraphics g, int mx, int my) {
        WaypointTheme theme = WaypointTheme.activeTheme; int gcW = 200, gcH = 90, gcX = (f_96543_ - gcW) / 2, gcY = (f_96544_ - gcH) / 2;
        drawShadedPanel(g, gcX, gcY, gcX + gcW, gcY + gcH, theme); drawString(g, "Create Group", gcX + 8, gcY + 6, theme.textColor);
        g.m_280509_(gcX + 1, gcY + 16, gcX + gcW - 1, gcY + 17, theme.panelBorder); drawString(g, "Group Name:", gcX + 8, gcY + 20, theme.textInactiveColor);
    }

    /**
     * Draws the delete confirmation frame with the group name quoted and cut to 30 characters.
     */
    private void renderGroupDeleteConfirmOverlay(GuiGraphics g, int mx, int my) {
        WaypointTheme theme = WaypointTheme.activeTheme; int gdW = 220, gdH = 90, gdX = (f_96543_ - gdW) / 2, gdY = (f_96544_ - gdH) / 2;
        drawShadedPanel(g, gdX, gdY, gdX + gdW, gdY + gdH, theme); drawString(g, "Delete Group?", gdX + 8, gdY + 6, theme.textColor);
        g.m_280509_(gdX + 1, gdY + 16, gdX + gdW - 1, gdY + 17, theme.panelBorder); drawString(g, truncate("\"" + selectedGroup + "\"", 30), gdX + 8, gdY + 22, 0xFFFFCC00);
        drawString(g, "Waypoints moved to Uncategorized.", gdX + 8, gdY + 36, 0xFFCC3333);
    }

    /**
     * Click routing. The map, settings, server settings or custom tab gets the first chance when
     * no overlay is open. The map also requires that no editor is open and that the click is
     * inside its rectangle. Any of them returning true ends the handling.
     */
    @Override public boolean m_6375_(double mx, double my, int btn) { 
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            int rx = RIGHT_PANEL_X1 + 4, ry = PANEL_TOP + 4;
            int rw = (f_96543_ - 10) - rx - 4, rh = (f_96544_ - 40) - ry - 4;
            if (mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh) {
                if (mapComp.mouseClicked(mx, my, btn)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.mouseClicked(mx, my, btn, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }
        
        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.mouseClicked(mx, my, btn, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().mouseClicked(mx, my, btn)) return true;
                }
            }
        }

        // The remaining handling is for the left button only; other buttons go straight to the
        // superclass.
        if (btn == 0) {
            // A click outside an open modal dialog closes it. A click inside goes to the widgets,
            // which include the dialog's buttons.
            if (showGroupCreateOverlay) { int gcW = 200, gcH = 90, gcX = (f_96543_ - gcW) / 2, gcY = (f_96544_ - gcH) / 2; if (mx < gcX || mx > gcX+gcW || my < gcY || my > gcY+gcH) { closeGroupCreate(); return true; } return super.m_6375_(mx,my,btn); }
            if (showGroupDeleteConfirm) { int gdW = 220, gdH = 90, gdX = (f_96543_ - gdW) / 2, gdY = (f_96544_ - gdH) / 2; if (mx < gdX || mx > gdX+gdW || my < gdY || my > gdY+gdH) { closeGroupDelete(); return true; } return super.m_6375_(mx,my,btn); }
            if (showIconPicker) {
                int cols = 7, rows = 6, pickerW = cols * (ICON_SLOT) + 24, pickerH = rows * (ICON_SLOT) + 60;
                int px = (f_96543_ - pickerW) / 2, py = (f_96544_ - pickerH) / 2;
                // In the picker, widgets such as the sub-tabs and search box come first. A click
                // outside the box, including the 16 px band above it, closes the picker. Any other
                // click is consumed even when it misses a slot.
                if (super.m_6375_(mx, my, btn)) return true; 
                
                if (mx < px || mx > px+pickerW || my < py-16 || my > py+pickerH) { showIconPicker = false; updateWidgets(); return true; }
                int gridX = px + 8, gridY = py + 40; int visC = cols * rows;
                
                List<String> currentList = iconPickerTab == 0 ? filteredIconsList : filteredItemsList;
                
                for (int i = iconPickerScroll; i < Math.min(currentList.size(), iconPickerScroll + visC); i++) {
                    int idx = i - iconPickerScroll; int col = idx % cols, row = idx / cols;
                    int ix = gridX + col * (ICON_SLOT), iy = gridY + row * (ICON_SLOT);
                    if (mx >= ix && mx <= ix+ICON_SLOT && my >= iy && my <= iy+ICON_SLOT) { 
                        selectIcon(currentList.get(i)); playClick(); return true; 
                    }
                }
                return true;
            }

            // The row index is the scroll index plus (my - 62) / 16. Rows are 14 px tall, so a
            // click in the 2 px gap selects the row above it; my 100 with scroll 0 picks the third
            // group.
            if (mx >= LEFT_PANEL_X1+2 && mx <= LEFT_PANEL_X2-6 && my >= PANEL_TOP+32 && my <= PANEL_TOP+32+maxGroupsVisible()*16) {
                List<String> allGroups = new ArrayList<>(); allGroups.add("All");
                if (adminMode) { for (String sg : ClientWaypointStore.getServerGroups()) if (!allGroups.contains(sg)) allGroups.add(sg); }
                else { for (String pg : ClientWaypointStore.getPlayerGroups()) if (!allGroups.contains(pg)) allGroups.add(pg); }
                String groupQuery = groupSearchQuery.trim().toLowerCase(); List<String> filteredGroups = new ArrayList<>();
                for (String sg : allGroups) { if (sg.equalsIgnoreCase("All") || sg.toLowerCase().contains(groupQuery)) filteredGroups.add(sg); }
                int clickedIndex = groupScrollIndex + (int)((my-(PANEL_TOP+32))/16);
                // Changing group refilters the list and clears the waypoint selection.
                if (clickedIndex >= 0 && clickedIndex < filteredGroups.size()) { selectedGroup = filteredGroups.get(clickedIndex); playClick(); updateFilters(); changeSelectedWaypoint(null); isEditing = false; updateWidgets(); return true; }
            }
            if (mx >= MID_PANEL_X1+3 && mx <= MID_PANEL_X2-7 && my >= PANEL_TOP+20 && my <= PANEL_TOP+20+maxWaypointsVisible()*24) {
                // Same mapping as the group list, with 24 px rows starting at PANEL_TOP + 20.
                int clickedIndex = waypointScrollIndex + (int)((my-(PANEL_TOP+20))/24);
                if (clickedIndex >= 0 && clickedIndex < filteredWaypoints.size()) {
                    changeSelectedWaypoint(filteredWaypoints.get(clickedIndex)); playClick(); isEditing = false; isCreating = false; updateWidgets(); return true;
                }
            }
            
            // The bands' hit ranges share edges at sY + 6 and sY + 14; red is tested first, then
            // green. With sW 210, a click 105 px in sets the channel to 0.5.
            if ((isEditing || isCreating) && activeTab == 2) {
                int sX = editorX, sY = sliderY, sW = editorW - 30;
                if (mx >= sX && mx <= sX + sW) {
                    if (my >= sY - 2 && my <= sY + 6) { draggingR = true; colorR = clamp01((float)((mx - sX) / sW)); return true; }
                    if (my >= sY + 6 && my <= sY + 14) { draggingG = true; colorG = clamp01((float)((mx - sX) / sW)); return true; }
                    if (my >= sY + 14 && my <= sY + 22) { draggingB = true; colorB = clamp01((float)((mx - sX) / sW)); return true; }
                }
            }
        }
        return super.m_6375_(mx,my,btn); 
    }

    /**
     * Drag routing follows the click handler's order. Slider dragging then applies only to
     * left-button drags while the Appearance editor is open.
     */
    @Override public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            int rx = RIGHT_PANEL_X1 + 4, ry = PANEL_TOP + 4;
            int rw = (f_96543_ - 10) - rx - 4, rh = (f_96544_ - 40) - ry - 4;
            if (mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh) {
                if (mapComp.mouseDragged(mx, my, btn, dx, dy)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.mouseDragged(mx, my, btn, dx, dy, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }

        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.mouseDragged(mx, my, btn, dx, dy, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().mouseDragged(mx, my, btn, dx, dy)) return true;
                }
            }
        }

        if (btn == 0 && (isEditing || isCreating) && activeTab == 2) {
            int sX = editorX, sW = editorW - 30; if (draggingR) { colorR = clamp01((float)((mx - sX) / sW)); return true; }
            if (draggingG) { colorG = clamp01((float)((mx - sX) / sW)); return true; } if (draggingB) { colorB = clamp01((float)((mx - sX) / sW)); return true; }
        } return super.m_7979_(mx, my, btn, dx, dy);
    }

    /**
     * Slider drags end on any left release, before the release is offered to the components, so a
     * consumed release still stops dragging.
     */
    @Override public boolean m_6348_(double mx, double my, int btn) { if (btn == 0) { draggingR = draggingG = draggingB = false; }
        
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            int rx = RIGHT_PANEL_X1 + 4, ry = PANEL_TOP + 4;
            int rw = (f_96543_ - 10) - rx - 4, rh = (f_96544_ - 40) - ry - 4;
            if (mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh) {
                if (mapComp.mouseReleased(mx, my, btn)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.mouseReleased(mx, my, btn)) return true;
        }

        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.mouseReleased(mx, my, btn)) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().mouseReleased(mx, my, btn)) return true;
                }
            }
        }

        return super.m_6348_(mx,my,btn); 
    }
    
    /**
     * Scroll routing follows the click handler's order. A positive amount moves toward the top of
     * a list; amounts between -1 and 1 truncate to 0 and scroll nothing.
     */
    @Override public boolean m_6050_(double mx, double my, double amount) { 
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            int rx = RIGHT_PANEL_X1 + 4, ry = PANEL_TOP + 4;
            int rw = (f_96543_ - 10) - rx - 4, rh = (f_96544_ - 40) - ry - 4;
            if (mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh) {
                if (mapComp.mouseScrolled(mx, my, amount)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.mouseScrolled(mx, my, amount, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }

        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.mouseScrolled(mx, my, amount, editorX, PANEL_TOP + 18, editorW, f_96544_ - 65 - (PANEL_TOP + 18))) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().mouseScrolled(mx, my, amount)) return true;
                }
            }
        }

        if (showIconPicker) {
            List<String> curList = iconPickerTab == 0 ? filteredIconsList : filteredItemsList;
            int cols = 7, rows = 6, totalRows = (int)Math.ceil((double)curList.size() / cols);
            int maxRowScroll = Math.max(0, totalRows - rows); 
            
            // Scrolling works in whole rows and stores the first entry's index: with 8 rows the
            // row stays between 0 and 2, so the stored index stays between 0 and 14.
            int cur = iconPickerScroll / cols; 
            cur = Math.max(0, Math.min(maxRowScroll, cur - (int)amount)); 
            iconPickerScroll = cur * cols; 
            return true;
        }
        
        if (mx >= LEFT_PANEL_X1 && mx <= LEFT_PANEL_X2) { 
            int maxGroups = maxGroupsVisible();
            List<String> all = new ArrayList<>(); all.add("All");
            if (adminMode) { for (String sg : ClientWaypointStore.getServerGroups()) if (!all.contains(sg)) all.add(sg); }
            else { for (String pg : ClientWaypointStore.getPlayerGroups()) if (!all.contains(pg)) all.add(pg); }
            groupScrollIndex = Math.max(0, Math.min(Math.max(0, all.size() - maxGroups), groupScrollIndex - (int)amount)); 
            return true; 
        }
        // After moving the index, updateFilters re-runs the filter and clamps the index again.
        if (mx >= MID_PANEL_X1 && mx <= MID_PANEL_X2) { 
            int maxWps = maxWaypointsVisible();
            waypointScrollIndex = Math.max(0, Math.min(Math.max(0, filteredWaypoints.size() - maxWps), waypointScrollIndex - (int)amount)); 
            updateFilters(); 
            return true; 
        }
        return super.m_6050_(mx,my,amount); 
    }

    /**
     * Key routing follows the click handler's order. The map only receives keys while neither
     * search box is focused, so typing a search doesn't reach the map.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            boolean searchFocused = (this.searchBox != null && this.searchBox.m_93696_()) || (this.groupSearchBox != null && this.groupSearchBox.m_93696_());
            if (!searchFocused) {
                if (mapComp.keyPressed(keyCode, scanCode, modifiers)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.keyPressed(keyCode, scanCode, modifiers)) return true;
        }

        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.keyPressed(keyCode, scanCode, modifiers)) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().keyPressed(keyCode, scanCode, modifiers)) return true;
                }
            }
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Typed characters are routed like keys, with the same search-focus check for the map.
     */
    @Override
    public boolean m_5534_(char chr, int modifiers) {
        com.cysavio.compass.api.CysaVioAPI.IRightPanelComponent mapComp = com.cysavio.compass.api.CysaVioAPI.getMapComponent();
        if (activeTab == 0 && mapComp != null && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && !isEditing && !isCreating) {
            boolean searchFocused = (this.searchBox != null && this.searchBox.m_93696_()) || (this.groupSearchBox != null && this.groupSearchBox.m_93696_());
            if (!searchFocused) {
                if (mapComp.charTyped(chr, modifiers)) return true;
            }
        }

        if (activeTab == 3 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && settingsTab != null) {
            if (settingsTab.charTyped(chr, modifiers)) return true;
        }

        if (activeTab == 5 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker && serverSettingsTab != null) {
            if (serverSettingsTab.charTyped(chr, modifiers)) return true;
        }

        if (activeTab >= 6 && !showGroupCreateOverlay && !showGroupDeleteConfirm && !showIconPicker) {
            java.util.List<com.cysavio.compass.api.CysaVioAPI.CustomTab> customTabs = com.cysavio.compass.api.CysaVioAPI.getCustomTabs();
            int customIdx = activeTab - 6;
            if (customIdx >= 0 && customIdx < customTabs.size()) {
                com.cysavio.compass.api.CysaVioAPI.CustomTab tab = customTabs.get(customIdx);
                if (tab.getComponent() != null) {
                    if (tab.getComponent().charTyped(chr, modifiers)) return true;
                }
            }
        }

        return super.m_5534_(chr, modifiers);
    }

    /**
     * The settings tab's close hook always runs. Server settings are saved only when their tab is
     * active, because setActiveTab already saves on leaving it.
     */
    @Override
    public void m_7379_() {
        if (settingsTab != null) {
            settingsTab.onClose();
        }
        if (activeTab == 5 && serverSettingsTab != null) {
            serverSettingsTab.saveAndReload();
            serverSettingsTab.onClose();
        }
        super.m_7379_();
    }

    @Override public boolean m_7043_() { return false; }

    /**
     * After the superclass call, looks up MapCacheManager by name and calls its static flushAll.
     * If the class is absent or the call fails, the exception is swallowed and the method simply
     * returns.
     */
    @Override
    public void m_7861_() {
        super.m_7861_();
        try {
            Class<?> cacheMgr = Class.forName("com.cysavio.map.cache.MapCacheManager");
            if (cacheMgr != null) {
                java.lang.reflect.Method flushAll = cacheMgr.getMethod("flushAll");
                flushAll.invoke(null);
            }
        } catch (Exception ignored) {}
    }

    private void drawLabel(GuiGraphics g, WaypointTheme theme, String key, int y) { drawString(g, Component.m_237115_(key), editorX, y, theme.textColor); }
    /**
     * Cuts by character count, keeping maxChars - 1 characters plus an ellipsis: "Underground
     * Base" at 11 becomes "Undergroun…".
     */
    private String truncate(String s, int maxChars) { return s.length() <= maxChars ? s : s.substring(0, maxChars - 1) + "…"; }
    /**
     * Reserves the ellipsis width before cutting, so the result including "…" stays within
     * widthInPixels.
     */
    private String truncateToWidth(String s, int widthInPixels) {
        if (this.f_96547_.m_92895_(s) <= widthInPixels) return s;
        int allowedWidth = widthInPixels - this.f_96547_.m_92895_("…");
        String truncated = this.f_96547_.m_92834_(s, allowedWidth);
        return truncated + "…";
    }
    /**
     * Keeps slider values within 0 to 1 when the pointer is left of or past the track.
     */
    private float clamp01(float v) { return Math.max(0f, Math.min(1f, v)); }
    /**
     * Plays SoundEvents.f_12490_ at volume 1 and pitch 1.
     */
    private void playClick() { Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_((SoundEvent) SoundEvents.f_12490_.m_203334_(), 1.0F, 1.0F)); }
    /**
     * The four 1 px edges lie inside the box from (x1, y1) to (x2, y2).
     */
    private void fillOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) { g.m_280509_(x1, y1, x2, y1 + 1, color); g.m_280509_(x1, y2 - 1, x2, y2, color); g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, color); g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, color); }
    
    /**
     * Gives a raised look, with a 2 px highlight on the top and left and a 2 px shadow on the
     * bottom and right. A 1 px border is drawn just outside the box.
     */
    private void drawShadedPanel(GuiGraphics g, int x1, int y1, int x2, int y2, WaypointTheme theme) {
        g.m_280509_(x1, y1, x2, y2, theme.panelBg);
        g.m_280509_(x1, y1, x2, y1 + 2, theme.panelHighlight);
        g.m_280509_(x1, y1 + 2, x1 + 2, y2 - 2, theme.panelHighlight);
        g.m_280509_(x1, y2 - 2, x2, y2, theme.panelShadow);
        g.m_280509_(x2 - 2, y1 + 2, x2, y2 - 2, theme.panelShadow);
        fillOutline(g, x1 - 1, y1 - 1, x2 + 1, y2 + 1, theme.panelBorder);
    }

    /**
     * A Button whose active look comes from a supplier that is read on each draw. Its width is set
     * from its label by updateWidth.
     */
    private static class TabButton extends net.minecraft.client.gui.components.Button {
        private final int tabIndex;
        private final java.util.function.Supplier<Boolean> isActiveSupplier;

        protected TabButton(int x, int y, int width, int height, Component message, int tabIndex, java.util.function.Supplier<Boolean> isActiveSupplier, OnPress onPress) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.tabIndex = tabIndex;
            this.isActiveSupplier = isActiveSupplier;
        }

        /**
         * Width is the label's text width plus 12 px of padding. updateWidgets calls this before
         * measuring tabs for row wrapping.
         */
        public void updateWidth() {
            int textW = Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_());
            this.f_93618_ = textW + 12;
        }

        @Override
        public void m_87963_(net.minecraft.client.gui.GuiGraphics g, int mx, int my, float pt) {
            WaypointTheme theme = WaypointTheme.activeTheme;
            boolean active = isActiveSupplier.get();
            int tx = this.m_252754_(), ty = this.m_252907_(), tw = this.f_93618_, th = this.f_93619_;
            
            int bg = active ? theme.panelHighlight : theme.slotBg;
            int txtCol = active ? theme.textActiveColor : theme.textInactiveColor;
            
            // Draw tab button
            g.m_280509_(tx, ty, tx + tw, ty + th, bg);
            g.m_280509_(tx + 1, ty + 1, tx + tw - 1, ty + 2, active ? theme.panelHighlight : theme.slotHighlight); // Top border highlight
            g.m_280509_(tx + 1, ty + 2, tx + 2, ty + th - 1, active ? theme.panelHighlight : theme.slotHighlight); // Left border highlight
            g.m_280509_(tx + tw - 2, ty + 1, tx + tw - 1, ty + th - 1, active ? theme.panelShadow : theme.slotShadow); // Right border shadow
            g.m_280509_(tx + 1, ty + th - 2, tx + tw - 1, ty + th - 1, active ? theme.panelShadow : theme.slotShadow); // Bottom border shadow

            boolean hover = this.m_274382_();
            // The outline switches to the active text colour while the pointer is over the tab.
            int border = hover ? theme.textActiveColor : theme.panelBorder;
            g.m_280509_(tx, ty, tx + tw, ty + 1, border); // Top outline
            g.m_280509_(tx, ty + th - 1, tx + tw, ty + th, border); // Bottom outline
            g.m_280509_(tx, ty + 1, tx + 1, ty + th - 1, border); // Left outline
            g.m_280509_(tx + tw - 1, ty + 1, tx + tw, ty + th - 1, border); // Right outline

            int textW = Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_());
            // Centres the label, assuming text 8 px tall: a 14 px tab puts it 3 px from the top.
            int textX = tx + (tw - textW) / 2;
            int textY = ty + (th - 8) / 2;
            g.m_280614_(Minecraft.m_91087_().f_91062_, this.m_6035_(), textX, textY, txtCol, theme.hasTextShadow);
        }
    }
    
    /**
     * Shadow on the top and left with highlight on the bottom and right gives a sunken slot, the
     * reverse of drawShadedPanel. The selected slot gets the active text colour as its outline.
     */
    private void drawShadedSlot(GuiGraphics g, int x1, int y1, int x2, int y2, boolean hover, boolean selected, WaypointTheme theme) {
        int bg = hover ? theme.slotHighlight : theme.slotBg;
        g.m_280509_(x1, y1, x2, y2, bg);
        // Shading inside
        g.m_280509_(x1 + 1, y1 + 1, x2 - 1, y1 + 2, theme.panelShadow); // Top
        g.m_280509_(x1 + 1, y1 + 2, x1 + 2, y2 - 1, theme.panelShadow); // Left
        g.m_280509_(x1 + 2, y2 - 2, x2 - 1, y2 - 1, theme.panelHighlight); // Bottom
        g.m_280509_(x2 - 2, y1 + 1, x2 - 1, y2 - 2, theme.panelHighlight); // Right
        
        int borderCol = selected ? theme.textActiveColor : theme.panelBorder;
        fillOutline(g, x1, y1, x2, y2, borderCol);
    }
    
    /**
     * Sets the tooltip to the "sort by" text followed directly by the name of the current mode;
     * any unexpected mode is labelled as name ascending.
     */
    private void updateSortButton() {
        if (sortBtn == null) return;
        String modeKey;
        switch (activeSortMode) {
            case 0: modeKey = "cysavio.gui.sort.name_asc"; break;
            case 1: modeKey = "cysavio.gui.sort.name_desc"; break;
            case 2: modeKey = "cysavio.gui.sort.dist_asc"; break;
            case 3: modeKey = "cysavio.gui.sort.dist_desc"; break;
            default: modeKey = "cysavio.gui.sort.name_asc"; break;
        }
        Component tooltipText = Component.m_237113_(Component.m_237115_("cysavio.gui.sort_by").getString() + Component.m_237115_(modeKey).getString());
        sortBtn.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(tooltipText));
    }

    /**
     * Both overloads draw with the active theme's text shadow setting.
     */
    private void drawString(GuiGraphics g, String text, int x, int y, int color) { net.minecraft.client.gui.Font f = this.f_96547_; g.m_280056_(f, text, x, y, color, WaypointTheme.activeTheme.hasTextShadow); }
    private void drawString(GuiGraphics g, net.minecraft.network.chat.Component text, int x, int y, int color) { net.minecraft.client.gui.Font f = this.f_96547_; g.m_280614_(f, text, x, y, color, WaypointTheme.activeTheme.hasTextShadow); }

    /**
     * Any Button handed to this method is passed to the superclass as null, while every other
     * listener is passed through unchanged.
     */
    @Override
    public void m_7522_(net.minecraft.client.gui.components.events.GuiEventListener listener) {
        if (listener instanceof net.minecraft.client.gui.components.Button) {
            super.m_7522_(null);
        } else {
            super.m_7522_(listener);
        }
    }
}
