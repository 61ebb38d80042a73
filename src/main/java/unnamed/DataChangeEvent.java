/*
 * Bus event with a fixed type and an optional address id, which stays 0 unless set.
 */
package unnamed;

public class DataChangeEvent {
    public final EventType type;
    public long addressId;

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public DataChangeEvent(EventType type) {
        this.type = type;
    }
}
