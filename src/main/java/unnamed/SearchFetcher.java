/*
 * Runs a place search through ApiResponseHandler and sends the outcome to the given
 * SearchCallback.
 */
package unnamed;

import android.content.Context;

public class SearchFetcher {
    private final Context context;
    private final SearchCallback callback;
    private ApiResponseHandler requestHandler;

    public SearchFetcher(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void search(String query) {
        requestHandler = new ApiResponseHandler<>(context, callback);
        requestHandler.setSearchQuery(query);
        // Search responses are plain JSON, so ParamCodec decoding is off.
        requestHandler.setDecodeResponse(false);
        // Uses the shared WeatherManager's data service, while the handler builds and releases its
        // own manager.
        requestHandler.enqueueRequest(WeatherManager.getInstance().getDataService().searchPlaces(query));
    }

}
