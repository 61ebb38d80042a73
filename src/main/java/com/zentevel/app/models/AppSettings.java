package com.zentevel.app.models;

import java.io.Serializable;

/**
 * Model <code>Entity</code> chứa các thông tin cài đặt của ứng dụng<br>
 */
public class AppSettings implements Serializable {
    // Temperature type in C or F. Default is C
    public String temperature = "C";

    // Time format: 12h or 24h. Default is 24h
    public String timeFormat = "24h";

    // Wind speed type in Kmh, Mph, Ms, Fts, Knot. Default is Kmh
    public String windSpeed = "Kmh";

    // Notification
    public boolean isOngoingNotification = false;

    // Daily notification
    public boolean isDailyNotification = false;

    // Daily weather news at specified delivery
    public boolean isDailyWeatherNews = false;

    // Live Wallpaper
    public boolean isLiveWallpaper = false;

    /**
     * Lock screen and GPS flags; GPS use is on by default and the lock screen is off.
     */
    public boolean isLockScreen = false;

    public boolean isUsingGPS = true;

    public AppSettings() {
    }

    /**
     * Sets only the temperature and wind units; every other field keeps its default.
     */
    public AppSettings(String temp, String wind) {
        this.temperature = temp;
        this.windSpeed = wind;
    }

}
