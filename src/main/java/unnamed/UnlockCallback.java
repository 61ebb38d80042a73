package unnamed;

/**
 * What the lock screen's home page reports to the service that shows it: the unlock gesture was
 * completed, or a touch began on a scrolling list or on the unlock bar.
 */
public interface UnlockCallback {
    void onUnlocked();

    void onScrollTouched();

    void onUnlockBarTouched();
}
