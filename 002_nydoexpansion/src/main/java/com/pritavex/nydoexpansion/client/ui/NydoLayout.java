/*
 * Computes the menu frame from the screen size: a centred box capped at 1120 × 720 with at least 8
 * px of margin. It holds a grid of 11 tabs that wraps into rows, with the content area starting
 * below the last tab row. The instance methods derive tab positions and card column widths from
 * the stored fields. The static helpers clamp scroll offsets and test visibility.
 */
package com.pritavex.nydoexpansion.client.ui;

public record NydoLayout(int x, int y, int width, int height,
                         int sidebar, int contentX, int contentY,
                         int contentWidth, int bottom, int tabHeight) {
    public static final int TAB_COUNT = 11;

    public static NydoLayout of(int screenWidth, int screenHeight) {
        int width = Math.min(1120, screenWidth - 16);
        int height = Math.min(720, screenHeight - 16);
        int x = (screenWidth - width) / 2;
        int y = (screenHeight - height) / 2;
        int tabHeight = width >= 400 && height >= 320 ? 20 : 16;
        // Allows about 85 px per tab, between 4 and 11 columns. A width of 600 gives 576 / 85 = 6
        // columns, so 2 rows.
        int columns = Math.min(TAB_COUNT, Math.max(4, (width - 24) / 85));
        int rows = (TAB_COUNT + columns - 1) / columns;
        // For 2 rows of 20 px tabs: y + 28 + 46 − 3 (no gap after the last row) + 21 = y + 92.
        int contentY = y + 28 + rows * (tabHeight + 3) - 3 + 21;
        return new NydoLayout(x, y, width, height, 0, x + 12, contentY,
                width - 24, y + height - 21, tabHeight);
    }

    /**
     * Repeats the formula used in of(), so the tab geometry and contentY stay consistent.
     */
    public int navColumns() { return Math.min(TAB_COUNT, Math.max(4, (width - 24) / 85)); }

    public int tabWidth() {
        return (width - 24 - (navColumns() - 1) * 4) / navColumns();
    }

    public int tabX(int index) {
        return x + 12 + (index % navColumns()) * (tabWidth() + 4);
    }

    public int tabY(int index) {
        return y + 28 + (index / navColumns()) * (tabHeight + 3);
    }

    public int columns() { return contentWidth >= 900 ? 3 : contentWidth >= 570 ? 2 : 1; }

    public int cardWidth() {
        // Removes 7 px plus 10 px between columns. With contentWidth 600 (2 columns) each card is
        // (600 − 7 − 10) / 2 = 291.
        return (contentWidth - 7 - (columns() - 1) * 10) / columns();
    }

    public static int clampScroll(int value, int max) {
        // A negative max counts as 0, so content shorter than the view always scrolls to 0.
        return Math.max(0, Math.min(Math.max(0, max), value));
    }

    public static boolean fullyVisible(int y, int height, int top, int bottom) {
        return y >= top && y + height <= bottom;
    }
}
