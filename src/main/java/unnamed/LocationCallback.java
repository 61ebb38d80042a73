/*
 * Receives the outcome of a location lookup: either a stored address id or the failure.
 */
package unnamed;

public interface LocationCallback {
    void onAddressFound(long addressId);

    void onLocationError(Exception exception);
}
