/*
 * Maps GeoPlace objects to rows of the GEO_PLACE SQLite table for greenDAO. createTable and
 * dropTable manage the table. The two bindValues overloads copy an entity's fields into a
 * statement, and readEntity and readKey turn a cursor row back into an entity or its key. All of
 * them rely on one column order: Properties ordinals, CREATE TABLE columns, 1-based bind indexes
 * and cursor offsets must agree, so adding or moving a column means changing every one of these
 * places together.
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
 * DAO for table "GEO_PLACE".
 */
public class GeoPlaceDao extends AbstractDao<GeoPlace, Long> {

    /**
     * Table name; it matches the name quoted inside the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "GEO_PLACE";

    /**
     * Properties of entity GeoPlace.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, field name, primary-key flag and
         * column name. Only Id is flagged as key, and it maps to the "_id" column. Ordinal n is
         * read at cursor offset + n and bound at statement index n + 1; for example, latitude
         * (ordinal 1) is bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");
        public final static Property Full_address_name = new Property(3, String.class, "full_address_name", false, "FULL_ADDRESS_NAME");
        public final static Property Short_address_name = new Property(4, String.class, "short_address_name", false, "SHORT_ADDRESS_NAME");
    }


    public GeoPlaceDao(DaoConfig config) {
        super(config);
    }
    
    public GeoPlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false SQLite reports an
        // error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The four TEXT columns
        // allow NULL, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GEO_PLACE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" TEXT," + // 1: latitude
                "\"LONGITUDE\" TEXT," + // 2: longitude
                "\"FULL_ADDRESS_NAME\" TEXT," + // 3: full_address_name
                "\"SHORT_ADDRESS_NAME\" TEXT);"); // 4: short_address_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoPlace entity) {
        // Bindings are cleared first because null fields are skipped below. The skipped slots must
        // stay NULL rather than keep values left on this reused statement by an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert the AUTOINCREMENT column takes the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }
 
        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(4, full_address_name);
        }
 
        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(5, short_address_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoPlace entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // keep both overloads in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }
 
        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(4, full_address_name);
        }
 
        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(5, short_address_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GeoPlace readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row. With offset 0,
        // columns 0 to 4 are read; with offset 5, columns 5 to 9. Each NULL column becomes a null
        // field.
        GeoPlace entity = new GeoPlace(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // full_address_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // short_address_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GeoPlace entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFull_address_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShort_address_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GeoPlace entity, long rowId) {
        // Stores the row id that SQLite assigned on insert (for example 7) into the entity, so
        // later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GeoPlace entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoPlace entity) {
        // Unlike getKey, this expects a non-null entity. It returns false until an id is set, for
        // example before the first insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
