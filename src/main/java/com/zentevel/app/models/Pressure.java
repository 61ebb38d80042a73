/*
 * Lists pressure units with their string values. getList formats each one through WeatherFormatter
 * in declaration order, so a list index maps back to values()[index], and index 2 is hPa.
 */
package com.zentevel.app.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherFormatter;

public enum Pressure {
    mmHg("mmHg"), inHg("inHg"), hPa("hPa"), mbar("mbar");

    protected String value;

    public String getValue() {
        return this.value;
    }

    Pressure(String value) {
        this.value = value;
    }

    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<>();
        for (Pressure cn : values()) {
            list.add(WeatherFormatter.formatPressureUnit(context, cn));
        }
        return list;
    }
}
