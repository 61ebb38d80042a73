/*
 * Builds the Retrofit calls for each remote request. Most requests wrap a full upstream request
 * URL, an app id and a type value into one query string. That string is packed by
 * ParamCodec.encodeParam and sent as the single "param" field to the remote data service. The IP
 * lookup and the place search instead send their values directly.
 */
package unnamed;

import android.content.Context;

import com.zentevel.weathersdk.network.IPFindApiService;
import com.zentevel.weathersdk.network.RemoteApiService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class WeatherApiRequests {
    private final RemoteApiService remoteApi;
    private final IPFindApiService ipFindApi;
    private final String appId;

    public WeatherApiRequests(RemoteApiService remoteApi, IPFindApiService ipFindApi, String appId) {
        this.remoteApi = remoteApi;
        this.ipFindApi = ipFindApi;
        this.appId = appId;
    }

    /**
     * Coordinates are joined with Double.toString, so latitude 21.0 and longitude 105.8 give
     * "/21.0,105.8".
     */
    public Call<ResponseBody> requestForecast(double lat, double lng) {
        String req = "https://api.forecast.io/forecast/" +
                "TOH_KEY" +
                "/" + lat + "," + lng;
        String query = "version=1&type=2&app_id=" + appId + "&request=" + req;
        Map<String, String> map = new HashMap<>();
        map.put("param", ParamCodec.encodeParam(query));
        return remoteApi.getData(map);
    }

    /**
     * The time is appended as a third comma-separated part after the coordinates, exactly as
     * passed in.
     */
    public Call<ResponseBody> requestHistoricalForecast(double lat, double lng, long time) {
        String historical = "https://api.forecast.io/forecast/" +
                "TOH_KEY" +
                "/" + lat + "," + lng + "," + time;
        String query = "version=1&type=5&app_id=" + appId + "&request=" + historical;
        Map<String, String> map = new HashMap<>();
        map.put("param", ParamCodec.encodeParam(query));
        return remoteApi.getData(map);
    }

    /**
     * The response to this request is the key that detectLocationByIp sends, and
     * ApiResponseHandler saves it.
     */
    public Call<ResponseBody> requestIpLocation() {
        String ipLocationUrl = "https://ipfind.co/me?auth=" + "TOH_KEY";
        String query = "version=1&type=1&app_id=" + appId + "&request=" + ipLocationUrl;
        Map<String, String> map = new HashMap<>();
        map.put("param", ParamCodec.encodeParam(query));
        return remoteApi.getData(map);
    }

    /**
     * Sends the stored key as the "auth" field without encoding, so an empty key is sent if none
     * has been saved.
     */
    public Call<ResponseBody> detectLocationByIp(Context ctx) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", ParamCodec.loadApiKey(ctx));
        return ipFindApi.detectLocation(map);
    }

    public Call<ResponseBody> requestGeocode(double lat, double lng) {
        String geocode = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=";
        String query = "version=1&type=4&app_id=" + appId + "&request=" + geocode + "TOH_KEY";
        Map<String, String> map = new HashMap<>();
        map.put("param", ParamCodec.encodeParam(query));
        return remoteApi.getData(map);
    }

    /**
     * The query is sent as a plain field, without ParamCodec packing.
     */
    public Call<ResponseBody> searchPlaces(String query) {
        Map<String, String> map = new HashMap<>();
        map.put("query", query);
        return remoteApi.search(map);
    }
}
