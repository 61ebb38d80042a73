package com.zentevel.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AddressRepository;
import unnamed.ErrorLogger;
import unnamed.LocationCallback;
import unnamed.LocationFetcher;
import unnamed.LocationUtils;

/**
 * Finds the current place once: while location access is granted and the current location is on,
 * one LocationFetcher run stores it as the current address (or, without a location provider, the
 * IP lookup does). The service stops itself when the run reports.
 */
public class LocationService extends Service {

    private LocationFetcher locationFetcher;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!LocationUtils.hasLocationPermission(this)
                || !AddressRepository.getInstance().getSettings().isSettingCurrentLocation()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(this, new LocationCallback() {
                @Override
                public void onAddressFound(long addressId) {
                    stopSelf();
                }

                @Override
                public void onLocationError(Exception exception) {
                    ErrorLogger.logException(exception);
                    stopSelf();
                }
            });
        }
        locationFetcher.startLocating(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
