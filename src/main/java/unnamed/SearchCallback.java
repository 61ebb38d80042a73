/*
 * Callback for a place search, receiving the original query together with either the converted
 * result or an error message.
 */
package unnamed;

import com.zentevel.weathersdk.models.search.ResultSearch;

public interface SearchCallback extends ApiCallback {
    void onSearchResult(String query, ResultSearch result);

    void onSearchError(String query, String error);
}
