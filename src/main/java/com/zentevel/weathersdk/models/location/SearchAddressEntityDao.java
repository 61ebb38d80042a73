/*
 * Maps SearchAddressEntity objects to the SEARCH_ADDRESS_ENTITY table through greenDAO's
 * AbstractDao, with the usual schema, bind, read and key methods in matching column order. It also
 * answers the to-many lookup for SearchAddress.getResults. _querySearchAddress_Results builds one
 * parameterised query on first use, caches it in a field, and runs a per-thread copy for each
 * owner id. Rows link to their search only through the SEARCH_ADDRESS_ID value.
 */
package com.zentevel.weathersdk.models.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEARCH_ADDRESS_ENTITY".
 */
public class SearchAddressEntityDao extends AbstractDao<SearchAddressEntity, Long> {

    /**
     * createTable and dropTable repeat this name as literal text.
     */
    public static final String TABLENAME = "SEARCH_ADDRESS_ENTITY";

    /**
     * Properties of entity SearchAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This property names the owner column that the results query filters on.
         */
        public final static Property SearchAddressId = new Property(1, Long.class, "searchAddressId", false, "SEARCH_ADDRESS_ID");
        public final static Property Address_name = new Property(2, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Country_name = new Property(3, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Built lazily on the first call to _querySearchAddress_Results and then reused for every
     * owner id, so the SQL is compiled only once.
     */
    private Query<SearchAddressEntity> searchAddress_ResultsQuery;

    public SearchAddressEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchAddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SEARCH_ADDRESS_ID is a plain nullable INTEGER with no REFERENCES clause, so the database
        // itself does not tie a row to a SEARCH_ADDRESS entry.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_ADDRESS_ID\" INTEGER," + // 1: searchAddressId
                "\"ADDRESS_NAME\" TEXT," + // 2: address_name
                "\"COUNTRY_NAME\" TEXT," + // 3: country_name
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddressEntity entity) {
        // Clearing keeps null fields from inheriting parameters bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            // Left unbound when null, so the row is stored without an owner and no search's
            // results query returns it.
            stmt.bindLong(2, searchAddressId);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        // Latitude and longitude are ordinals 4 and 5, so they bind at 1-based indexes 5 and 6.
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddressEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            stmt.bindLong(2, searchAddressId);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchAddressEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 0, the owner id is at
        // column 1 and longitude at column 5. The two coordinates are read without a NULL check
        // because their columns are NOT NULL.
        SearchAddressEntity entity = new SearchAddressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // searchAddressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country_name
            cursor.getDouble(offset + 4), // latitude
            cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchAddressEntity entity, int offset) {
        // Overwrites an existing object's six fields from the same cursor positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddress_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchAddressEntity entity, long rowId) {
        // Stores the assigned row id in the entity so that later updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchAddressEntity entity) {
        // Returns null for a null entity. hasKey has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddressEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "results" to-many relationship of SearchAddress. */
    public List<SearchAddressEntity> _querySearchAddress_Results(Long searchAddressId) {
        // The lock ensures that concurrent first calls build and store only one Query instance.
        synchronized (this) {
            if (searchAddress_ResultsQuery == null) {
                QueryBuilder<SearchAddressEntity> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0. Each call replaces it below
                // with the real owner id.
                queryBuilder.where(Properties.SearchAddressId.eq(null));
                searchAddress_ResultsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<SearchAddressEntity> query = searchAddress_ResultsQuery.forCurrentThread();
        // Parameter 0 is the single value in the WHERE clause built above.
        query.setParameter(0, searchAddressId);
        // Runs the query and returns the matching rows as a list; no match gives an empty list.
        return query.list();
    }

}
