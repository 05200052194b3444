/*
 * Mutable data holder for one waypoint, covering place, appearance, grouping, discovery and
 * display settings. Each argument-taking constructor passes defaults down a chain that ends in the
 * 21-argument one. That constructor stores values as given, except that groupName, subtitle and
 * description are normalized; the matching setters apply the same rules, so those three never hold
 * null. Other code, such as the waystone sync, builds instances, changes them and saves them
 * through DatabaseManager.
 */
package com.cysavio.compass.model;

import java.util.UUID;

public class Waypoint {
    /**
     * Unique key: the no-arg constructor generates a random UUID string, while waystone entries
     * use "waystone_" followed by a UUID.
     */
    private String id;
    private String name;
    private double x;
    private double y;
    private double z;
    private String dimension;
    private String iconDiscovered;
    private String iconUndiscovered;
    /**
     * Colour held as an int; it defaults to 0xFFFFFF, and waystone entries use 0xAA55FF.
     */
    private int colorRGB;
    private String groupName;
    private boolean discoverable;
    private double discoveryRadius;
    private String subtitle;
    private boolean showInWorld;
    /**
     * Accessed through isServer and setServer; WaystoneIntegration sets it true for the entries it
     * creates.
     */
    private boolean isServer;
    private String description;
    /**
     * Optional fields that only the longer constructors take; the shorter ones default them to
     * null, 0, true, 0.0 and null in field order.
     */
    private String targetPlayer;
    private long expiry;
    private boolean showOnMap;
    private double maxRenderDistance;
    private String tag;

    /**
     * Builds a blank waypoint with a fresh random id. Its other defaults match those the shorter
     * argument constructors pass on, while those constructors take the id from the caller.
     */
    public Waypoint() {
        this.id = UUID.randomUUID().toString();
        this.name = "";
        this.x = 0.0;
        this.y = 0.0;
        this.z = 0.0;
        this.dimension = "minecraft:overworld";
        this.iconDiscovered = "cysavio:castle";
        this.iconUndiscovered = "cysavio:question_mark";
        this.colorRGB = 0xFFFFFF;
        this.groupName = "Uncategorized";
        this.discoverable = false;
        this.discoveryRadius = 20.0;
        this.subtitle = "";
        this.showInWorld = true;
        this.isServer = false;
        this.description = "";
        this.targetPlayer = null;
        this.expiry = 0L;
        this.showOnMap = true;
        this.maxRenderDistance = 0.0;
        this.tag = null;
    }

    /**
     * Adds an empty description and delegates onward.
     */
    public Waypoint(
            String id,
            String name,
            double x, double y, double z,
            String dimension,
            String iconDiscovered,
            String iconUndiscovered,
            int colorRGB,
            String groupName,
            boolean discoverable,
            double discoveryRadius,
            String subtitle,
            boolean showInWorld,
            boolean isServer
    ) {
        this(id, name, x, y, z, dimension, iconDiscovered, iconUndiscovered, colorRGB, groupName, discoverable, discoveryRadius, subtitle, showInWorld, isServer, "");
    }

    /**
     * Fills the five trailing fields with null, 0, true, 0.0 and null; WaystoneIntegration creates
     * its entries through this overload.
     */
    public Waypoint(
            String id,
            String name,
            double x, double y, double z,
            String dimension,
            String iconDiscovered,
            String iconUndiscovered,
            int colorRGB,
            String groupName,
            boolean discoverable,
            double discoveryRadius,
            String subtitle,
            boolean showInWorld,
            boolean isServer,
            String description
    ) {
        this(id, name, x, y, z, dimension, iconDiscovered, iconUndiscovered, colorRGB, groupName, discoverable, discoveryRadius, subtitle, showInWorld, isServer, description, null, 0L, true, 0.0, null);
    }

    /**
     * Adds maxRenderDistance 0.0 and tag null.
     */
    public Waypoint(
            String id,
            String name,
            double x, double y, double z,
            String dimension,
            String iconDiscovered,
            String iconUndiscovered,
            int colorRGB,
            String groupName,
            boolean discoverable,
            double discoveryRadius,
            String subtitle,
            boolean showInWorld,
            boolean isServer,
            String description,
            String targetPlayer,
            long expiry,
            boolean showOnMap
    ) {
        this(id, name, x, y, z, dimension, iconDiscovered, iconUndiscovered, colorRGB, groupName, discoverable, discoveryRadius, subtitle, showInWorld, isServer, description, targetPlayer, expiry, showOnMap, 0.0, null);
    }

