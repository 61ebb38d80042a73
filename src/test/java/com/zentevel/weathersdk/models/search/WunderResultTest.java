package com.zentevel.weathersdk.models.search;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class WunderResultTest {

    @Test
    public void searchReplyBecomesPlacesWithPositionAndCountryName() {
        Locale.setDefault(Locale.US);
        WunderResult reply = new Gson().fromJson("{\"RESULTS\":[{\"name\":\"Hanoi, Vietnam\",\"type\":\"city\",\"c\":\"VN\","
                + "\"lat\":\"21.03\",\"lon\":\"105.85\",\"tz\":\"Asia/Ho_Chi_Minh\"},{\"name\":\"Paris, France\",\"type\":\"city\","
                + "\"c\":\"FR\",\"lat\":\"48.86\",\"lon\":\"2.35\",\"tz\":\"Europe/Paris\"}]}", WunderResult.class);

        ResultSearch result = reply.toTOHResult();

        assertEquals(2, result.results.size());
        AddressComponent paris = result.results.get(1);
        assertEquals("Paris, France", paris.formatted_address);
        assertEquals(48.86, paris.geometry.location.lat, 1e-9);
        assertEquals(2.35, paris.geometry.location.lng, 1e-9);
        assertEquals("France", paris.address_components.get(0).long_name);
        assertEquals("country", paris.address_components.get(0).types.get(0));
        assertEquals(0, new Gson().fromJson("{}", WunderResult.class).toTOHResult().results.size());
    }
}
