package com.zentevel.weathersdk.models.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A place offered by the search: its name, its position and an address part of type "country"
 * that carries the country name.
 */
public class AddressComponent {
    public String formatted_address;
    public Geometry geometry;
    public List<Components> address_components = new ArrayList<>();

    public void insertLocation(double lat, double lng) {
        geometry = new Geometry();
        geometry.location = new Location();
        geometry.location.lat = lat;
        geometry.location.lng = lng;
    }

    public void insertComponents(String countryName) {
        Components country = new Components();
        country.long_name = countryName;
        country.types = Collections.singletonList("country");
        address_components.add(country);
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
