package unnamed;

/**
 * Values cached for one run of the app; the app keeps none yet, so clearing at exit has nothing to
 * drop.
 */
public class SessionCache {
    public static void clear() {
    }
}
