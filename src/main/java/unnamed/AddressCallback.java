/*
 * Callback for an address lookup that receives the raw response body and the id of the stored
 * current address.
 */
package unnamed;

public interface AddressCallback extends ApiCallback {
    void onSuccess(String data, long addressId);

    void onError(String error);
}
