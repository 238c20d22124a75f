// Stand-in for the Google Mobile Ads SDK's ad sizes. g is the banner as wide as the screen, with
// the height of a phone banner; widths and heights are in dp, -1 meaning the full width.
package com.google.android.gms.ads;

public final class g_2 {
    public static final int FULL_WIDTH = -1;

    public static final g_2 g = new g_2(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
