/*
 * Maps Alert objects to the ALERT table through greenDAO's AbstractDao. createTable and dropTable
 * handle the schema. bindValues writes the six fields as parameters 1 to 6, readEntity rebuilds
 * alerts from cursor columns at the same positions, and updateKeyAfterInsert stores the new row id
 * back into the alert. _queryWeatherEntity_Alerts answers the to-many lookup of alerts by owner
 * id. It caches one parameterised query and runs a per-thread copy of it for each call.
 */
package com.zentevel.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentevel.weathersdk.models.location.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ALERT".
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally.
     */
    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Time and expires are primitive longs, so their columns are declared NOT NULL and are
         * read without NULL checks.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Expires = new Property(3, long.class, "expires", false, "EXPIRES");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * The owner column filtered by the alerts query. It is a boxed Long, so it may be null.
         */
        public final static Property WeatherEntityId = new Property(5, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    /**
     * Created on the first call to _queryWeatherEntity_Alerts and reused afterwards.
     */
    private Query<Alert> weatherEntity_AlertsQuery;

    public AlertDao(DaoConfig config) {
        super(config);
    }
    
    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WEATHER_ENTITY_ID has no REFERENCES clause; an alert is linked to its weather entry only
        // by the stored number.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"EXPIRES\" INTEGER NOT NULL ," + // 3: expires
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"WEATHER_ENTITY_ID\" INTEGER);"); // 5: weatherEntityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Clearing ensures that a null title, description or owner becomes NULL rather than
        // keeping the last bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets AUTOINCREMENT assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Time and expires are always bound, because primitive longs cannot be null.
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getExpires());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            // A null owner leaves the column NULL, and such an alert is not returned for any
            // weather entry.
            stmt.bindLong(6, weatherEntityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getExpires());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(6, weatherEntityId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the first column of this entity's block; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 0, expires is column 3
        // and the owner id column 5.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2), // time
            cursor.getLong(offset + 3), // expires
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // weatherEntityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Refreshes an existing alert from the same positions as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setExpires(cursor.getLong(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeatherEntityId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Puts the row id SQLite assigned into the alert so that later updates reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alert entity) {
        // Tolerates a null entity, which hasKey does not.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing ALERT rows.
        return true;
    }
    
    /** Internal query to resolve the "alerts" to-many relationship of WeatherEntity. */
    public List<Alert> _queryWeatherEntity_Alerts(Long weatherEntityId) {
        // Synchronising on the DAO makes concurrent first calls build only one cached query.
        synchronized (this) {
            if (weatherEntity_AlertsQuery == null) {
                QueryBuilder<Alert> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0; every call sets the real owner id
                // below.
                queryBuilder.where(Properties.WeatherEntityId.eq(null));
                weatherEntity_AlertsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so one thread's setParameter does
        // not change another thread's query.
        Query<Alert> query = weatherEntity_AlertsQuery.forCurrentThread();
        query.setParameter(0, weatherEntityId);
        // Returns the alerts whose WEATHER_ENTITY_ID equals the given id; no match gives an empty
        // list.
        return query.list();
    }

}
