/*
 * Callback for requests whose successful result is a single string, such as the fetched API key.
 */
package unnamed;

public interface StringCallback extends ApiCallback {
    void onSuccess(String query);

    void onError(String error);
}