    /**
     * Adds tag null.
     */
    public Waypoint(
            String id,
            String name,
            double x, double y, double z,
            String dimension,
            String iconDiscovered,
            String iconUndiscovered,
            int colorRGB,
            String groupName,
            boolean discoverable,
            double discoveryRadius,
            String subtitle,
            boolean showInWorld,
            boolean isServer,
            String description,
            String targetPlayer,
            long expiry,
            boolean showOnMap,
            double maxRenderDistance
    ) {
        this(id, name, x, y, z, dimension, iconDiscovered, iconUndiscovered, colorRGB, groupName, discoverable, discoveryRadius, subtitle, showInWorld, isServer, description, targetPlayer, expiry, showOnMap, maxRenderDistance, null);
    }

    /**
     * Stores each argument as given with no null checks, except for the three normalized below, so
     * a caller passing null for id, name or dimension leaves that field null.
     */
    public Waypoint(
            String id,
            String name,
            double x, double y, double z,
            String dimension,
            String iconDiscovered,
            String iconUndiscovered,
            int colorRGB,
            String groupName,
            boolean discoverable,
            double discoveryRadius,
            String subtitle,
            boolean showInWorld,
            boolean isServer,
            String description,
            String targetPlayer,
            long expiry,
            boolean showOnMap,
            double maxRenderDistance,
            String tag
    ) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.iconDiscovered = iconDiscovered;
        this.iconUndiscovered = iconUndiscovered;
        this.colorRGB = colorRGB;
        // A null or blank group becomes "Uncategorized". trim is used only for the test, so "
        // Mines " is kept with its spaces while "   " is replaced.
        this.groupName = (groupName == null || groupName.trim().isEmpty()) ? "Uncategorized" : groupName;
        this.discoverable = discoverable;
        this.discoveryRadius = discoveryRadius;
        // After construction subtitle and description are never null, because null becomes the
        // empty string.
        this.subtitle = subtitle == null ? "" : subtitle;
        this.showInWorld = showInWorld;
        this.isServer = isServer;
        this.description = description == null ? "" : description;
        this.targetPlayer = targetPlayer;
        this.expiry = expiry;
        this.showOnMap = showOnMap;
        this.maxRenderDistance = maxRenderDistance;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    /**
     * Changes identity: the waystone sync matches entries by id, and it treats any id starting
     * with "waystone_" as its own, possibly deleting it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Not normalized: unlike groupName, a null or blank name is stored as given.
     */
    public void setName(String name) {
        this.name = name;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public String getDimension() {
        return dimension;
    }

    /**
     * Takes a dimension id string such as the default "minecraft:overworld", without validation.
     */
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getIconDiscovered() {
        return iconDiscovered;
    }

    public void setIconDiscovered(String iconDiscovered) {
        this.iconDiscovered = iconDiscovered;
    }

    public String getIconUndiscovered() {
        return iconUndiscovered;
    }

    public void setIconUndiscovered(String iconUndiscovered) {
        this.iconUndiscovered = iconUndiscovered;
    }

    public int getColorRGB() {
        return colorRGB;
    }

    public void setColorRGB(int colorRGB) {
        this.colorRGB = colorRGB;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Same rule as the constructor: a null or blank value becomes "Uncategorized", and other
     * values are kept untrimmed.
     */
    public void setGroupName(String groupName) {
        this.groupName = (groupName == null || groupName.trim().isEmpty()) ? "Uncategorized" : groupName;
    }

    public boolean isDiscoverable() {
        return discoverable;
    }

    public void setDiscoverable(boolean discoverable) {
        this.discoverable = discoverable;
    }

    public double getDiscoveryRadius() {
        return discoveryRadius;
    }

    public void setDiscoveryRadius(double discoveryRadius) {
        this.discoveryRadius = discoveryRadius;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Null becomes the empty string, so subtitle stays non-null.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    public boolean isShowInWorld() {
        return showInWorld;
    }

    public void setShowInWorld(boolean showInWorld) {
        this.showInWorld = showInWorld;
    }

    public boolean isServer() {
        return isServer;
    }

    public void setServer(boolean server) {
        isServer = server;
    }

    /**
     * Every write path already turns null into an empty string; this read repeats the check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getTargetPlayer() {
        return targetPlayer;
    }

    public void setTargetPlayer(String targetPlayer) {
        this.targetPlayer = targetPlayer;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public boolean isShowOnMap() {
        return showOnMap;
    }

    public void setShowOnMap(boolean showOnMap) {
        this.showOnMap = showOnMap;
    }

    public double getMaxRenderDistance() {
        return maxRenderDistance;
    }

    public void setMaxRenderDistance(double maxRenderDistance) {
        this.maxRenderDistance = maxRenderDistance;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
