package com.zentevel.weathersdk.models.location;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A cached place search: the cleaned, lower-cased query and its results.
 */
public class SearchAddress {

    private Long id;
    private String key;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<SearchAddressEntity> results;

    public SearchAddress() {
    }

    public SearchAddress(Long id, String key) {
        this.id = id;
        this.key = key;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchAddressEntity> getResults() {
        if (results == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchAddressEntityDao targetDao = daoSession.getSearchAddressEntityDao();
            List<SearchAddressEntity> resultsNew = targetDao._querySearchAddress_Results(id);
            synchronized (this) {
                if (results == null) {
                    results = resultsNew;
                }
            }
        }
        return results;
    }

}
