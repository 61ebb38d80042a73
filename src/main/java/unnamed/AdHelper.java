/*
 * Builds AdMob banner and interstitial ads and the requests that load them, and places a banner in
 * a layout container. The factories that read a unit id from string resources swap in a test unit
 * id when FeatureFlags.STAGING is set. Every factory that returns an ad has attached any non-null
 * listener and called loadAd, so the ad is already fetching, and banner views start out GONE.
 * attachAdView is a separate step that shows an already created banner.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.zentevel.app.R;

public class AdHelper {

    /**
     * In staging builds this device is registered as a test device through getHashedAndroidId;
     * otherwise a default request is built.
     */
    public static AdRequest createAdRequest (Context context) {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        if (FeatureFlags.STAGING) {
            adBuilder.addTestDevice(AdHelper.getHashedAndroidId(context));
        }

        return adBuilder.build();
    }

    /**
     * Shows adView in placeHolder or hides the placeholder. Any exception while moving views is
     * logged and swallowed, not thrown.
     */
    public static void attachAdView(ViewGroup placeHolder, AdView adView) {

        if (placeHolder == null) return;

        try {
            ErrorLogger.log("");

            // The ad is shown only when FeatureFlags.TEST is set and adView is non-null. In every
            // other case the placeholder is set to GONE, so it takes no space.
            if(FeatureFlags.TEST && adView != null) {
                if(adView.getParent() != null) {
                    // A view can have only one parent, so an ad held by another container is
                    // detached by emptying that container. An ad already in this placeholder
                    // returns early and leaves visibility as it is.
                    if(adView.getParent() != placeHolder) {
                        ((ViewGroup)adView.getParent()).removeAllViews();
                    } else {
                        // Do nothing this Ad view is already in the place holder.
                        return;
                    }
                }
                placeHolder.setVisibility(View.VISIBLE);
                // Removes any other children so the ad is the placeholder's only child.
                placeHolder.removeAllViews();
                placeHolder.addView(adView);
            } else {
                placeHolder.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    public static AdView createBannerAd(Context context, AdListener listener) {

        if (context == null) return null;

        AdView adView;
        String adUnitId = context.getString(R.string.admob_banner_unit_id);
        if (FeatureFlags.STAGING) {
            adUnitId = context.getString(R.string.admob_banner_test_unit_id);
        }
        // The view is built with the application context rather than the caller's context. An
        // empty resolved id makes createBannerAdForUnit return null.
        adView = createBannerAdForUnit(context.getApplicationContext(), adUnitId, listener);

        return adView;
    }

    /**
     * Picks the id the same way as createBannerAd, but uses the default unit id and the
     * LARGE_BANNER size, and builds the view with the given context itself.
     */
    public static AdView createDefaultBannerAd(Context context, AdListener listener) {

        if (context == null) return null;

        AdView adView;
        String adUnitId = context.getString(R.string.admob_banner_default_unit_id);
        if (FeatureFlags.STAGING) {
            adUnitId = context.getString(R.string.admob_banner_test_unit_id);
        }
        adView = createLargeBannerAdView(context, adUnitId, listener);

        return adView;
    }

    /**
     * Create a new AdView object for smart banner ad.
     */
    public static AdView createSmartBannerAd(Context context, AdListener listener) {

        if (context == null) {
            return null;
        }

        final AdView adView;

        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);

        if (FeatureFlags.STAGING) {
            adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_test_unit_id));
        } else {
            adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_smart_unit_id));
        }

        // The listener is set even when it is null, unlike the ForUnit factories, which skip a
        // null listener.
        adView.setAdListener(listener);

        // Hide ad view as defaults
        adView.setVisibility(View.GONE);

        // Register ad request
        adView.loadAd(createAdRequest(context));

        return adView;
    }

    /**
     * Create a new AdView object
     */
    public static AdView createBannerAdForUnit(Context context, String adUnitId, AdListener listener) {

        // A null context, or a null or empty id, yields null before any view is created or any
        // request is sent.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        final AdView adView;

        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(adUnitId);

        if (listener != null) {
            adView.setAdListener(listener);
        }

        // Hide ad view as defaults
        adView.setVisibility(View.GONE);

        // Register ad request
        adView.loadAd(createAdRequest(context));
        return adView;
    }

    public static AdView createLargeBannerAdView(Context context, String adUnitId, AdListener adListener) {

        if (context == null || TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        final AdView adView;

        adView = new AdView(context);
        adView.setAdSize(AdSize.LARGE_BANNER);

        adView.setAdUnitId(adUnitId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        // Hide ad view as defaults
        adView.setVisibility(View.GONE);

        // Register ad request
        adView.loadAd(createAdRequest(context));
        return adView;
    }

    public static InterstitialAd createInterstitialAd(Context context, AdListener listener) {

        if (context == null) {
            return null;
        }

        // In staging builds createInterstitialAdForUnit replaces this id with the test unit.
        String adUnitId = context.getString(R.string.admob_interstitial_unit_id);
        InterstitialAd adView = createInterstitialAdForUnit(context, adUnitId, listener);

        return adView;
    }

    public static InterstitialAd createInterstitialAdForUnit(Context context, String adUnitId, AdListener listener) {

        if (context == null) {
            return null;
        }

        // The caller's id is ignored in staging builds, so every interstitial then uses the test
        // unit.
        if (FeatureFlags.STAGING) {
            adUnitId = context.getString(R.string.admob_interstitial_test_unit_id);
        }

        InterstitialAd adView = new InterstitialAd(context);
        adView.setAdUnitId(adUnitId);

        if (listener != null) {
            adView.setAdListener(listener);
        }

        adView.loadAd(AdHelper.createAdRequest(context));

        return adView;
    }

    /**
     * Returns the MD5 of the device's ANDROID_ID as upper-case hex.
     */
    public static String getHashedAndroidId(Context context) {

        if (context == null) {
            return "";
        }

        String md5AndroidId = "";
        try {
            String stringId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(stringId.getBytes());
            // MD5 gives 16 bytes, so the result is 32 hex characters.
            byte[] md5 = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < md5.length; i++) {
                // Masking with 0xFF reads the signed byte as 0..255: byte -1 becomes "ff" rather
                // than "ffffffff". Byte 10 becomes "a", which the loop below pads to "0a", keeping
                // two characters per byte.
                String h = Integer.toHexString(0xFF & md5[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            md5AndroidId = hexString.toString().toUpperCase();

            return md5AndroidId;


        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 algorithm is caught; the method then falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }

}
