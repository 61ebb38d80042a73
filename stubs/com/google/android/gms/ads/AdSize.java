// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (play-services-ads is not
// served): the banner sizes the app asks for. No ad is ever loaded, so a size holds nothing.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
