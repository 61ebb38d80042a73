/*
 * Process-wide Android application that sets up shared services once, when the process starts, and
 * releases some of them in onTerminate. onCreate starts analytics and stores the instance. It then
 * initializes the address and weather singletons, preferences, error logging, and the image
 * configuration, cache and downloader. Finally it enables vector drawable support and registers
 * the screen-state receiver. A static active flag is read through isActive and switched by
 * activate and deactivate, and it holds one value for the whole process.
 */
package com.zentevel.app;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import unnamed.AddressRepository;
import unnamed.WeatherManager;
import unnamed.BuildFlags;
import androidx.appcompat.app.AppCompatDelegate;
import unnamed.ImageCache;
import unnamed.ImageConfig;
import unnamed.ImageDownloader;
import unnamed.ErrorLogger;
import unnamed.PreferencesStore;
import unnamed.SessionCache;
import unnamed.WeatherNewsUtils;

public class BaseApplication extends MultiDexApplication {

    public static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Starts false and stays false until activate is called.
     */
    private static boolean active = false;

    private static BaseApplication instance;

    public static boolean isActive() {
        return active;
    }

    public static void activate() {
        active = true;
    }

    public static void deactivate() {
        active = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // analytics, with a separate key for the Amazon build
        FlurryAgent.Builder amazonINIT = new FlurryAgent.Builder();
        // Logging is on in the analytics builder, and the build flag picks which key is passed to
        // build.
        amazonINIT.withLogEnabled(true).build(this, BuildFlags.AMAZON ? "YOUR_AMAZON_ANALYTICS_KEY" : "YOUR_ANALYTICS_KEY");
        instance = this;
        AddressRepository.getInstance().init(this);
        WeatherManager.getInstance().init(this, "com.example.weather.realtime.forecast");

        //init sharepreferences
        PreferencesStore.init(this, PreferencesStore.Mode.MODE_PRIVATE);
        // turn off debug logging
        ErrorLogger.debugEnabled = false;
        ImageConfig.init(this);
        ImageCache.init(this);

        ImageDownloader.configure(this);
        ImageDownloader.start(this);

        // Lets AppCompat load vector drawables nested inside other drawable resources on older
        // platform levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Screen-on brings the daily weather news and refreshes the data; Android delivers it
        // only to receivers registered at run time.
        WeatherNewsUtils.registerScreenStateReceiver(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a device this
        // release of the weather manager and the session cache may never run.
        instance = null;
        WeatherManager.getInstance().release(this);
        SessionCache.clear();
        super.onTerminate();
    }
}
