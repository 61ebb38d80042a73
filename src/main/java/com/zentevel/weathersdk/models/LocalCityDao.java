/*
 * Maps LocalCity objects to rows of the LOCAL_CITY SQLite table for greenDAO: it creates and drops
 * the table, binds an entity's fields to a statement in column order, and rebuilds an entity or
 * its key from a cursor row. The four text columns may be NULL. Latitude, longitude and the
 * selected flag are primitives stored in NOT NULL columns, so they are always bound and are read
 * without null checks. Properties ordinals, CREATE TABLE column order, bind indexes (ordinal + 1)
 * and cursor positions (offset + ordinal) must stay aligned.
 */
package com.zentevel.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zentevel.weathersdk.models.location.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "LOCAL_CITY".
 */
public class LocalCityDao extends AbstractDao<LocalCity, Long> {

    /**
     * Table name used in both the createTable and the dropTable SQL.
     */
    public static final String TABLENAME = "LOCAL_CITY";

    /**
     * Properties of entity LocalCity.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key. The double and boolean properties use primitive types,
         * which is why their columns are declared NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address_name = new Property(1, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Search_name = new Property(2, String.class, "search_name", false, "SEARCH_NAME");
        public final static Property City_name = new Property(3, String.class, "city_name", false, "CITY_NAME");
        public final static Property Country_name = new Property(4, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        /**
         * The boolean is stored in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
    }


    public LocalCityDao(DaoConfig config) {
        super(config);
    }
    
    public LocalCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true leaves an existing table in place; false makes SQLite fail if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The REAL and INTEGER NOT NULL columns hold primitive fields that can never be null in
        // Java, while the TEXT columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_NAME\" TEXT," + // 1: address_name
                "\"SEARCH_NAME\" TEXT," + // 2: search_name
                "\"CITY_NAME\" TEXT," + // 3: city_name
                "\"COUNTRY_NAME\" TEXT," + // 4: country_name
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 6: longitude
                "\"SELECTED\" INTEGER NOT NULL );"); // 7: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalCity entity) {
        // Cleared first so that text slots skipped for null fields end up NULL rather than holding
        // values left on this statement by a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, letting AUTOINCREMENT assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(2, address_name);
        }
 
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(3, search_name);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(4, city_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(5, country_name);
        }
        // The primitive coordinates are bound unconditionally; slots 6 and 7 correspond to
        // ordinals 5 and 6.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        // true is written as 1 and false as 0 into slot 8.
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalCity entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(2, address_name);
        }
 
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(3, search_name);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(4, city_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(5, country_name);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds the id; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalCity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7. Text columns map NULL to null, and the NOT NULL
        // columns are read directly. For selected, any non-zero stored value gives true, so a
        // stored 1 reads back as true and 0 as false.
        LocalCity entity = new LocalCity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // search_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country_name
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // longitude
            cursor.getShort(offset + 7) != 0 // selected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalCity entity, int offset) {
        // Refills an existing LocalCity in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        // Non-zero becomes true, matching the 1 or 0 written by bindValues.
        entity.setSelected(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocalCity entity, long rowId) {
        // Copies the SQLite row id from the insert into the entity; for example, rowId 12 makes
        // getId() return 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalCity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalCity entity) {
        // Expects a non-null entity; returns false for a city that has not been given an id yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
