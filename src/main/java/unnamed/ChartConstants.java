package unnamed;

/**
 * Values the bar chart's scale is built on (BarChartPresenter).
 */
public class ChartConstants {

    /**
     * The bounds of the bars start at 0 degrees; a day below this value replaces that start, so
     * that a week below freezing still gets its own bounds.
     */
    public static final int BASELINE = 0;
}
