/*
 * Stores SearchAddress entries, each holding an id and a text key, in the SEARCH_ADDRESS table
 * through greenDAO's AbstractDao. Besides the usual schema, bind, read and key methods, it keeps
 * the DaoSession it was built with. attachEntity passes that session to each entity the DAO
 * attaches, which lets SearchAddress.getResults load its linked SearchAddressEntity rows. Without
 * that session, getResults throws a DaoException.
 */
package com.zentevel.weathersdk.models.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_ADDRESS".
 */
public class SearchAddressDao extends AbstractDao<SearchAddress, Long> {

    /**
     * createTable and dropTable write this name literally rather than using the constant.
     */
    public static final String TABLENAME = "SEARCH_ADDRESS";

    /**
     * Properties of entity SearchAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key and ordinal 1 is the key text. These positions are
         * the cursor offsets used by readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and entities attached by this DAO cannot resolve their results.
     */
    private DaoSession daoSession;

    public SearchAddressDao(DaoConfig config) {
        super(config);
    }
    
    public SearchAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY carries no UNIQUE constraint, so the table can hold the same key text in more than
        // one row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT);"); // 1: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddress entity) {
        // Clearing leaves a null key as a NULL parameter instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id lets AUTOINCREMENT choose the row key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddress entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected final void attachEntity(SearchAddress entity) {
        // The base class registers the entity first; then the session is handed over so that a
        // later getResults call can reach SearchAddressEntityDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchAddress readEntity(Cursor cursor, int offset) {
        // Column offset + 0 holds the id and offset + 1 the key, and either can be NULL.
        SearchAddress entity = new SearchAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // key
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchAddress entity, int offset) {
        // Refreshes an existing object in place from the same two columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchAddress entity, long rowId) {
        // Writes the new row id into the entity. getResults uses that id to find the entity's
        // results, so an unsaved SearchAddress has a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchAddress entity) {
        // Null-safe, unlike hasKey, which dereferences the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddress entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
