package com.zentevel.weathersdk.models.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a search found.
 */
public class ResultSearch {
    public List<AddressComponent> results = new ArrayList<>();
}
