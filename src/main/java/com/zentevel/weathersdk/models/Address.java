/*
 * Stores one followed place as a greenDAO entity: AddressDao.readEntity builds it through the full
 * constructor and bindValues reads its getters to write a row. The forecast link is held twice, as
 * weatherEntityId and as a cached WeatherEntity together with the key it was loaded for.
 * getWeatherEntity reloads through the attached DaoSession whenever that key no longer matches the
 * id, and setWeatherEntity sets all three together. An Address made with new has no session, so
 * reading the relation throws until AddressDao.attachEntity supplies one.
 */
package com.zentevel.weathersdk.models;

import com.zentevel.weathersdk.models.location.DaoSession;
import com.zentevel.weathersdk.models.weather.WeatherEntity;
import com.zentevel.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.DaoException;

/**
 * A place the user follows. Its forecast is a to-one relation through weatherEntityId. city (read
 * from the IP lookup's JSON) and background (the colour a list row picked) are not stored.
 */
public class Address {

    private Long id;
    private String addressName;
    private String country;
    private double latitude;
    private double longitude;
    private boolean isCurrentAddress;
    /** New places are listed until they are deactivated. */
    private boolean isActive = true;
    private boolean isAds;
    private int priority;
    private long created;
    private long updated;
    private boolean fromLocationService;
    /**
     * Foreign key stored in WEATHER_ENTITY_ID; null means no forecast is linked.
     */
    private Long weatherEntityId;

    private String city;
    private int background;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached relation target, valid only while weatherEntity__resolvedKey equals weatherEntityId.
     */
    private WeatherEntity weatherEntity;
    /**
     * Key the cache was loaded for; null means nothing has been resolved yet. It is transient like
     * daoSession.
     */
    private transient Long weatherEntity__resolvedKey;

    public Address() {
    }

    /**
     * Arguments follow the column order. The isActive argument replaces the true default, so rows
     * read from the table keep their stored flag.
     */
    public Address(Long id, String addressName, String country, double latitude, double longitude, boolean isCurrentAddress, boolean isActive, boolean isAds, int priority, long created, long updated, boolean fromLocationService, Long weatherEntityId) {
        this.id = id;
        this.addressName = addressName;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCurrentAddress = isCurrentAddress;
        this.isActive = isActive;
        this.isAds = isAds;
        this.priority = priority;
        this.created = created;
        this.updated = updated;
        this.fromLocationService = fromLocationService;
        this.weatherEntityId = weatherEntityId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getIsCurrentAddress() {
        return isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getFromLocationService() {
        return fromLocationService;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public Long getWeatherEntityId() {
        return weatherEntityId;
    }

    /**
     * Changing only the id leaves the old cached entity in place; the next getWeatherEntity sees
     * the mismatch and reloads.
     */
    public void setWeatherEntityId(Long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    public String getCity() {
        return city;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /** To-one relationship, resolved on first access. */
    public WeatherEntity getWeatherEntity() {
        // Example: with weatherEntityId 7 and resolvedKey 5, the keys differ, so load(7) runs and
        // both fields then refer to entity 7. While resolvedKey stays null, as with a null id, the
        // lookup runs again on every call.
        Long __key = this.weatherEntityId;
        if (weatherEntity__resolvedKey == null || !weatherEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown before any lookup when no session is attached, such as on an Address
                // never inserted or loaded.
                throw new DaoException("Entity is detached from DAO context");
            }
            WeatherEntityDao targetDao = daoSession.getWeatherEntityDao();
            WeatherEntity weatherEntityNew = targetDao.load(__key);
            // The database load runs outside the lock; only the two field assignments are grouped
            // under it, the same lock setWeatherEntity takes.
            synchronized (this) {
                weatherEntity = weatherEntityNew;
                weatherEntity__resolvedKey = __key;
            }
        }
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        synchronized (this) {
            this.weatherEntity = weatherEntity;
            // For a non-null entity, resolvedKey matches the new id, so the next get returns this
            // object without a query. For null, the key becomes null and the next get queries
            // again.
            weatherEntityId = weatherEntity == null ? null : weatherEntity.getId();
            weatherEntity__resolvedKey = weatherEntityId;
        }
    }

}
