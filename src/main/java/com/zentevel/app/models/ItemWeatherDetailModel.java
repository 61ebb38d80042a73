/*
 * Holds one weather-detail row, made of an icon resource, a value text and a type label. It has
 * setters, so a row can be changed in place.
 */
package com.zentevel.app.models;

public class ItemWeatherDetailModel {

    private int iconRes;
    private String value;
    private String weatherType;

    public ItemWeatherDetailModel(int iconRes, String value, String weatherType) {
        this.iconRes = iconRes;
        this.value = value;
        this.weatherType = weatherType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String wind) {
        this.value = wind;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String windType) {
        this.weatherType = windType;
    }
}
