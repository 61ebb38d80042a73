package com.zentevel.weathersdk.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Executor;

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
        /**
         * Answers are handed over on the main thread, as Retrofit does on Android; the same on the
         * JVM host, where Retrofit would otherwise call back on its own threads.
         */
        private static final Executor MAIN_THREAD = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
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
                retrofit = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(MAIN_THREAD).build();
            }
            return retrofit;
        }
    }
}
