package com.zentevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressRepository;
import unnamed.PrefsHelper;
import unnamed.WeatherManager;

/**
 * The application's start, as Robolectric runs it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensTheDatabaseAndOneSettingsFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof BaseApplication);
        assertNotNull(WeatherManager.getInstance().getRepository());
        assertNotNull(WeatherManager.getInstance().getDataService());
        assertEquals("com.example.weather.realtime.forecast", WeatherManager.getApplicationId(context));
        // The settings screen writes the date format through the session's settings; dates are
        // formatted from what PrefsHelper reads.
        AddressRepository.getInstance().getSettings().setDateFormat("dd/MM/yyyy");
        assertEquals("dd/MM/yyyy", PrefsHelper.getString(context, "KEY_DATE_FORMAT", ""));
    }
}
