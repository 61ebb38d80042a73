package com.zentevel.weathersdk.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The weather server: the proxy that takes a ParamCodec-encoded "param" (already URL-encoded, so
 * sent as it is), and the plain place search.
 */
public interface RemoteApiService {

    @FormUrlEncoded
    @POST("api/data")
    Call<ResponseBody> getData(@FieldMap(encoded = true) Map<String, String> params);

    @GET("api/search")
    Call<ResponseBody> search(@QueryMap Map<String, String> params);

    /**
     * One Retrofit on the weather server's base URL (the string resource weather_server_url, handed
     * in by WeatherManager.initServices before the first build).
     */
    class Factory {
        private static String baseUrl;
        private static Retrofit retrofit;

        public static synchronized void setBaseUrl(String url) {
            if (!url.equals(baseUrl)) {
                baseUrl = url;
                retrofit = null;
            }
        }

        public static synchronized Retrofit getInstance() {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
            }
            return retrofit;
        }
    }
}
