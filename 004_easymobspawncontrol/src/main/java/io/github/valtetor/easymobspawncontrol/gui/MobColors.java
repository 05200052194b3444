package io.github.valtetor.easymobspawncontrol.gui;

/** Shared color conventions for mob rows. */
public final class MobColors
{
    /**
     * Holds only static helpers.
     */
    private MobColors()
    {
    }

    /** White at 100, blue below 50, light blue below 100, yellow up to 5000, red up to 10000, dark red above */
    public static int getColorFromPercent(int percent)
    {
        // Exactly 100 stays white. 150 gives yellow, 6000 red, 20000 dark red, 75 light blue, and
        // 30 or any negative value blue.
        int color = 0xFFFFFFFF;
        if (percent > 100)
        {
            color = percent <= 5000 ? 0xFFFFFF55 : percent <= 10000 ? 0xFFFF5555 : 0xFF950606;
        }

        if (percent < 50)
        {
            color = 0xFF007FFF;
        }
        else if (percent < 100)
        {
            color = 0xFF87CEEB;
        }

        return color;
    }
}
