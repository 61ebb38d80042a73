/*
 * Open helper for the DAO database. It passes the given file name to DaoMaster.OpenHelper, and its
 * upgrade and configure overrides only call the base class.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zentevel.weathersdk.models.location.DaoMaster;

public class WeatherDbOpenHelper extends DaoMaster.OpenHelper {
    public WeatherDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }
}
