package com.zentevel.weathersdk.models;

import java.util.List;

/**
 * A reverse-geocode reply (Google geocode layout); only the first result is used.
 */
public class CurrentLocation {
    public List<AddressLocation> results;
}
