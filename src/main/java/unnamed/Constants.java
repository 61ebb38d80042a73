package unnamed;

/**
 * The one "no value" mark for doubles: far outside every latitude, longitude and fraction, so no
 * real coordinate or humidity can equal it.
 */
public class Constants {
    public static final double DEFAULT_VALUE = -999d;
    public static final double EMPTY_COORDINATE = DEFAULT_VALUE;
    public static final double DEFAULT_COORDINATE = DEFAULT_VALUE;
    public static final double DEFAULT_DOUBLE = DEFAULT_VALUE;
    public static final double DEFAULT_HUMIDITY = DEFAULT_VALUE;
}
