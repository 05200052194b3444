// Stand-in for Mojang blaze3d (not the real class): only what the project calls.
package com.mojang.blaze3d.platform;

/** A 1920x1080 window at GUI scale 3. */
public class Window {
    private final int width = 1920;
    private final int height = 1080;
    private final double guiScale = 3;

    public int getWidth() { return width; }

    public int m_85442_() { return height; }

    public double m_85449_() { return guiScale; }

    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / guiScale); }

    public int m_85441_() { return getWidth(); }

    /** The native window handle: this program has no native window (0). */
    public long m_85439_() { return 0L; }
}
