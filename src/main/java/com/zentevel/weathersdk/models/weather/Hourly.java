package com.zentevel.weathersdk.models.weather;

import com.zentevel.weathersdk.models.location.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * The hours of a forecast.
 */
public class Hourly {

    private Long id;
    private String summary;
    private String icon;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public List<DataHour> data;

    public Hourly() {
    }

    public Hourly(Long id, String summary, String icon) {
        this.id = id;
        this.summary = summary;
        this.icon = icon;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DataHour> getData() {
        if (data == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DataHourDao targetDao = daoSession.getDataHourDao();
            List<DataHour> dataNew = targetDao._queryHourly_Data(id);
            synchronized (this) {
                if (data == null) {
                    data = dataNew;
                }
            }
        }
        return data;
    }

}
