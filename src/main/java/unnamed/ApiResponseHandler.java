/*
 * Adapts a Retrofit callback to the SDK's callback interfaces. Each request gets its own handler,
 * which owns a private WeatherManager and its repository. The response body is read once and
 * optionally decoded through ParamCodec. The runtime type of the callback then decides how the
 * body is parsed, what is stored, and which method is notified. Weather responses are saved on a
 * background scheduler before notification, and every other path notifies synchronously. Each path
 * ends by releasing the handler's WeatherManager, and any setter must be called before
 * enqueueRequest.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.search.ResultSearch;
import com.zentevel.weathersdk.models.search.WunderResult;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ApiResponseHandler<T extends ApiCallback> implements Callback<ResponseBody> {
    /**
     * Address id the weather result is stored under and reported with.
     */
    private long locationId;
    private Context context;
    private T callback;
    /**
     * Query echoed back to SearchCallback in results and errors.
     */
    private String searchQuery;
    private WeatherManager dataManager;
    private WeatherRepository dao;
    /**
     * When true, the body is treated as ParamCodec-encoded. Callers whose endpoints return plain
     * JSON turn this off.
     */
    private boolean decodeResponse = true;
    /**
     * Zero stores the weather as a regular forecast. Any other value stores it as hourly data for
     * that time.
     */
    private long hourlyTime = 0;

    /**
     * Creates and initializes a separate WeatherManager, not the shared instance, so that it can
     * be released independently when this request finishes.
     */
    public ApiResponseHandler(Context context, T callback) {
        this.context = context;
        this.callback = callback;
        this.dataManager = new WeatherManager();
        this.dataManager.init(context, WeatherManager.getApplicationId(context));
        this.dao = dataManager.getRepository();
    }

    public void setDecodeResponse(boolean decodeResponse) {
        this.decodeResponse = decodeResponse;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setHourlyTime(long hourlyTime) {
        this.hourlyTime = hourlyTime;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * An exception or out-of-memory error while enqueueing is only logged, so the callback
     * receives neither success nor failure in that case.
     */
    public void enqueueRequest(Call<ResponseBody> call) {
        try {
            call.enqueue(this);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } catch (OutOfMemoryError e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx HTTP status is reported through the same failure path as a network error,
        // carrying the status message.
        if (!response.isSuccessful()) {
            onFailure(call, new Exception(response.message()));
            return;
        }
        try {
            String data = response.body().string();
            if (decodeResponse) data = ParamCodec.decodeParam(data);
            // With no callback the body is read and decoded, but nothing is parsed or stored.
            if (callback == null) return;
            if (callback instanceof WeatherCallback) {
                WeatherEntity weatherEntity = ResponseParser.parseJson(data, WeatherEntity.class);
                // A missing repository or unparseable weather JSON is reported as a weather error
                // through onFailure.
                if (dao == null || weatherEntity == null) {
                    onFailure(call, new NullPointerException("weatherEntity NULL"));
                } else {
                    saveWeatherEntity(weatherEntity, data);
                    // Returns here because release and notification happen later, after the
                    // asynchronous save.
                    return;
                }
            } else if (callback instanceof SearchCallback) {
                WunderResult localCity = ResponseParser.parseJson(data, WunderResult.class);
                // A parse failure passes a null result to the search callback instead of an error.
                ResultSearch toh = localCity != null ? localCity.toTOHResult() : null;
                ((SearchCallback) callback).onSearchResult(searchQuery, toh);
            } else if (callback instanceof GeoPlaceCallback) {
                ((GeoPlaceCallback) callback).onSuccess(data);
            } else if (callback instanceof AddressCallback) {
                Address address = ResponseParser.parseJson(data, Address.class);
                // The id stays 0 when there is no repository, and the address is then not stored.
                long addressId = 0;
                if (dao != null) {
                    dao.updateCurrentAddress(formatAddressName(address), address.getCountry(), address.getLatitude(), address.getLongitude(), false);
                    addressId = dao.getCurrentAddress().getId();
                }
                ((AddressCallback) callback).onSuccess(data, addressId);
            } else if (callback instanceof StringCallback) {
                // The body is stored as the API key before the callback runs, so IpLocationFetcher
                // can read it during onSuccess.
                ParamCodec.saveApiKey(context, data);
                ((StringCallback) callback).onSuccess(data);
            }
            releaseDataManager();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            onFailure(call, new Exception(response.message()));
        }
    }

    @SuppressLint("CheckResult")
    private void saveWeatherEntity(final WeatherEntity entity, final String data) {
        // Saved on one thread for all: two fetches of a place that end together would interleave
        // their replace and update and leave the place linked to a deleted forecast.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> integerEmitter) {
                try {
                    // For a regular forecast the coordinates are copied from the stored address.
                    // WeatherFetcher later compares them with the address to detect that the place
                    // has moved.
                    if (hourlyTime == 0) {
                        Address address = dao.getAddressById(locationId);
                        entity.setLatitude(address.getLatitude());
                        entity.setLongitude(address.getLongitude());
                        dao.saveWeatherEntity(locationId, entity);
                    } else {
                        // The update timestamp drives the 15-minute freshness check in
                        // WeatherFetcher.fetchHistoricalWeather.
                        entity.setUpdated(System.currentTimeMillis());
                        entity.setIsHourlyByTime(true);
                        entity.setTimeHourlyByTime(hourlyTime);
                        dao.saveHourlyByTimeData(locationId, entity);
                    }
                    integerEmitter.onNext(true);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    integerEmitter.onError(e);
                }
                integerEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Runs on the main thread after the save completes, so the callback can read the
                // stored data immediately.
                releaseDataManager();
                if (callback != null && callback instanceof WeatherCallback) {
                    ((WeatherCallback) callback).onWeatherLoaded(data, locationId);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                releaseDataManager();
                if (callback != null && callback instanceof WeatherCallback) {
                    ((WeatherCallback) callback).onWeatherError(throwable.getMessage(), locationId);
                }
            }
        });
    }

    /**
     * City "Hanoi" and country "Vietnam" give "Hanoi, Vietnam". The trim only removes whitespace
     * at the ends.
     */
    private String formatAddressName(Address address) {
        return (address.getCity() + ", " + address.getCountry()).trim();
    }

    /**
     * Dispatches to the first matching callback type in the order checked, then always releases
     * the manager.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (callback != null) {
            if (callback instanceof WeatherCallback) {
                ((WeatherCallback) callback).onWeatherError(t.getMessage(), locationId);
            } else if (callback instanceof AddressCallback) {
                ((AddressCallback) callback).onError(t.getMessage());
            } else if (callback instanceof SearchCallback) {
                ((SearchCallback) callback).onSearchError(searchQuery, t.getMessage());
            } else if (callback instanceof GeoPlaceCallback) {
                ((GeoPlaceCallback) callback).onError(t.getMessage());
            } else if (callback instanceof StringCallback) {
                ((StringCallback) callback).onError(t.getMessage());
            }
        }
        releaseDataManager();
    }

    private void releaseDataManager() {
        if (dataManager != null) dataManager.release(context);
    }
}
