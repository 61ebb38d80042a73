package com.zentevel.weathersdk.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The IP location lookup; its reply is plain JSON. It is served by the weather server, so its
 * Factory is RemoteApiService's.
 */
public interface IPFindApiService {

    @GET("me")
    Call<ResponseBody> detectLocation(@QueryMap Map<String, String> params);

    class Factory extends RemoteApiService.Factory {
    }
}
