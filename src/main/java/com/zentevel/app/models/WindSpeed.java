/*
 * Lists wind speed units whose string values match their names. getList returns display strings in
 * declaration order, so Mph is index 0 and Kmh, the AppSettings default, is index 1.
 */
package com.zentevel.app.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherFormatter;

public enum WindSpeed {
    Mph("Mph"), Kmh("Kmh"), Ms("Ms"), Knot("Knot"), Fts("Fts");

    protected String value;

    public String getValue() {
        return this.value;
    }

    WindSpeed(String value) {
        this.value = value;
    }

    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<>();
        for (WindSpeed cn : values()) {
            list.add(WeatherFormatter.formatWindSpeedUnit(context, cn));
        }
        return list;
    }
}
