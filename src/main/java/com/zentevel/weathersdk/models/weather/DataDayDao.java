/*
 * Maps DataDay objects to rows of the DATA_DAY SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into an
 * insert or update statement, and readKey and the readEntity methods turn cursor rows back into
 * objects. Column position ties these together: property ordinal n is column n in the CREATE
 * statement, statement bind index n+1 and cursor offset+n, so adding or reordering a field means
 * changing all of them together. _queryDaily_Data loads every row whose DAILY_ID equals a given
 * value, using one compiled query cached on the DAO.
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
 * DAO for table "DATA_DAY".
 */
public class DataDayDao extends AbstractDao<DataDay, Long> {

    /**
     * Same name as the literal hard-coded in createTable and dropTable; these strings are
     * separate, so renaming the table means editing all of them.
     */
    public static final String TABLENAME = "DATA_DAY";

    /**
     * Properties of entity DataDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true argument and stored in column _id.
         * Every later ordinal follows the CREATE TABLE column order exactly.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property SunriseTime = new Property(4, long.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property SunsetTime = new Property(5, long.class, "sunsetTime", false, "SUNSET_TIME");
        public final static Property MoonPhase = new Property(6, double.class, "moonPhase", false, "MOON_PHASE");
        public final static Property PrecipIntensity = new Property(7, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(8, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipType = new Property(9, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property TemperatureMin = new Property(10, double.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property TemperatureMax = new Property(11, double.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property DewPoint = new Property(12, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(13, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(14, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(15, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property CloudCover = new Property(16, double.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property Ozone = new Property(17, double.class, "ozone", false, "OZONE");
        /**
         * A boxed Long, so a day may have no parent; this is the column _queryDaily_Data filters
         * on.
         */
        public final static Property DailyId = new Property(18, Long.class, "dailyId", false, "DAILY_ID");
    }

    /**
     * Null until the first _queryDaily_Data call, which builds it under the DAO's lock and reuses
     * it afterwards.
     */
    private Query<DataDay> daily_DataQuery;

    public DataDayDao(DaoConfig config) {
        super(config);
    }
    
    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so the statement then fails if DATA_DAY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive entity fields map to NOT NULL columns, and Long and String fields map to
        // nullable ones. DAILY_ID has no REFERENCES clause, so the database does not check it
        // against any other table.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_DAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"SUMMARY\" TEXT," + // 2: summary
                "\"ICON\" TEXT," + // 3: icon
                "\"SUNRISE_TIME\" INTEGER NOT NULL ," + // 4: sunriseTime
                "\"SUNSET_TIME\" INTEGER NOT NULL ," + // 5: sunsetTime
                "\"MOON_PHASE\" REAL NOT NULL ," + // 6: moonPhase
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 7: precipIntensity
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 8: precipProbability
                "\"PRECIP_TYPE\" TEXT," + // 9: precipType
                "\"TEMPERATURE_MIN\" REAL NOT NULL ," + // 10: temperatureMin
                "\"TEMPERATURE_MAX\" REAL NOT NULL ," + // 11: temperatureMax
                "\"DEW_POINT\" REAL NOT NULL ," + // 12: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 13: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 14: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 15: windSpeed
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 16: cloudCover
                "\"OZONE\" REAL NOT NULL ," + // 17: ozone
                "\"DAILY_ID\" INTEGER);"); // 18: dailyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        // Clearing first is what makes a skipped null field store NULL; without it, a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so index = property ordinal + 1. When id is null, slot 1
            // stays NULL and the AUTOINCREMENT key lets SQLite assign the rowid.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindLong(5, entity.getSunriseTime());
        stmt.bindLong(6, entity.getSunsetTime());
        stmt.bindDouble(7, entity.getMoonPhase());
        stmt.bindDouble(8, entity.getPrecipIntensity());
        stmt.bindDouble(9, entity.getPrecipProbability());
 
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getTemperatureMin());
        stmt.bindDouble(12, entity.getTemperatureMax());
        stmt.bindDouble(13, entity.getDewPoint());
        stmt.bindDouble(14, entity.getHumidity());
        stmt.bindDouble(15, entity.getPressure());
        stmt.bindDouble(16, entity.getWindSpeed());
        stmt.bindDouble(17, entity.getCloudCover());
        stmt.bindDouble(18, entity.getOzone());
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            // For example, DailyId has ordinal 18, so it binds at index 19 and is read back from
            // cursor offset+18.
            stmt.bindLong(19, dailyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        // Same mapping as the DatabaseStatement overload, but on the raw Android statement; the
        // two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindLong(5, entity.getSunriseTime());
        stmt.bindLong(6, entity.getSunsetTime());
        stmt.bindDouble(7, entity.getMoonPhase());
        stmt.bindDouble(8, entity.getPrecipIntensity());
        stmt.bindDouble(9, entity.getPrecipProbability());
 
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getTemperatureMin());
        stmt.bindDouble(12, entity.getTemperatureMax());
        stmt.bindDouble(13, entity.getDewPoint());
        stmt.bindDouble(14, entity.getHumidity());
        stmt.bindDouble(15, entity.getPressure());
        stmt.bindDouble(16, entity.getWindSpeed());
        stmt.bindDouble(17, entity.getCloudCover());
        stmt.bindDouble(18, entity.getOzone());
 
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(19, dailyId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0. The offset lets an entity's columns start partway through a
        // wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that a stored NULL comes back as null
        // instead of a number; NOT NULL columns are read directly. Values are passed positionally
        // in column order.
        DataDay entity = new DataDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.getLong(offset + 4), // sunriseTime
            cursor.getLong(offset + 5), // sunsetTime
            cursor.getDouble(offset + 6), // moonPhase
            cursor.getDouble(offset + 7), // precipIntensity
            cursor.getDouble(offset + 8), // precipProbability
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // precipType
            cursor.getDouble(offset + 10), // temperatureMin
            cursor.getDouble(offset + 11), // temperatureMax
            cursor.getDouble(offset + 12), // dewPoint
            cursor.getDouble(offset + 13), // humidity
            cursor.getDouble(offset + 14), // pressure
            cursor.getDouble(offset + 15), // windSpeed
            cursor.getDouble(offset + 16), // cloudCover
            cursor.getDouble(offset + 17), // ozone
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // dailyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one,
        // using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSunriseTime(cursor.getLong(offset + 4));
        entity.setSunsetTime(cursor.getLong(offset + 5));
        entity.setMoonPhase(cursor.getDouble(offset + 6));
        entity.setPrecipIntensity(cursor.getDouble(offset + 7));
        entity.setPrecipProbability(cursor.getDouble(offset + 8));
        entity.setPrecipType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTemperatureMin(cursor.getDouble(offset + 10));
        entity.setTemperatureMax(cursor.getDouble(offset + 11));
        entity.setDewPoint(cursor.getDouble(offset + 12));
        entity.setHumidity(cursor.getDouble(offset + 13));
        entity.setPressure(cursor.getDouble(offset + 14));
        entity.setWindSpeed(cursor.getDouble(offset + 15));
        entity.setCloudCover(cursor.getDouble(offset + 16));
        entity.setOzone(cursor.getDouble(offset + 17));
        entity.setDailyId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity, so later updates and deletes find
        // the same row. For example, inserting with a null id that receives rowid 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataDay entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataDay entity) {
        // Requires a non-null entity; returns true once an id has been set by hand or assigned on
        // insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be updated in place, as the
        // three-argument readEntity does.
        return true;
    }
    
    /** Internal query to resolve the "data" to-many relationship of Daily. */
    public List<DataDay> _queryDaily_Data(Long dailyId) {
        // Locking the DAO means two threads that race on the first call build only one cached
        // query.
        synchronized (this) {
            if (daily_DataQuery == null) {
                QueryBuilder<DataDay> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.DailyId.eq(null));
                daily_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting its
        // parameter does not disturb other threads using the cached query.
        Query<DataDay> query = daily_DataQuery.forCurrentThread();
        query.setParameter(0, dailyId);
        // Returns every DataDay whose DAILY_ID equals dailyId, read from the database on each
        // call.
        return query.list();
    }

}
