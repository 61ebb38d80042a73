/*
 * Holds three build flags, each parsed once from a fixed string literal.
 */
package unnamed;

public final class FeatureFlags {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final boolean TEST = Boolean.parseBoolean("false");
    public static final boolean STAGING = Boolean.parseBoolean("false");
}
