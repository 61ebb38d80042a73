/*
 * Tests LocationService under Robolectric against the local WeatherServer on port 8787, with
 * location permission granted. With the current-location setting on and device location turned
 * off, the test expects the service to store exactly one current place, through the IP lookup its
 * name describes, and then to stop itself. With the setting left off, the service must stop at
 * once and store no current place.
 */
package com.zentevel.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.weathersdk.models.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import localserver.WeatherServer;
import unnamed.AddressRepository;
import unnamed.WeatherManager;

/**
 * LocationService: one fix of the current place, then it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void withoutALocationProviderTheIpLookupStoresTheCurrentPlaceAndTheServiceStops() throws Exception {
        WeatherServer.start(8787);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Turning location off in the shadow LocationManager leaves the device unable to give a
        // fix, so the place must come from elsewhere.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        AddressRepository.getInstance().getSettings().setSettingCurrentLocation(true);

        // startCommand(0, 1) delivers a single start with flags 0 and start id 1.
        final ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The lookup finishes later, so the test polls until the service has called stopSelf.
        HomeScreen.waitUntil("the service to stop", () -> shadowOf(service.get()).isStoppedBySelf());
        Address current = WeatherManager.getInstance().getRepository().getCurrentAddress();
        assertNotNull(current);
        assertTrue(current.getIsCurrentAddress());
        // Exactly one active place, so the current place is the only one stored.
        assertEquals(1, WeatherManager.getInstance().getRepository().getActiveAddresses().size());
    }

    @Test
    public void withCurrentLocationOffItStopsWithoutLocating() {
        WeatherServer.start(8787);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // There is no wait here: the service has already stopped by the time startCommand returns.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(WeatherManager.getInstance().getRepository().getCurrentAddress());
    }
}
