/*
 * A mutable bean for one city offered by the place search. Its fields and their types match the
 * columns that FamousCityDao stores for FAMOUS_CITY: an id, four names, a coordinate pair and a
 * selected flag. It has only a no-argument constructor, an all-fields constructor in declaration
 * order, and a getter and setter for each field.
 */
package com.zentevel.weathersdk.models;

/**
 * A city of the user's country offered by the place search.
 */
public class LocalCity {

    /**
     * The boxed Long lets the id be null for a city that has no stored key yet.
     */
    private Long id;
    private String address_name;
    private String search_name;
    private String city_name;
    private String country_name;
    /**
     * The coordinates are primitive doubles, so a LocalCity built with the no-argument constructor
     * starts at 0.0, 0.0 rather than with no position.
     */
    private double latitude;
    private double longitude;
    /**
     * Defaults to false. The getter below is named getSelected rather than isSelected.
     */
    private boolean selected;

    public LocalCity() {
    }

    /**
     * The eight arguments follow the field order, with latitude before longitude.
     */
    public LocalCity(Long id, String address_name, String search_name, String city_name, String country_name, double latitude, double longitude, boolean selected) {
        this.id = id;
        this.address_name = address_name;
        this.search_name = search_name;
        this.city_name = city_name;
        this.country_name = country_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
