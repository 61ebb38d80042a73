/*
 * Builds and opens the greenDAO database for thirteen entity DAOs at schema version 1. The static
 * createAllTables and dropAllTables call each DAO's createTable or dropTable on one Database. The
 * open helpers run these when Android creates or upgrades the database file. The constructor
 * registers every DAO class so that newSession can hand the collected configurations to a
 * DaoSession. A new DAO must be added to all three lists, and to DaoSession, or its table or its
 * session DAO will be missing.
 */
package com.zentevel.weathersdk.models.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zentevel.weathersdk.models.AddressDao;
import com.zentevel.weathersdk.models.FamousCityDao;
import com.zentevel.weathersdk.models.GeoPlaceDao;
import com.zentevel.weathersdk.models.LocalCityDao;
import com.zentevel.weathersdk.models.weather.AlertDao;
import com.zentevel.weathersdk.models.weather.CurrentlyDao;
import com.zentevel.weathersdk.models.weather.DailyDao;
import com.zentevel.weathersdk.models.weather.DataDayDao;
import com.zentevel.weathersdk.models.weather.DataHourDao;
import com.zentevel.weathersdk.models.weather.HourlyDao;
import com.zentevel.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the DaoMaster base. When a device holds a database with a
     * lower version, Android calls onUpgrade, so raising this number triggers the upgrade path.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to every table. With true, existing tables are skipped;
        // with false, the first table that already exists throws an SQL error, and the tables
        // after it are not created.
        SearchAddressDao.createTable(db, ifNotExists);
        SearchAddressEntityDao.createTable(db, ifNotExists);
        AddressDao.createTable(db, ifNotExists);
        FamousCityDao.createTable(db, ifNotExists);
        GeoPlaceDao.createTable(db, ifNotExists);
        LocalCityDao.createTable(db, ifNotExists);
        HourlyDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        WeatherEntityDao.createTable(db, ifNotExists);
        DataDayDao.createTable(db, ifNotExists);
        CurrentlyDao.createTable(db, ifNotExists);
        DataHourDao.createTable(db, ifNotExists);
        DailyDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, absent tables are skipped instead of failing the drop.
        SearchAddressDao.dropTable(db, ifExists);
        SearchAddressEntityDao.dropTable(db, ifExists);
        AddressDao.dropTable(db, ifExists);
        FamousCityDao.dropTable(db, ifExists);
        GeoPlaceDao.dropTable(db, ifExists);
        LocalCityDao.dropTable(db, ifExists);
        HourlyDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        WeatherEntityDao.dropTable(db, ifExists);
        DataDayDao.dropTable(db, ifExists);
        CurrentlyDao.dropTable(db, ifExists);
        DataHourDao.dropTable(db, ifExists);
        DailyDao.dropTable(db, ifExists);
    }
    
    /**
     * Both constructors fix the version to SCHEMA_VERSION, so callers pass only the database name,
     * plus an optional cursor factory.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs on a newly created database, so the tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For example, moving a version 1 file to version 2 logs both numbers here before the
            // rebuild.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped, so all stored rows are lost on upgrade. IF EXISTS keeps a
            // missing table from failing the drop before onCreate rebuilds the full schema at the
            // current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening for writing runs onCreate or onUpgrade as needed; the returned session uses the
        // default Session identity scope.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class in daoConfigMap. DaoSession
        // looks these up by class, so a DAO left out here makes its lookup there return null.
        registerDaoClass(SearchAddressDao.class);
        registerDaoClass(SearchAddressEntityDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(FamousCityDao.class);
        registerDaoClass(GeoPlaceDao.class);
        registerDaoClass(LocalCityDao.class);
        registerDaoClass(HourlyDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(WeatherEntityDao.class);
        registerDaoClass(DataDayDao.class);
        registerDaoClass(CurrentlyDao.class);
        registerDaoClass(DataHourDao.class);
        registerDaoClass(DailyDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key within one session, so loading the same
        // row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope; for example, IdentityScopeType.None turns the
        // entity cache off.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
