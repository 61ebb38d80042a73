/*
 * One place found by a cached search, stored with a name, a country and a coordinate pair. The
 * searchAddressId field points at the id of the owning SearchAddress, and
 * SearchAddressEntityDao._querySearchAddress_Results selects rows by that value. The class is a
 * plain bean with accessors and no logic.
 */
package com.zentevel.weathersdk.models.location;

/**
 * One place found by a cached search.
 */
public class SearchAddressEntity {

    private Long id;
    /**
     * Holds the id of the SearchAddress this place belongs to. A row with null here matches no
     * search's results.
     */
    private Long searchAddressId;
    private String address_name;
    private String country_name;
    /**
     * Primitive doubles, so both coordinates default to 0.0 and are never null.
     */
    private double latitude;
    private double longitude;

    public SearchAddressEntity() {
    }

    /**
     * The arguments follow the field order; the owning search id comes second, after the row's own
     * id.
     */
    public SearchAddressEntity(Long id, Long searchAddressId, String address_name, String country_name, double latitude, double longitude) {
        this.id = id;
        this.searchAddressId = searchAddressId;
        this.address_name = address_name;
        this.country_name = country_name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSearchAddressId() {
        return searchAddressId;
    }

    public void setSearchAddressId(Long searchAddressId) {
        this.searchAddressId = searchAddressId;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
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

}
