// Stand-in for the Google Mobile Ads SDK's ad sizes. SMART_BANNER is the banner as wide as the
// screen, with the height of a phone banner; widths and heights are in dp, -1 meaning the full
// width.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * The height is fixed at 50 here; in the SDK, SMART_BANNER's height is automatic and set by
     * the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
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
