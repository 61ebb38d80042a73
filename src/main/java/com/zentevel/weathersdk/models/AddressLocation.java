package com.zentevel.weathersdk.models;

import com.zentevel.weathersdk.models.search.Components;

import java.util.ArrayList;

/**
 * One reverse-geocode result: the formatted name and its parts.
 */
public class AddressLocation {
    public String formatted_address;
    public ArrayList<Components> address_components;
}
