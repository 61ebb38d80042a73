/*
 * Holds a reverse-geocoded place: a coordinate pair kept as text, plus a full and a short address
 * name, with a Long id for storage. The class is a plain bean with getters and setters and has no
 * logic of its own.
 */
package com.zentevel.weathersdk.models;

/**
 * A reverse-geocoded name for a coordinate rounded to four decimals (kept as text).
 */
public class GeoPlace {

    private Long id;
    /**
     * Latitude and longitude are Strings, so two positions count as equal only when their text
     * matches exactly. For example, "21.03" and "21.0300" differ.
     */
    private String latitude;
    private String longitude;
    private String full_address_name;
    private String short_address_name;

    public GeoPlace() {
    }

    /**
     * The arguments come in field order: id, latitude, longitude, full name, short name.
     */
    public GeoPlace(Long id, String latitude, String longitude, String full_address_name, String short_address_name) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.full_address_name = full_address_name;
        this.short_address_name = short_address_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getFull_address_name() {
        return full_address_name;
    }

    public void setFull_address_name(String full_address_name) {
        this.full_address_name = full_address_name;
    }

    public String getShort_address_name() {
        return short_address_name;
    }

    public void setShort_address_name(String short_address_name) {
        this.short_address_name = short_address_name;
    }

}
