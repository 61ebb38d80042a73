package unnamed;

/**
 * Build switches: this build is not the Amazon store's.
 */
public class BuildFlags {
    public static final boolean AMAZON = false;
}
