/*
 * Holds an image file laid over the world rectangle spanned by two X/Z corners, with a tint colour
 * and its dimension; nothing changes after construction.
 */
package com.cysavio.compass.model;

public class MapImage {
    private final String id;
    private final String fileName;
    /**
     * The corners are stored exactly as passed; nothing here orders them, so x1 may be greater
     * than x2.
     */
    private final double x1;
    private final double z1;
    private final double x2;
    private final double z2;
    private final int tintColor;
    private final String dimension;

    public MapImage(String id, String fileName, double x1, double z1, double x2, double z2, int tintColor, String dimension) {
        this.id = id;
        this.fileName = fileName;
        this.x1 = x1;
        this.z1 = z1;
        this.x2 = x2;
        this.z2 = z2;
        this.tintColor = tintColor;
        this.dimension = dimension;
    }

    public String getId() { return id; }
    public String getFileName() { return fileName; }
    public double getX1() { return x1; }
    public double getZ1() { return z1; }
    public double getX2() { return x2; }
    public double getZ2() { return z2; }
    public int getTintColor() { return tintColor; }
    public String getDimension() { return dimension; }
}
