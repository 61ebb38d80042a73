/*
 * Wraps a greenDAO DaoSession holding addresses, weather snapshots, a geocoding cache, search
 * results and city lists. It posts a DataChangeEvent on the default EventBus after changing
 * addresses or weather. The current address is the Address row flagged IsCurrentAddress: it is
 * created when missing, renamed from location results, and hidden or shown by toggling IsActive. A
 * weather snapshot is a WeatherEntity linked to Currently, Hourly with DataHour rows, Daily with
 * DataDay rows, and Alert rows. Saving a regular snapshot replaces the address's earlier regular
 * ones, while hourly-by-time snapshots accumulate. Many reads call detachAll first, so entities
 * are loaded from the database rather than from the DAO's identity scope.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.AddressDao;
import com.zentevel.weathersdk.models.FamousCity;
import com.zentevel.weathersdk.models.FamousCityDao;
import com.zentevel.weathersdk.models.GeoPlace;
import com.zentevel.weathersdk.models.GeoPlaceDao;
import com.zentevel.weathersdk.models.LocalCity;
import com.zentevel.weathersdk.models.LocalCityDao;
import com.zentevel.weathersdk.models.location.DaoSession;
import com.zentevel.weathersdk.models.location.SearchAddress;
import com.zentevel.weathersdk.models.location.SearchAddressDao;
import com.zentevel.weathersdk.models.location.SearchAddressEntity;
import com.zentevel.weathersdk.models.location.SearchAddressEntityDao;
import com.zentevel.weathersdk.models.weather.Alert;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.CurrentlyDao;
import com.zentevel.weathersdk.models.weather.Daily;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataDayDao;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.DataHourDao;
import com.zentevel.weathersdk.models.weather.Hourly;
import com.zentevel.weathersdk.models.weather.WeatherEntity;
import com.zentevel.weathersdk.models.weather.WeatherEntityDao;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class WeatherRepository {

    private DaoSession daoSession;
    private Context context;

    public WeatherRepository(Context context, DaoSession daoSession) {
        this.context = context;
        this.daoSession = daoSession;
    }

    /**
     * Addresses are kept unique by exact name: if the name already exists, nothing is inserted and
     * no event is posted. On insert, a famous city with exactly the same coordinates is marked
     * selected.
     */
    public void addAddress(Address address) {
        AddressDao addressDao = daoSession.getAddressDao();
        if (getAddressByName(address.getAddressName()) == null) {
            address.setCreated(System.currentTimeMillis());
            addressDao.insert(address);
            selectFamousCity(address.getLatitude(), address.getLongitude());
            EventBus.getDefault().post(new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED));
        }
    }

    /**
     * The event carries the removed row's id, so listeners can drop that address. Any famous city
     * at the same coordinates is unselected.
     */
    public void removeAddress(Address address) {
        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.delete(address);
        deselectFamousCity(address.getLatitude(), address.getLongitude());
        DataChangeEvent e = new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED);
        e.setAddressId(address.getId());
        EventBus.getDefault().post(e);
    }

    /**
     * Takes the first IsCurrentAddress row whatever its IsActive value. With no such row, a new
     * active-location row with priority 1 is saved and ADDRESS_LIST_CHANGED is posted. With a
     * non-empty name that differs from the stored one, the row is changed only when the call comes
     * from the location service or the row still holds placeholder coordinates. For example, a row
     * "A" with real coordinates plus the call ("B", false) stays "A", while ("B", true) renames
     * and moves it and posts CURRENT_LOCATION_DATA_CHANGED. The same or an empty name changes
     * nothing.
     */
    public void updateCurrentAddress(String addressName, String country, double lat, double lon, boolean isFromLocationService) {
        AddressDao addressDao = daoSession.getAddressDao();
        List<Address> adds = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
        Address address = (adds != null && !adds.isEmpty()) ? adds.get(0) : null;
        ErrorLogger.debug("Update: " + addressName);
        if (address == null) {
            Address newAddress = new Address();
            newAddress.setPriority(1);
            newAddress.setIsCurrentAddress(true);
            newAddress.setUpdated(System.currentTimeMillis());
            newAddress.setCreated(System.currentTimeMillis());
            newAddress.setAddressName(addressName);
            newAddress.setLatitude(lat);
            newAddress.setLongitude(lon);
            newAddress.setFromLocationService(isFromLocationService);
            // country must not be null; an empty string leaves the country unset.
            if (!country.isEmpty()) {
                newAddress.setCountry(country);
            }
            addressDao.save(newAddress);
            EventBus.getDefault().post(new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED));
        } else if (!addressName.isEmpty() && !address.getAddressName().equals(addressName)) {
            // && binds before ||, so the test reads: from the location service, or both
            // coordinates equal EMPTY_COORDINATE, as set by createEmptyCurrentAddress.
            if (isFromLocationService || address.getLatitude() == Constants.EMPTY_COORDINATE && address.getLongitude() == Constants.EMPTY_COORDINATE) {
                address.setAddressName(addressName);
                address.setLatitude(lat);
                address.setLongitude(lon);
                address.setFromLocationService(isFromLocationService);
                address.setUpdated(System.currentTimeMillis());
                if (!country.isEmpty()) {
                    address.setCountry(country);
                }
                addressDao.update(address);
                EventBus.getDefault().post(new DataChangeEvent(EventType.CURRENT_LOCATION_DATA_CHANGED));
            }
        }
        // Runs on every path, including when the row is left unchanged, so the saved coordinates
        // always follow the latest call.
        AppPreferences.saveLastLocation(context, lat, lon);
    }

    /**
     * Requires both flags, so a deactivated current address reads as null. Any query error also
     * gives null.
     */
    public Address getCurrentAddress() {
        try {
            List<Address> adds = daoSession.getAddressDao().queryBuilder()
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true), AddressDao.Properties.IsActive.eq(true)).build().list();
            return (adds != null && !adds.isEmpty()) ? adds.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a placeholder current address with an empty name and EMPTY_COORDINATE coordinates;
     * updateCurrentAddress will overwrite it even for calls that do not come from the location
     * service. No existing current row is checked first.
     */
    public void createEmptyCurrentAddress() {
        Address newAddress = new Address();
        newAddress.setPriority(1);
        newAddress.setIsCurrentAddress(true);
        newAddress.setUpdated(System.currentTimeMillis());
        newAddress.setCreated(System.currentTimeMillis());
        newAddress.setAddressName("");
        newAddress.setLatitude(Constants.EMPTY_COORDINATE);
        newAddress.setLongitude(Constants.EMPTY_COORDINATE);
        daoSession.getAddressDao().insert(newAddress);
        DataChangeEvent e = new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED);
        e.setAddressId(newAddress.getId());
        EventBus.getDefault().post(e);
    }

    /**
     * The row is found through getCurrentAddress, so an already inactive current address makes
     * this a no-op. Errors are logged, not thrown.
     */
    public void deactivateCurrentAddress() {
        try {
            Address address = getCurrentAddress();
            if (address != null) {
                ErrorLogger.debug("");
                address.setIsActive(false);
                AddressDao addressDao = daoSession.getAddressDao();
                addressDao.detachAll();
                addressDao.update(address);
                DataChangeEvent e = new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED);
                e.setAddressId(address.getId());
                EventBus.getDefault().post(e);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

    }

    /**
     * Queries without the IsActive filter, so it can find the row that deactivateCurrentAddress
     * hid.
     */
    public void activateCurrentAddress() {
        try {
            ErrorLogger.debug("");
            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.detachAll();
            List<Address> adds = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
            Address address = (adds != null && !adds.isEmpty()) ? adds.get(0) : null;
            if (address != null) {
                address.setIsActive(true);
                addressDao.update(address);
                DataChangeEvent e = new DataChangeEvent(EventType.ADDRESS_LIST_CHANGED);
                e.setAddressId(address.getId());
                EventBus.getDefault().post(e);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public WeatherEntity getWeatherForAddress(long addressId) {
        Address address = getAddressById(addressId);
        return address == null ? null : address.getWeatherEntity();
    }

    /**
     * detachAll makes load read the row from the database instead of returning a cached instance;
     * any error gives null.
     */
    public Address getAddressById(long addressId) {
        try {
            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.detachAll();
            return addressDao.load(addressId);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }

    }

    /**
     * Drops the entities the session holds in memory, so later reads come from the database. No
     * row is touched.
     */
    public void clear() {
        daoSession.clear();
    }

    /**
     * unique() throws when more than one row has the name; that is not caught here or in
     * addAddress.
     */
    public Address getAddressByName(String name) {
        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.detachAll();
        return addressDao.queryBuilder().where(AddressDao.Properties.AddressName.eq(name)).build().unique();
    }

    /**
     * Excludes ad rows and inactive rows, sorts by ascending priority, and never returns null.
     */
    public List<Address> getActiveAddresses() {
        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.detachAll();
        List<Address> res = addressDao.queryBuilder()
                .where(AddressDao.Properties.IsAds.eq(false), AddressDao.Properties.IsActive.eq(true)).orderAsc(AddressDao.Properties.Priority).build().list();
        return res == null ? new ArrayList<Address>() : res;
    }

    /**
     * Does nothing for an unknown address id. The snapshot and its children are written first,
     * then linked on the address, and only then is WEATHER_DATA_CHANGED posted.
     */
    public void saveWeatherEntity(long addressId, WeatherEntity entity) {
        Address address = getAddressById(addressId);
        if (address != null) {
            ErrorLogger.debug("address: " + address.getAddressName());
            replaceWeatherData(addressId, entity);
            address.setWeatherEntity(entity);
            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.update(address);
            DataChangeEvent e = new DataChangeEvent(EventType.WEATHER_DATA_CHANGED);
            e.setAddressId(address.getId());
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Deletes the address's earlier regular snapshots, but not hourly-by-time ones. Delete errors
     * are printed and saving goes on. Each parent is saved before its children so its generated id
     * exists: Hourly before the DataHour rows, Daily before the DataDay rows, the entity before
     * the Alert rows. currently, hourly, daily and their data lists must be non-null; alerts may
     * be null.
     */
    private void replaceWeatherData(long addressId, WeatherEntity entity) {
        WeatherEntityDao weatherEntityDao = daoSession.getWeatherEntityDao();
        try {
            List<WeatherEntity> entities = weatherEntityDao.queryBuilder().where(WeatherEntityDao.Properties.AddressId.eq(addressId), WeatherEntityDao.Properties.IsHourlyByTime.eq(false)).build().list();
            if (entities != null && !entities.isEmpty()) {
                for (WeatherEntity e : entities) {
                    deleteWeatherEntity(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // save assigns the row id, and the setter then ties the entity to that row.
        daoSession.getCurrentlyDao().save(entity.currently);
        entity.setCurrently(entity.currently);
        daoSession.getHourlyDao().save(entity.hourly);
        entity.setHourly(entity.hourly);
        DataHourDao dataHourDao = daoSession.getDataHourDao();
        List<DataHour> hours = entity.hourly.data;
        for (DataHour h : hours) {
            h.setHourlyId(entity.hourly.getId());
        }
        dataHourDao.saveInTx(hours);

        daoSession.getDailyDao().save(entity.daily);
        entity.setDaily(entity.daily);
        DataDayDao dataDayDao = daoSession.getDataDayDao();
        List<DataDay> days = entity.daily.data;
        for (DataDay d : days) {
            d.setDailyId(entity.daily.getId());
        }
        dataDayDao.saveInTx(days);
        // The updated time is stamped only for regular snapshots; saveHourlyByTimeData does not
        // set it.
        entity.setUpdated(System.currentTimeMillis());
        entity.setAddressId(addressId);
        weatherEntityDao.save(entity);
        if (entity.alerts != null) {
            List<Alert> alerts = entity.alerts;
            for (int i = 0; i < alerts.size(); i++) {
                alerts.get(i).setWeatherEntityId(entity.getId());
            }
            daoSession.getAlertDao().saveInTx(alerts);
        }
    }

    /**
     * Stores only currently and hourly data and deletes nothing, so each call adds another
     * snapshot. TimeHourlyByTime is not set here, so the entity must already carry it for
     * getHourlyByTimeWeather to find it.
     */
    public void saveHourlyByTimeData(long addressId, WeatherEntity entity) {
        WeatherEntityDao weatherEntityDao = daoSession.getWeatherEntityDao();
        daoSession.getCurrentlyDao().save(entity.currently);
        entity.setCurrently(entity.currently);
        daoSession.getHourlyDao().save(entity.hourly);
        entity.setHourly(entity.hourly);
        DataHourDao dataHourDao = daoSession.getDataHourDao();
        List<DataHour> hours = entity.hourly.data;
        for (DataHour h : hours) {
            h.setHourlyId(entity.hourly.getId());
        }
        dataHourDao.saveInTx(hours);
        entity.setIsHourlyByTime(true);
        entity.setAddressId(addressId);
        weatherEntityDao.save(entity);

        //send event
        DataChangeEvent e = new DataChangeEvent(EventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
        e.setAddressId(addressId);
        EventBus.getDefault().post(e);
    }

    /**
     * Matches the flag, the address and the exact time, returning the first hit or null.
     */
    public WeatherEntity getHourlyByTimeWeather(long addressId, long time) {
        if (daoSession != null) {
            List<WeatherEntity> weatherEntities = daoSession.getWeatherEntityDao().queryBuilder().where(WeatherEntityDao.Properties.IsHourlyByTime.eq(true), WeatherEntityDao.Properties.AddressId.eq(addressId), WeatherEntityDao.Properties.TimeHourlyByTime.eq(time)).build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                return weatherEntities.get(0);
            }
        }
        return null;
    }

    /**
     * Removes children before the entity: currently, day rows and daily, hour rows and hourly,
     * alerts. The getters resolve the relations, and a null part is skipped.
     */
    public void deleteWeatherEntity(WeatherEntity weatherEntity) {
        if (daoSession != null && weatherEntity != null) {
            //delete currently
            CurrentlyDao currentlyDao = daoSession.getCurrentlyDao();
            Currently currently = weatherEntity.getCurrently();
            if (currently != null) {
                currentlyDao.delete(currently);
            }
            //delete daily
            DataDayDao dataDayDao = daoSession.getDataDayDao();
            Daily daily = weatherEntity.getDaily();
            if (daily != null) {
                List<DataDay> dataDays = daily.getData();
                if (dataDays != null && !dataDays.isEmpty()) {
                    dataDayDao.deleteInTx(dataDays);
                }
                daoSession.getDailyDao().delete(daily);
            }
            //delete hourly
            DataHourDao dataHourDao = daoSession.getDataHourDao();
            Hourly hourly = weatherEntity.getHourly();
            if (hourly != null) {
                List<DataHour> dataHours = hourly.getData();
                if (dataHours != null && !dataHours.isEmpty()) {
                    dataHourDao.deleteInTx(dataHours);
                }
                daoSession.getHourlyDao().delete(hourly);
            }
            //delete Alerts
            List<Alert> alerts = weatherEntity.getAlerts();
            if (alerts != null) {
                daoSession.getAlertDao().deleteInTx(alerts);
            }
            daoSession.getWeatherEntityDao().delete(weatherEntity);
        }
    }

    /**
     * Coordinates are compared as strings, so callers must format them exactly as they were
     * stored; LocationFetcher uses four decimals.
     */
    public GeoPlace getGeoPlace(String lat, String lon) {
        if (daoSession != null) {
            List<GeoPlace> places = daoSession.getGeoPlaceDao().queryBuilder().where(GeoPlaceDao.Properties.Latitude.eq(lat), GeoPlaceDao.Properties.Longitude.eq(lon)).build().list();
            if (places != null && !places.isEmpty()) {
                return places.get(0);
            }
        }
        return null;
    }

    public void saveGeoPlace(GeoPlace geoPlace) {
        if (daoSession != null) {
            daoSession.getGeoPlaceDao().save(geoPlace);
        }
    }

    /**
     * The parent is saved first so its id can be set on each child. The saves are separate, so an
     * error partway is logged and leaves the earlier rows in place.
     */
    public void saveSearchAddress(SearchAddress sa, List<SearchAddressEntity> entities) {
        if (daoSession != null) {
            try {
                daoSession.getSearchAddressDao().save(sa);
                if (entities != null && !entities.isEmpty()) {
                    SearchAddressEntityDao saeDao = daoSession.getSearchAddressEntityDao();
                    for (SearchAddressEntity sae : entities) {
                        sae.setSearchAddressId(sa.getId());
                        saeDao.save(sae);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    public boolean hasSearchAddress(String key) {
        if (daoSession != null) {
            try {
                // unique() throws if several rows share the key; that error is logged.
                SearchAddress sa = daoSession.getSearchAddressDao().queryBuilder().where(SearchAddressDao.Properties.Key.eq(key)).build().unique();
                return sa != null;
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
        return true;
    }

    /**
     * Substring match on the lower-cased key: "Par" becomes the pattern "%par%", and the first of
     * possibly several hits is returned. A null key or any error gives null.
     */
    public SearchAddress getSearchAddressByKey(String key) {
        try {
            List<SearchAddress> sas = daoSession.getSearchAddressDao().queryBuilder().where(SearchAddressDao.Properties.Key.like("%" + key.toLowerCase() + "%")).build().list();
            return (sas != null && !sas.isEmpty()) ? sas.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //famous cities

    public void saveFamousCity(FamousCity fc) {
        if (daoSession != null) {
            try {
                daoSession.getFamousCityDao().save(fc);
            } catch (Exception e) {
                ErrorLogger.debug("Exception: " + fc.getAddress_name());

            }
        }
    }

    public List<FamousCity> getFamousCities() {
        return daoSession.getFamousCityDao().queryBuilder().orderAsc(FamousCityDao.Properties.Address_name).list();
    }

    public List<FamousCity> searchFamousCities(String key) {
        // Lower-cases the key and matches it anywhere in Search_name; a null key throws.
        return daoSession.getFamousCityDao().queryBuilder().where(FamousCityDao.Properties.Search_name.like("%" + key.toLowerCase() + "%")).list();
    }

    public void saveLocalCity(LocalCity lc) {
        if (daoSession != null) {
            try {
                daoSession.getLocalCityDao().save(lc);
            } catch (Exception e) {
                ErrorLogger.debug("Exception: " + lc.getAddress_name());
            }
        }
    }

    public List<LocalCity> getLocalCities() {
        return daoSession.getLocalCityDao().queryBuilder().list();
    }

    public List<LocalCity> searchLocalCities(String key) {
        // A missing session gives an empty list instead of throwing.
        if (daoSession == null) {
            return new ArrayList<>();
        }
        return daoSession.getLocalCityDao().queryBuilder().where(LocalCityDao.Properties.Search_name.like("%" + key.toLowerCase() + "%")).list();


    }

    //select / unselect
    public void deselectFamousCity(double lat, double lon) {
        FamousCityDao fcDao = daoSession.getFamousCityDao();
        FamousCity city = fcDao.queryBuilder().where(FamousCityDao.Properties.Latitude.eq(lat), FamousCityDao.Properties.Longitude.eq(lon)).build().unique();
        if (city != null) {
            city.setSelected(false);
            daoSession.getFamousCityDao().update(city);
        }
    }

    /**
     * Uses the same exact coordinate match; addAddress calls it after inserting a new address.
     */
    public void selectFamousCity(double lat, double lon) {
        FamousCityDao fcDao = daoSession.getFamousCityDao();
        FamousCity city = fcDao.queryBuilder().where(FamousCityDao.Properties.Latitude.eq(lat), FamousCityDao.Properties.Longitude.eq(lon)).build().unique();
        if (city != null) {
            city.setSelected(true);
            daoSession.getFamousCityDao().update(city);
        }
    }
}
