/*
 * Sizes the clan wheel panel from its position, width and viewport height, placing the info column
 * beside the wheel when wide and below it otherwise.
 */
package com.pritavex.nydoexpansion.client.ui;

public record ClanWheelLayout(int x, int y, int width, int height, int cx, int cy, int radius,
                              int infoX, int infoY, int infoWidth, boolean wide) {
    public static ClanWheelLayout of(int x, int y, int width, int viewportHeight) {
        // At 470 or more, e.g. width 500 and viewport 400, the radius is min(150, 169, 129) = 129.
        boolean wide = width >= 470;
        int r = wide ? Math.min(150, Math.min((viewportHeight - 62) / 2, (int) (width * 0.29) - 16))
                : Math.min(150, Math.min((width - 36) / 2, (viewportHeight - 50) / 2));
        r = Math.max(20, r);
        int cx = wide ? x + (int) (width * 0.30) : x + width / 2;
        int cy = y + 29 + r;
        int infoX = wide ? x + (int) (width * 0.61) : x + 13;
        int infoY = wide ? y + 40 : y + 52 + r * 2;
        int infoW = wide ? x + width - 13 - infoX : width - 26;
        // The height covers both the wheel and the info column beside or below it.
        int h = Math.max(cy + r - y + 22, infoY - y + 206);
        return new ClanWheelLayout(x, y, width, h, cx, cy, r, infoX, infoY, infoW, wide);
    }
    /**
     * Just below the status line drawn at infoY + 116.
     */
    public int buttonY() { return infoY + 125; }
}
