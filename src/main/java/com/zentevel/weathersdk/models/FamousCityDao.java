/*
 * Maps FamousCity objects to rows of the SQLite table FAMOUS_CITY for greenDAO's AbstractDao,
 * keyed by the Long id in column "_id". createTable and dropTable manage the schema. On save, the
 * two bindValues variants copy fields into statement parameters 1 to 8, and updateKeyAfterInsert
 * writes the new row id back into the object. On load, readKey and the two readEntity variants
 * read the same eight columns from a cursor position. The column order in Properties, createTable,
 * bindValues and readEntity must agree, because each of them addresses columns by position only.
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
 * DAO for table "FAMOUS_CITY".
 */
public class FamousCityDao extends AbstractDao<FamousCity, Long> {

    /**
     * The SQL strings in createTable and dropTable spell this table name out literally, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "FAMOUS_CITY";

    /**
     * Properties of entity FamousCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, and readEntity reads the cursor at
         * that position plus the offset. The true flag marks the primary key, stored in the column
         * named "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address_name = new Property(1, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Search_name = new Property(2, String.class, "search_name", false, "SEARCH_NAME");
        public final static Property City_name = new Property(3, String.class, "city_name", false, "CITY_NAME");
        public final static Property Country_name = new Property(4, String.class, "country_name", false, "COUNTRY_NAME");
        /**
         * Latitude, longitude and selected are primitives, so they can never be null; createTable
         * declares their columns NOT NULL to match.
         */
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
    }

    public FamousCityDao(DaoConfig config) {
        super(config);
    }
    
    public FamousCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" lets SQLite pick the key when the id parameter is left unbound,
        // and it never reuses ids of deleted rows. The four text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAMOUS_CITY\" (" +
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
        // With ifExists false, dropping a missing table makes execSQL fail instead of passing
        // silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMOUS_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamousCity entity) {
        // The statement is reused across entities. Clearing first makes every field skipped below
        // NULL; otherwise it would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column assigns a new key on
        // insert.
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
        // SQL parameters count from 1, so Properties ordinal 5 (latitude) is bound at index 6.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        // SQLite has no boolean type, so selected is stored as 1 for true and 0 for false.
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamousCity entity) {
        // Same binding as the DatabaseStatement variant, for a plain Android SQLiteStatement. Both
        // must stay in step with each other and with the column order.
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
        // The key sits in the first column of this entity's block in the cursor. A NULL there
        // gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FamousCity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not always 0
        // when a row holds more than one table. For example, with offset 3, latitude is read from
        // column 8. Text columns are checked for NULL, but the NOT NULL numeric columns are read
        // directly.
        FamousCity entity = new FamousCity( //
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
     
    /**
     * Overwrites every field of an existing object from the cursor, using the same column
     * positions as the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, FamousCity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearch_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setSelected(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FamousCity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so that later updates or deletes of
        // the same object address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FamousCity entity) {
        // Returns null for a null entity instead of throwing. hasKey below has no such check and
        // fails on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamousCity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the DAO run UPDATE statements on existing rows of this table.
        return true;
    }
    
}
