/*
 * Describes a named, tagged box in one dimension between two X/Y/Z corners, and tests whether a
 * position lies inside it.
 */
package com.cysavio.compass.model;

public class WaypointZone {
    private final String id;
    private final String name;
    private final double x1;
    private final double y1;
    private final double z1;
    private final double x2;
    private final double y2;
    private final double z2;
    private final String tagName;
    private final String dimension;

    public WaypointZone(String id, String name, double x1, double y1, double z1, double x2, double y2, double z2, String tagName, String dimension) {
        this.id = id;
        this.name = name;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        this.tagName = tagName;
        this.dimension = dimension;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public double getX1() { return x1; }
    public double getY1() { return y1; }
    public double getZ1() { return z1; }
    public double getX2() { return x2; }
    public double getY2() { return y2; }
    public double getZ2() { return z2; }
    public String getTagName() { return tagName; }
    public String getDimension() { return dimension; }

    // The two corners may be given in either order; both are inside the zone.
    public boolean contains(double x, double y, double z, String dimension) {
        // Each axis runs from the smaller to the larger corner value. Corners (10, 0, 5) and (0,
        // 64, -5) cover x 0..10, y 0..64 and z -5..5, so (10, 64, 0) is accepted. The dimension
        // must match exactly, and a null argument never does. The stored dimension must be
        // non-null because equals is called on it.
        return this.dimension.equals(dimension)
            && x >= Math.min(x1, x2) && x <= Math.max(x1, x2)
            && y >= Math.min(y1, y2) && y <= Math.max(y1, y2)
            && z >= Math.min(z1, z2) && z <= Math.max(z1, z2);
    }
}
