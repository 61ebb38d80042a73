package unnamed;

import com.google.android.gms.ads.AdView;

public class AdHolder {

    public static AdView bannerAd;
    public static aht interstitialAd;


    /**
     * Calls c() on the banner before dropping it; the interstitial is only set to null.
     */
    public static void releaseAds() {
        if (bannerAd != null) {
            bannerAd.c();
            bannerAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
