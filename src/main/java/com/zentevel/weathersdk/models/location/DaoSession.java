/*
 * Holds the thirteen DAOs of one database session and the per-session configurations they run on.
 * The constructor takes the DaoConfig map collected by DaoMaster and clones each entry. It gives
 * each clone an identity scope of the requested type, builds the DAO from it, and registers the
 * DAO under its entity class, in that order, because each step needs the one before it. clear()
 * empties all identity scopes at once. The getters return the DAOs created here, which live as
 * long as the session.
 */
package com.zentevel.weathersdk.models.location;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.AddressDao;
import com.zentevel.weathersdk.models.FamousCity;
import com.zentevel.weathersdk.models.FamousCityDao;
import com.zentevel.weathersdk.models.GeoPlace;
import com.zentevel.weathersdk.models.GeoPlaceDao;
import com.zentevel.weathersdk.models.LocalCity;
import com.zentevel.weathersdk.models.LocalCityDao;
import com.zentevel.weathersdk.models.weather.Alert;
import com.zentevel.weathersdk.models.weather.AlertDao;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.CurrentlyDao;
import com.zentevel.weathersdk.models.weather.Daily;
import com.zentevel.weathersdk.models.weather.DailyDao;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.DataDayDao;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.DataHourDao;
import com.zentevel.weathersdk.models.weather.Hourly;
import com.zentevel.weathersdk.models.weather.HourlyDao;
import com.zentevel.weathersdk.models.weather.WeatherEntity;
import com.zentevel.weathersdk.models.weather.WeatherEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity, each with its own copy of the DAO configuration.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DaoMaster configurations; each carries this session's own identity
     * scope, which clear() empties.
     */
    private final DaoConfig searchAddressDaoConfig;
    private final DaoConfig searchAddressEntityDaoConfig;
    private final DaoConfig addressDaoConfig;
    private final DaoConfig famousCityDaoConfig;
    private final DaoConfig geoPlaceDaoConfig;
    private final DaoConfig localCityDaoConfig;
    private final DaoConfig hourlyDaoConfig;
    private final DaoConfig alertDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;
    private final DaoConfig dataDayDaoConfig;
    private final DaoConfig currentlyDaoConfig;
    private final DaoConfig dataHourDaoConfig;
    private final DaoConfig dailyDaoConfig;

    /**
     * Created once in the constructor, each bound to its matching config field above and to this
     * session.
     */
    private final SearchAddressDao searchAddressDao;
    private final SearchAddressEntityDao searchAddressEntityDao;
    private final AddressDao addressDao;
    private final FamousCityDao famousCityDao;
    private final GeoPlaceDao geoPlaceDao;
    private final LocalCityDao localCityDao;
    private final HourlyDao hourlyDao;
    private final AlertDao alertDao;
    private final WeatherEntityDao weatherEntityDao;
    private final DataDayDao dataDayDao;
    private final CurrentlyDao currentlyDao;
    private final DataHourDao dataHourDao;
    private final DailyDao dailyDao;

    /**
     * type decides how loaded entities are cached; DaoMaster.newSession() passes
     * IdentityScopeType.Session by default.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps sessions apart: initIdentityScope attaches a scope only to this copy, so
        // two sessions from the same DaoMaster do not share cached entities. If a DAO class is
        // missing from daoConfigMap, get returns null and the clone call throws
        // NullPointerException.
        searchAddressDaoConfig = daoConfigMap.get(SearchAddressDao.class).clone();
        searchAddressDaoConfig.initIdentityScope(type);

        searchAddressEntityDaoConfig = daoConfigMap.get(SearchAddressEntityDao.class).clone();
        searchAddressEntityDaoConfig.initIdentityScope(type);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        famousCityDaoConfig = daoConfigMap.get(FamousCityDao.class).clone();
        famousCityDaoConfig.initIdentityScope(type);

        geoPlaceDaoConfig = daoConfigMap.get(GeoPlaceDao.class).clone();
        geoPlaceDaoConfig.initIdentityScope(type);

        localCityDaoConfig = daoConfigMap.get(LocalCityDao.class).clone();
        localCityDaoConfig.initIdentityScope(type);

        hourlyDaoConfig = daoConfigMap.get(HourlyDao.class).clone();
        hourlyDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        dataDayDaoConfig = daoConfigMap.get(DataDayDao.class).clone();
        dataDayDaoConfig.initIdentityScope(type);

        currentlyDaoConfig = daoConfigMap.get(CurrentlyDao.class).clone();
        currentlyDaoConfig.initIdentityScope(type);

        dataHourDaoConfig = daoConfigMap.get(DataHourDao.class).clone();
        dataHourDaoConfig.initIdentityScope(type);

        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO takes
        // its config and this session at construction.
        searchAddressDao = new SearchAddressDao(searchAddressDaoConfig, this);
        searchAddressEntityDao = new SearchAddressEntityDao(searchAddressEntityDaoConfig, this);
        addressDao = new AddressDao(addressDaoConfig, this);
        famousCityDao = new FamousCityDao(famousCityDaoConfig, this);
        geoPlaceDao = new GeoPlaceDao(geoPlaceDaoConfig, this);
        localCityDao = new LocalCityDao(localCityDaoConfig, this);
        hourlyDao = new HourlyDao(hourlyDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);
        dataDayDao = new DataDayDao(dataDayDaoConfig, this);
        currentlyDao = new CurrentlyDao(currentlyDaoConfig, this);
        dataHourDao = new DataHourDao(dataHourDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);

        // Maps each entity class to its DAO. The base session's generic methods, such as inserting
        // or deleting an entity object, can then find the right DAO from the object's class.
        registerDao(SearchAddress.class, searchAddressDao);
        registerDao(SearchAddressEntity.class, searchAddressEntityDao);
        registerDao(Address.class, addressDao);
        registerDao(FamousCity.class, famousCityDao);
        registerDao(GeoPlace.class, geoPlaceDao);
        registerDao(LocalCity.class, localCityDao);
        registerDao(Hourly.class, hourlyDao);
        registerDao(Alert.class, alertDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(Currently.class, currentlyDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(Daily.class, dailyDao);
    }
    
    /**
     * Empties every identity scope, so the next load of any row reads it from the database again;
     * entity objects already handed out are not changed.
     */
    public void clear() {
        searchAddressDaoConfig.clearIdentityScope();
        searchAddressEntityDaoConfig.clearIdentityScope();
        addressDaoConfig.clearIdentityScope();
        famousCityDaoConfig.clearIdentityScope();
        geoPlaceDaoConfig.clearIdentityScope();
        localCityDaoConfig.clearIdentityScope();
        hourlyDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
        dataDayDaoConfig.clearIdentityScope();
        currentlyDaoConfig.clearIdentityScope();
        dataHourDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call for the life of this session, as do the other DAO
     * getters below.
     */
    public SearchAddressDao getSearchAddressDao() {
        return searchAddressDao;
    }

    public SearchAddressEntityDao getSearchAddressEntityDao() {
        return searchAddressEntityDao;
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public FamousCityDao getFamousCityDao() {
        return famousCityDao;
    }

    public GeoPlaceDao getGeoPlaceDao() {
        return geoPlaceDao;
    }

    public LocalCityDao getLocalCityDao() {
        return localCityDao;
    }

    public HourlyDao getHourlyDao() {
        return hourlyDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public CurrentlyDao getCurrentlyDao() {
        return currentlyDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

}
