/*
 * Keeps one banner and one interstitial in static fields shared across the app. releaseAds
 * destroys the banner and sets both fields to null.
 */
package unnamed;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHolder {

    public static AdView bannerAd;
    public static InterstitialAd interstitialAd;


    public static void releaseAds() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
