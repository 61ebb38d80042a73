package com.zentevel.weathersdk.models.search;

import java.util.List;
import java.util.Locale;

/**
 * The weather server's place search reply:
 * {"RESULTS":[{"name":"Hanoi, Vietnam","type":"city","c":"VN","lat":"21.03","lon":"105.85","tz":"Asia/Ho_Chi_Minh"}]}.
 */
public class WunderResult {
    public List<Place> RESULTS;

    public static class Place {
        public String name;
        public String type;
        public String c;
        public String lat;
        public String lon;
        public String tz;
    }

    /**
     * One AddressComponent a place, in the reply's order: the name, the position parsed from text,
     * and the country named from its two-letter code. No RESULTS gives no places.
     */
    public ResultSearch toTOHResult() {
        ResultSearch result = new ResultSearch();
        if (RESULTS != null) {
            for (Place place : RESULTS) {
                AddressComponent component = new AddressComponent();
                component.formatted_address = place.name;
                component.insertLocation(Double.parseDouble(place.lat), Double.parseDouble(place.lon));
                component.insertComponents(new Locale("", place.c).getDisplayCountry());
                result.results.add(component);
            }
        }
        return result;
    }
}
