package unnamed;

/**
 * A touch began on the lock screen details page's hourly list.
 */
public interface TouchCallback {
    void onTouch();
}
