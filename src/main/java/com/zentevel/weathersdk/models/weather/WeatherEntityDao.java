/*
 * Maps WeatherEntity to the WEATHER_ENTITY table for greenDAO: it creates and drops the table,
 * binds an entity's fields to statement parameters 1 to 12 for writes, builds or refills entities
 * from cursor columns offset+0 to offset+11, and copies the row id back after an insert. Property
 * ordinals, the column order in createTable, bind indices (ordinal plus one) and cursor offsets
 * must all agree, so changing one column means changing it in each of these places. Entities it
 * attaches receive the DaoSession so their relation getters can load Currently, Hourly, Daily and
 * Alert rows.
 */
package com.zentevel.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentevel.weathersdk.models.location.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_ENTITY".
 */
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position and the bind index is one higher; true marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, long.class, "addressId", false, "ADDRESS_ID");
        /**
         * A boolean field kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsHourlyByTime = new Property(2, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property TimeHourlyByTime = new Property(3, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(7, String.class, "timezone", false, "TIMEZONE");
        public final static Property Offset = new Property(8, float.class, "offset", false, "OFFSET");
        /**
         * The three relation keys are Long so a missing link is stored as NULL.
         */
        public final static Property CurrentlyId = new Property(9, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public final static Property HourlyId = new Property(10, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property DailyId = new Property(11, Long.class, "dailyId", false, "DAILY_ID");
    }

    /**
     * Kept only to hand to entities in attachEntity; null when built with the one-argument
     * constructor, in which case attached entities cannot resolve relations.
     */
    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns; TIMEZONE and the three relation keys stay
        // nullable to match their nullable Java types. AUTOINCREMENT lets SQLite assign _id when
        // parameter 1 is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 1: addressId
                "\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 2: isHourlyByTime
                "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 3: timeHourlyByTime
                "\"UPDATED\" INTEGER NOT NULL ," + // 4: updated
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 6: longitude
                "\"TIMEZONE\" TEXT," + // 7: timezone
                "\"OFFSET\" REAL NOT NULL ," + // 8: offset
                "\"CURRENTLY_ID\" INTEGER," + // 9: currentlyId
                "\"HOURLY_ID\" INTEGER," + // 10: hourlyId
                "\"DAILY_ID\" INTEGER);"); // 11: dailyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Null fields below skip their bind call, so clearing first turns those parameters into
        // NULL instead of leaving the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so an insert gets a new row id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        // Example: true binds 1, false binds 0; readEntity maps any nonzero back to true.
        stmt.bindLong(3, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(4, entity.getTimeHourlyByTime());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
        // The float offset is widened to double for the REAL column.
        stmt.bindDouble(9, entity.getOffset());
 
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(10, currentlyId);
        }
 
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(11, hourlyId);
        }
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(12, dailyId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload; both must change together or the two
     * statement paths write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        stmt.bindLong(3, entity.getIsHourlyByTime() ? 1L: 0L);
        stmt.bindLong(4, entity.getTimeHourlyByTime());
        stmt.bindLong(5, entity.getUpdated());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(8, timezone);
        }
        stmt.bindDouble(9, entity.getOffset());
 
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(10, currentlyId);
        }
 
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(11, hourlyId);
        }
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(12, dailyId);
        }
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class has handled it; without this its
        // relation getters throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the first column is read; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the columns; offset lets the row
        // start later in a cursor whose earlier columns belong to something else.
        WeatherEntity entity = new WeatherEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // addressId
            cursor.getShort(offset + 2) != 0, // isHourlyByTime
            cursor.getLong(offset + 3), // timeHourlyByTime
            cursor.getLong(offset + 4), // updated
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timezone
            cursor.getFloat(offset + 8), // offset
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // currentlyId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // hourlyId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // dailyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // Refills an existing entity in place; the to-one getters notice a changed foreign key
        // through their resolved keys and load again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.getLong(offset + 1));
        // getShort on the 0/1 column, so 1 gives true and 0 gives false.
        entity.setIsHourlyByTime(cursor.getShort(offset + 2) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        entity.setTimezone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOffset(cursor.getFloat(offset + 8));
        entity.setCurrentlyId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHourlyId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDailyId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // Stores the new row id so later updates and deletes address this row; it is also returned
        // as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeatherEntity entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        // False before the first insert, since the id is only set from the row id afterwards.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // True lets the DAO update and refresh rows of existing entities.
        return true;
    }
    
}
