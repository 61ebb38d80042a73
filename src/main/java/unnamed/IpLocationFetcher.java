/*
 * Resolves the device's location from its IP address. The lookup needs an API key stored in
 * preferences, and that key is itself fetched from the remote service. loadLocation either runs
 * the lookup or first fetches the key. A successful key fetch re-enters loadLocation. The
 * ipFallbackUsed flag allows at most one key fetch per instance, which stops the retry loop after
 * one round.
 */
package unnamed;

import android.content.Context;

public class IpLocationFetcher {
    private final Context context;
    private final AddressCallback callback;
    private WeatherManager dataManager;
    private ApiResponseHandler requestHandler;
    /**
     * Once set, loadLocation always goes straight to the lookup, even with an empty key, and
     * lookup errors reach the caller.
     */
    private boolean ipFallbackUsed = false;

    public IpLocationFetcher(Context context, AddressCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dataManager = new WeatherManager();
        this.dataManager.initServices(context);
    }

    public void loadLocation() {
        // get API_KEY
        if (loadApiKey(context).isEmpty() && !ipFallbackUsed) {
            fetchIpLocation();
        } else {
            // get My Location base on ipfind.co
            requestHandler = new ApiResponseHandler<>(context, new AddressCallback() {
                @Override
                public void onSuccess(String data, long addressId) {
                    if (callback != null) callback.onSuccess(data, addressId);
                }

                @Override
                public void onError(String error) {
                    // The first lookup failure refreshes the key and retries once. A second
                    // failure is passed to the caller.
                    if (!ipFallbackUsed) fetchIpLocation();
                    else if (callback != null) callback.onError(error);
                }
            });
            // The lookup endpoint returns plain JSON, so the handler must not run ParamCodec
            // decoding on it.
            requestHandler.setDecodeResponse(false);
            requestHandler.enqueueRequest(dataManager.getDataService().detectLocationByIp(context));
        }
    }

    private void fetchIpLocation() {
        // Set before the request, so a failed key fetch cannot trigger another one on a later call
        // of this instance.
        ipFallbackUsed = true;
        // fetch the API key through the remote data service
        requestHandler = new ApiResponseHandler<>(context, new StringCallback() {
            @Override
            public void onSuccess(String query) {
                // the response is the API key, already saved by the handler
                loadLocation();
            }

            @Override
            public void onError(String error) {
                if (callback != null) callback.onError(error);
            }
        });
        requestHandler.enqueueRequest(dataManager.getDataService().requestIpLocation());
    }

    private String loadApiKey(Context ctx) {
        return PrefsHelper.getString(ctx, "API_KEY", "");
    }
}
