/*
 * Maps Address to the ADDRESS table for greenDAO. Properties gives each column an ordinal,
 * createTable builds the schema, bindValues writes an entity with SQL parameter index equal to
 * ordinal plus one, and both readEntity methods read a row starting at a cursor offset. After an
 * insert the generated row id is copied back into the entity, and each attached entity receives
 * the session its forecast relation needs. Properties, createTable, both bindValues and both
 * readEntity methods must keep the same column order, or values land in the wrong columns.
 */
package com.zentevel.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentevel.weathersdk.models.location.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS".
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and one less than the bind index; Id is the primary
         * key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressName = new Property(1, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property IsCurrentAddress = new Property(5, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsActive = new Property(6, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsAds = new Property(7, boolean.class, "isAds", false, "IS_ADS");
        public final static Property Priority = new Property(8, int.class, "priority", false, "PRIORITY");
        public final static Property Created = new Property(9, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
        public final static Property FromLocationService = new Property(11, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        /**
         * Like Id and the two strings, this may be NULL; every other column is a NOT NULL
         * primitive.
         */
        public final static Property WeatherEntityId = new Property(12, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    /**
     * Passed by attachEntity to each Address; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "ADDRESS", so it
        // does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from reusing ids of deleted rows; booleans are stored
        // as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_NAME\" TEXT," + // 1: addressName
                "\"COUNTRY\" TEXT," + // 2: country
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL ," + // 5: isCurrentAddress
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 6: isActive
                "\"IS_ADS\" INTEGER NOT NULL ," + // 7: isAds
                "\"PRIORITY\" INTEGER NOT NULL ," + // 8: priority
                "\"CREATED\" INTEGER NOT NULL ," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 10: updated
                "\"FROM_LOCATION_SERVICE\" INTEGER NOT NULL ," + // 11: fromLocationService
                "\"WEATHER_ENTITY_ID\" INTEGER);"); // 12: weatherEntityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "ADDRESS", which does nothing when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // A null field is skipped rather than bound, so clearing first is what turns it into NULL
        // instead of the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, parameter 1 stays NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        // Booleans become 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(9, entity.getPriority());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getFromLocationService() ? 1L: 0L);
 
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(13, weatherEntityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getIsCurrentAddress() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsAds() ? 1L: 0L);
        stmt.bindLong(9, entity.getPriority());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
        stmt.bindLong(12, entity.getFromLocationService() ? 1L: 0L);
 
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(13, weatherEntityId);
        }
    }

    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        // Supplies the session that Address.getWeatherEntity needs; when daoSession is null the
        // relation still throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset, without building an entity; returns null when the
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. Nullable columns check isNull first,
        // while primitive columns are read directly.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.getShort(offset + 5) != 0, // isCurrentAddress
            cursor.getShort(offset + 6) != 0, // isActive
            cursor.getShort(offset + 7) != 0, // isAds
            cursor.getInt(offset + 8), // priority
            cursor.getLong(offset + 9), // created
            cursor.getLong(offset + 10), // updated
            cursor.getShort(offset + 11) != 0, // fromLocationService
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // weatherEntityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Overwrites every stored field of an existing instance with the same ordinals and null
        // rules. The cached forecast is left alone and reloads on next access if the id changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setIsCurrentAddress(cursor.getShort(offset + 5) != 0);
        entity.setIsActive(cursor.getShort(offset + 6) != 0);
        entity.setIsAds(cursor.getShort(offset + 7) != 0);
        entity.setPriority(cursor.getInt(offset + 8));
        entity.setCreated(cursor.getLong(offset + 9));
        entity.setUpdated(cursor.getLong(offset + 10));
        entity.setFromLocationService(cursor.getShort(offset + 11) != 0);
        entity.setWeatherEntityId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // The row id equals _id because that column is an INTEGER PRIMARY KEY, so the inserted
        // entity's id now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        // A null entity yields a null key instead of throwing; hasKey, by contrast, requires a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows existing rows to be updated from, and refreshed into, Address instances.
        return true;
    }
    
}
