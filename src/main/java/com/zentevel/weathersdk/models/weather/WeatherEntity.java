/*
 * Holds one stored forecast row for an address: plain columns, nullable foreign keys to a
 * Currently, Hourly and Daily row, and a list of Alert rows queried by this entity's id.
 * WeatherEntityDao attaches a DaoSession through __setDaoSession, and every relation getter needs
 * that session, throwing DaoException while it is null. Each to-one getter caches the loaded
 * object with the key it was loaded for and reloads once the id field differs from that key. The
 * setters change object, id and cached key together so no reload follows. The alert list is
 * queried once and kept while non-null.
 */
package com.zentevel.weathersdk.models.weather;

import com.zentevel.weathersdk.models.location.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A forecast as the weather server sends it (Dark Sky layout): current conditions, hours, days
 * and alerts. The parts are read from JSON into the public fields and stored as to-one/to-many
 * relations. isHourlyByTime marks the hours of one past or future day, asked for by
 * timeHourlyByTime.
 */
public class WeatherEntity {

    /**
     * Null until the row is inserted; WeatherEntityDao.updateKeyAfterInsert then copies SQLite's
     * row id in here.
     */
    private Long id;
    private long addressId;
    /**
     * Stored as an INTEGER column holding 1 or 0.
     */
    private boolean isHourlyByTime;
    private long timeHourlyByTime;
    private long updated;
    private double latitude;
    private double longitude;
    private String timezone;
    private float offset;
    /**
     * Foreign key read by getCurrently; null leaves the CURRENTLY_ID column NULL and means no
     * linked row.
     */
    private Long currentlyId;
    private Long hourlyId;
    private Long dailyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Reading this field directly skips the lazy load, so it holds only what was last set or
     * loaded; use getCurrently.
     */
    public Currently currently;
    /**
     * The currentlyId value that currently was loaded for; null means not resolved yet.
     */
    private transient Long currently__resolvedKey;

    public Hourly hourly;
    private transient Long hourly__resolvedKey;

    public Daily daily;
    private transient Long daily__resolvedKey;

    /**
     * Null means not queried yet; getAlerts fills it.
     */
    public List<Alert> alerts;

    public WeatherEntity() {
    }

    /**
     * Used by WeatherEntityDao.readEntity with arguments in column order; relation objects stay
     * unresolved until their getters run.
     */
    public WeatherEntity(Long id, long addressId, boolean isHourlyByTime, long timeHourlyByTime, long updated, double latitude, double longitude, String timezone, float offset, Long currentlyId, Long hourlyId, Long dailyId) {
        this.id = id;
        this.addressId = addressId;
        this.isHourlyByTime = isHourlyByTime;
        this.timeHourlyByTime = timeHourlyByTime;
        this.updated = updated;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.offset = offset;
        this.currentlyId = currentlyId;
        this.hourlyId = hourlyId;
        this.dailyId = dailyId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from WeatherEntityDao.attachEntity; until then the relation getters throw.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public long getTimeHourlyByTime() {
        return timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public Long getCurrentlyId() {
        return currentlyId;
    }

    public void setCurrentlyId(Long currentlyId) {
        this.currentlyId = currentlyId;
    }

    public Long getHourlyId() {
        return hourlyId;
    }

    public void setHourlyId(Long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    /** To-one relationship, resolved on first access. */
    public Currently getCurrently() {
        // Read once into a local so the comparison, the load and the cached key all use the same
        // value even if a setter runs meanwhile.
        Long __key = this.currentlyId;
        // Example: resolved with key 5, then setCurrentlyId(7) makes 5 differ from 7, so the row
        // is loaded again. While currentlyId is null the resolved key also stays null, so every
        // call goes through the session again.
        if (currently__resolvedKey == null || !currently__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrentlyDao targetDao = daoSession.getCurrentlyDao();
            // The load runs outside the lock; only the object and its key are assigned under it,
            // so the pair stays consistent.
            Currently currentlyNew = targetDao.load(__key);
            synchronized (this) {
                currently = currentlyNew;
                currently__resolvedKey = __key;
            }
        }
        return currently;
    }

    public void setCurrently(Currently currently) {
        synchronized (this) {
            this.currently = currently;
            // The id is copied now; an object without an id yet leaves currentlyId null, so no
            // link is written for it.
            currentlyId = currently == null ? null : currently.getId();
            // Matching the key lets the next getCurrently return this object without loading;
            // setting null makes the next call go to the session.
            currently__resolvedKey = currentlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Hourly getHourly() {
        // Same load-and-cache scheme as getCurrently, keyed on hourlyId.
        Long __key = this.hourlyId;
        if (hourly__resolvedKey == null || !hourly__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HourlyDao targetDao = daoSession.getHourlyDao();
            Hourly hourlyNew = targetDao.load(__key);
            synchronized (this) {
                hourly = hourlyNew;
                hourly__resolvedKey = __key;
            }
        }
        return hourly;
    }

    public void setHourly(Hourly hourly) {
        synchronized (this) {
            this.hourly = hourly;
            hourlyId = hourly == null ? null : hourly.getId();
            hourly__resolvedKey = hourlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Daily getDaily() {
        // Same load-and-cache scheme as getCurrently, keyed on dailyId.
        Long __key = this.dailyId;
        if (daily__resolvedKey == null || !daily__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDao targetDao = daoSession.getDailyDao();
            Daily dailyNew = targetDao.load(__key);
            synchronized (this) {
                daily = dailyNew;
                daily__resolvedKey = __key;
            }
        }
        return daily;
    }

    public void setDaily(Daily daily) {
        synchronized (this) {
            this.daily = daily;
            dailyId = daily == null ? null : daily.getId();
            daily__resolvedKey = dailyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Alert> getAlerts() {
        // Unlike the to-one getters, nothing here checks id changes; only a null list triggers the
        // query.
        if (alerts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlertDao targetDao = daoSession.getAlertDao();
            // The Alert DAO is queried with this entity's id as the owning key.
            List<Alert> alertsNew = targetDao._queryWeatherEntity_Alerts(id);
            synchronized (this) {
                // Checked again under the lock so a list filled by another thread in the meantime
                // is kept and all callers share one instance.
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

}
