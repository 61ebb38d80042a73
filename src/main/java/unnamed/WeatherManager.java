/*
 * Owns the weather SDK's shared services: init saves the application id, builds the remote API
 * wrapper, opens the "weather-db" database and creates a WeatherRepository on its session. Other
 * code reaches them through the lazily created singleton, and release tears them down. Until init
 * runs, getRepository and getDataService return null.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.models.location.DaoMaster;
import com.zentevel.weathersdk.models.location.DaoSession;
import com.zentevel.weathersdk.network.IPFindApiService;
import com.zentevel.weathersdk.network.RemoteApiService;
import com.zentevel.app.R;
import org.greenrobot.greendao.database.Database;

public class WeatherManager {
    private Context context;
    private WeatherApiRequests dataService;
    private DaoSession daoSession;
    private Database database;
    private WeatherRepository repository;
    private static WeatherManager instance;

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public static String getApplicationId(Context context) {
        // Returns the id saved by init, or an empty string when none has been stored.
        return PrefsHelper.getString(context, "application_id", "");
    }

    public WeatherApiRequests getDataService() {
        return dataService;
    }

    public WeatherRepository getRepository() {
        return repository;
    }

    public void init(final Context context, String applicationId) {
        // Saved before initServices runs because initServices reads the id back from preferences
        // through getApplicationId.
        PrefsHelper.putString(context, "application_id", applicationId);
        this.context = context;
        initServices(this.context);
        DaoMaster.OpenHelper helper = new WeatherDbOpenHelper(this.context, "weather-db");
        // If opening the database fails the exception is only printed, leaving database, session
        // and repository null while dataService is already set.
        try {
            database = helper.getWritableDb();
            this.daoSession = new DaoMaster(database).newSession();
            repository = new WeatherRepository(context, this.daoSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initServices(Context context) {
        RemoteApiService.Factory.setBaseUrl(context.getString(R.string.weather_server_url));
        this.dataService = new WeatherApiRequests(RemoteApiService.Factory.getInstance().create(RemoteApiService.class),
                IPFindApiService.Factory.getInstance().create(IPFindApiService.class), getApplicationId(context));

    }

    public void updateCountry(Context context) {
        // A missing repository or address leaves the stored country unchanged.
        final com.zentevel.weathersdk.models.Address address = repository != null ? repository.getCurrentAddress() : null;
        if (address != null) {
            CountryStore.saveCountry(context, address.getCountry());
        }
    }

    public void release(Context context) {
        // Tears down only when called with the context given to init, or when none is stored, so
        // another context cannot release these resources. The session cache is cleared before the
        // database is closed.
        if (this.context == null || this.context == context) {
            if (this.context != null) {
                this.context = null;
            }
            if (dataService != null) {
                this.dataService = null;
            }
            if (this.daoSession != null) {
                this.daoSession.clear();
                this.daoSession = null;
            }
            if (this.database != null) {
                this.database.close();
                database = null;
            }
            this.repository = null;
        }
    }
}
