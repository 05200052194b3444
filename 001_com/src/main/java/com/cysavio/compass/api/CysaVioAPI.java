/*
 * Holds extension points that other mods fill in through static methods: a list of custom tabs,
 * one map component and the currently selected waypoint, all kept in static fields. Tabs and the
 * map component both implement IRightPanelComponent, whose input handlers take relative mouse
 * coordinates. getVisibleWaypoints and isDiscovered read DatabaseManager to decide what a given
 * player may see.
 */
package com.cysavio.compass.api;

import com.cysavio.compass.db.DatabaseManager;

/**
 * Public API for other mods.
 * Lets them insert custom GUI tabs and a map component, and query
 * the selected waypoint and waypoint visibility.
 */
public class CysaVioAPI {

    /**
     * render receives the panel bounds as x, y, width and height. Every other handler defaults to
     * false, so an implementer overrides only the input it handles.
     */
    public interface IRightPanelComponent {
        void render(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick, int x, int y, int width, int height);
        boolean mouseClicked(double relMouseX, double relMouseY, int button);
        
        default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
        default boolean mouseScrolled(double relMouseX, double relMouseY, double delta) { return false; }
        default boolean mouseDragged(double relMouseX, double relMouseY, int button, double dragX, double dragY) { return false; }
        default boolean mouseReleased(double relMouseX, double relMouseY, int button) { return false; }
        default boolean charTyped(char typedChar, int modifiers) { return false; }
    }

    public static class CustomTab {
        private final net.minecraft.network.chat.Component label;
        private final IRightPanelComponent component;
        /**
         * A null supplier means the tab is always visible; otherwise the supplier is asked on each
         * isVisible() call.
         */
        private final java.util.function.Supplier<Boolean> isVisible;

        public CustomTab(net.minecraft.network.chat.Component label, IRightPanelComponent component, java.util.function.Supplier<Boolean> isVisible) {
            this.label = label;
            this.component = component;
            this.isVisible = isVisible;
        }

        public net.minecraft.network.chat.Component getLabel() { return label; }
        public IRightPanelComponent getComponent() { return component; }
        public boolean isVisible() { return isVisible == null || isVisible.get(); }
    }

    /**
     * Kept in registration order with no duplicate check, so registering the same tab twice lists
     * it twice.
     */
    private static final java.util.List<CustomTab> registeredCustomTabs = new java.util.ArrayList<>();

    /**
     * Registers a custom tab.
     */
    public static void registerCustomTab(CustomTab tab) {
        registeredCustomTabs.add(tab);
    }

    /**
     * Returns the live list itself, so a caller that modifies it changes what every later caller
     * sees.
     */
    public static java.util.List<CustomTab> getCustomTabs() { return registeredCustomTabs; }

    /**
     * The registered custom map component, if any.
     */
    private static IRightPanelComponent registeredMapComponent = null;

    /**
     * Holds a single component: a later call replaces the earlier one, and passing null clears it.
     */
    public static void registerMapComponent(IRightPanelComponent component) {
        registeredMapComponent = component;
    }

    public static IRightPanelComponent getMapComponent() { return registeredMapComponent; }

    /**
     * Gets or sets the currently selected map waypoint.
     */
    private static com.cysavio.compass.model.Waypoint clientSelectedWaypoint = null;

    public static com.cysavio.compass.model.Waypoint getSelectedWaypoint() { return clientSelectedWaypoint; }

    /**
     * Null means nothing is selected, which is also the starting value.
     */
    public static void setSelectedWaypoint(com.cysavio.compass.model.Waypoint wp) {
        clientSelectedWaypoint = wp;
    }

    /**
     * Compiles the list of waypoints that should be visible on a player's map.
     * Filters by target-player assignment (if set) and discovery-locked status.
     */
    public static java.util.List<com.cysavio.compass.model.Waypoint> getVisibleWaypoints(net.minecraft.world.entity.player.Player player) {
        java.util.List<com.cysavio.compass.model.Waypoint> all = DatabaseManager.getAllWaypoints();
        java.util.List<com.cysavio.compass.model.Waypoint> visible = new java.util.ArrayList<>();
        String name = player.m_7755_().getString();
        String uuid = player.m_20148_().toString();

        // Fetched once before the loop, then searched with contains() for each discoverable
        // waypoint.
        java.util.List<String> discoveredIds = DatabaseManager.getDiscoveredWaypointIds(player.m_20148_());

        for (com.cysavio.compass.model.Waypoint wp : all) {
            // Check assignment
            String target = wp.getTargetPlayer();
            // A null or blank target makes the waypoint visible to everyone. Otherwise the target
            // must equal the player's name or UUID string, ignoring case, so a target of Steve
            // matches a player named steve.
            if (target != null && !target.trim().isEmpty()) {
                if (!target.equalsIgnoreCase(name) && !target.equalsIgnoreCase(uuid)) {
                    continue;
                }
            }
            // Check discovery locking
            if (wp.isDiscoverable()) {
                if (!discoveredIds.contains(wp.getId())) {
                    continue;
                }
            }
            visible.add(wp);
        }
        // Keeps the order returned by getAllWaypoints().
        return visible;
    }

    /**
     * Checks if a given waypoint has been discovered by a player.
     */
    public static boolean isDiscovered(net.minecraft.world.entity.player.Player player, String waypointId) {
        // Looks the player up by UUID only, unlike the name-or-UUID match above.
        return DatabaseManager.isDiscovered(player.m_20148_(), waypointId);
    }
}
