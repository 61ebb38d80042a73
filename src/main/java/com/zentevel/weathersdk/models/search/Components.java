package com.zentevel.weathersdk.models.search;

import java.util.List;

/**
 * One part of a geocoded address (Google geocode layout), such as a region or the country, named by
 * its types.
 */
public class Components {
    public String long_name;
    public List<String> types;
}
