/*
 * Turns the device position into the stored current address and reports that address's id to a
 * LocationCallback. On the GPS path, startLocating asks RxLocation for a high-accuracy fix under a
 * 15-second Handler timeout. When location is off, or the locale is not a full-address one, it
 * instead reuses lastLocation or asks IpLocationFetcher. A fix is looked up first in the GeoPlace
 * cache by rounded coordinates; a miss goes to ReverseGeocoder, which answers through onPlaceFound
 * or onPlaceError. saveLocationAddress writes the chosen name as the current address. The locating
 * flag blocks overlapping GPS runs and is cleared when a run succeeds, fails or times out.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.GeoPlace;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import com.patloew.rxlocation.RxLocation;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LocationFetcher implements GeoPlaceCallback.GeoPlaceListener, AddressCallback {

    /**
     * Set only on the GPS path; it stays true from the request until an address, an error or the
     * timeout, and while it is true startLocating returns without doing anything.
     */
    private volatile boolean locating = false;
    private LocationCallback callback = null;
    /**
     * Kept across runs, so a later call made while location is off resolves this fix again instead
     * of going to IpLocationFetcher.
     */
    private Location lastLocation;
    private final Context context;
    /**
     * A fresh manager is created in each updateAddressFromLocation call and closed by
     * releaseDatabase.
     */
    private WeatherManager databaseManager;
    /**
     * Disposed after the first fix, on error, on timeout, and before a new request replaces it.
     */
    private Disposable locationSubscription;

    private Handler handler;
    /**
     * Runs 15 s after startTimeout unless removed first. If a request is still running, it cancels
     * the request, clears the flag and reports a NullPointerException with an empty message.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ErrorLogger.info("End timeout");
            ErrorLogger.info("Disposable: " + locationSubscription.isDisposed());
            if (locating && locationSubscription != null) {
                locationSubscription.dispose();
                locating = false;
                if (callback != null) {
                    callback.onLocationError(new NullPointerException(""));
                }
            }
        }
    };

    public LocationFetcher(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        // new Handler() binds to the calling thread's Looper, so the fetcher must be built on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void startLocating(Context context) {
        if (!locating) {
            ErrorLogger.info("");
            // The fallback path neither arms the timeout nor sets locating, so its result arrives
            // only through the geocoder or IP callbacks.
            if (!LocationUtils.isLocationEnabled(context) || !LocaleUtils.isFullAddressLocale(context)) {
                if (lastLocation != null) {
                    updateAddressFromLocation();
                } else {
                    new IpLocationFetcher(context, this).loadLocation();
                }
                return;
            }
            // The timeout is armed before the request, so a provider that never answers still ends
            // the run.
            startTimeout();
            locating = true;
            RxLocation locationProvider = new RxLocation(context);
            locationProvider.setDefaultTimeout(15, TimeUnit.SECONDS);
            // Updates are asked for every 5000 ms, but handleLocation disposes the subscription
            // after the first one, so only a single fix is used.
            LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000);
            // Drops any earlier stream, so two subscriptions never feed the same callbacks.
            if (locationSubscription != null) {
                locationSubscription.dispose();
                locationSubscription = null;
            }
            // Location work runs on the io scheduler, and results are delivered on the main
            // thread, where the Handler and the callbacks run.
            locationSubscription = locationProvider.location().updates(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleLocation((Location) object);
                        }

                        public void handleLocation(Location location) {
                            if (location != null) {
                                lastLocation = location;
                                updateAddressFromLocation();
                            } else {
                                locating = false;
                                if (callback != null) {
                                    callback.onLocationError(new NullPointerException(""));
                                }
                            }
                            // For a non-null fix, locating stays true here; it is cleared later by
                            // saveLocationAddress or by the geocoder callbacks.
                            locationSubscription.dispose();
                            handler.removeCallbacks(timeoutTask);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object object) throws Exception {
                            handleError((Throwable) object);
                        }

                        // The timeout is not removed on this path; when it fires it finds locating
                        // false and does nothing.
                        public void handleError(Throwable throwable) {
                            locationSubscription.dispose();
                            locating = false;
                            if (callback != null) {
                                callback.onLocationError(new IllegalStateException(throwable.getMessage()));
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing without a fix. Coordinates are formatted with "#.0000", which rounds to four
     * decimals and drops a leading zero: 51.507412 gives "51.5074" and -0.127758 gives "-.1278". A
     * cached GeoPlace is found only if it was stored with strings in exactly that form.
     */
    public void updateAddressFromLocation() {
        if (lastLocation != null) {
            databaseManager = new WeatherManager();
            databaseManager.init(context, WeatherManager.getApplicationId(context));
            //restore address from database
            DecimalFormat df = new DecimalFormat("#.0000");
            GeoPlace place = databaseManager.getRepository().getGeoPlace(df.format(lastLocation.getLatitude()), df.format(lastLocation.getLongitude()));
            // On a cache miss the result comes back asynchronously through onPlaceFound or
            // onPlaceError.
            if (place == null) {
                reverseGeocodeLatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                // The same locale test picks the full or the short name in onPlaceFound, so cached
                // and freshly geocoded places are named the same way.
                if (LocaleUtils.isFullAddressLocale(context)) {
                    saveLocationAddress(place.getFull_address_name());
                } else {
                    saveLocationAddress(place.getShort_address_name());
                }
            }

        }
    }

    private void releaseDatabase() {
        if (databaseManager != null) {
            databaseManager.release(context);
        }
    }

    /**
     * Passes the given id straight to the callback without writing any address.
     */
    @Override
    public void onSuccess(String address, long id) {
        locating = false;
        if (callback != null) {
            callback.onAddressFound(id);
        }
    }

    @Override
    public void onError(String errorMessage) {
        locating = false;
        releaseDatabase();
        if (callback != null) {
            // A null message is replaced with "", so the reported exception always has a non-null
            // message.
            if (errorMessage == null) {
                errorMessage = "";
            }
            callback.onLocationError(new IllegalStateException(errorMessage));
        }
    }

    @Override
    public void onPlaceFound(GeoPlace place) {
        locating = false;
        // Without a callback the found place is dropped and nothing is saved.
        if (callback == null) {
            return;
        }

        if (LocaleUtils.isFullAddressLocale(context)) {
            saveLocationAddress(place.getFull_address_name());
        } else {
            saveLocationAddress(place.getShort_address_name());
        }

    }

    @Override
    public void onPlaceError(String errorStatus) {
        locating = false;
        releaseDatabase();
        if (callback != null) {
            // A null or empty status is reported as "error".
            errorStatus = TextUtils.isEmpty(errorStatus) ? "error" : errorStatus;
            callback.onLocationError(new IllegalStateException(errorStatus));
        }
    }

    private void reverseGeocodeLatLng(double lat, double lng) {
        ErrorLogger.debug("getAddressFromLatLng");
        new ReverseGeocoder(context, LocationFetcher.this).fetchPlace(lat, lng);
    }

    /**
     * Writes through the WeatherManager singleton, not the per-call databaseManager. The call
     * passes an empty country and isFromLocationService true, so an existing current address is
     * renamed and moved whenever the name differs. The row is then read back through
     * getCurrentAddress, which also requires IsActive; a deactivated current address therefore
     * ends in the NullPointerException error.
     */
    private void saveLocationAddress(String address) {
        try {
            WeatherManager.getInstance().getRepository().updateCurrentAddress(address, "", lastLocation.getLatitude(), lastLocation.getLongitude(), true);
            Address currentAddress = WeatherManager.getInstance().getRepository().getCurrentAddress();
            if (currentAddress != null) {
                if (callback != null) {
                    callback.onAddressFound(currentAddress.getId());
                }
            } else {
                if (callback != null) {
                    callback.onLocationError(new NullPointerException(""));
                }
            }
            // Cleanup runs after the callback: the timeout is removed, the flag is cleared and the
            // database is released.
            handler.removeCallbacks(timeoutTask);
            locating = false;
            releaseDatabase();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            handler.removeCallbacks(timeoutTask);
            locating = false;
            releaseDatabase();
            if (callback != null) {
                callback.onLocationError(new IllegalStateException(e.getMessage()));
            }
        }
    }

    private void startTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        ErrorLogger.info("Start timeout");
        // Removing the task before posting it leaves at most one timeout pending, so each new run
        // restarts the 15 s.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000);
    }
}
