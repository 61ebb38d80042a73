// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (play-services-ads is not
// served): the banner sizes the app asks for, in dp (-1 width: the full width of the screen).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
