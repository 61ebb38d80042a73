/*
 * Formats chart axis values as text for one weather quantity, chosen by an integer type, by
 * delegating to WeatherFormatter with a shared decimal pattern.
 */
package unnamed;

import android.content.Context;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ChartValueFormatter implements IAxisValueFormatter {
    private int type;
    private Context context;
    private boolean useUnit;
    /**
     * The pattern prints at most two decimals and at least one integer digit: 3.456 becomes 3.46,
     * 0.5 stays 0.5 and 12.0 becomes 12.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.##");


    public ChartValueFormatter(int type, Context context, boolean useUnit)
    {
        this.type = type;
        this.context = context;
        this.useUnit = useUnit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Types 1 to 5 select temperature, pressure, visibility, wind speed and dew point, and any
        // other type returns null. Temperature ignores useUnit and pressure passes it on. For the
        // other three, useUnit true picks the Value variant that takes the pattern, and false
        // picks the plain one.
        switch (type) {
            case 1:
                return WeatherFormatter.formatTemperature(context, value, decimalFormat, true);
            case 2:
                return WeatherFormatter.formatPressure(context, value, decimalFormat, true, useUnit);
            case 3:
                if (useUnit) {
                    return WeatherFormatter.formatVisibilityValue(context, value, decimalFormat);
                }
                return WeatherFormatter.formatVisibility(context, value, true);
            case 4:
                if (useUnit) {
                    return WeatherFormatter.formatWindSpeedValue(context, (double) value, decimalFormat);
                }
                return WeatherFormatter.formatWindSpeed(context, value, true);
            case 5:
                if (useUnit) {
                    return WeatherFormatter.formatDewPointValue(value, decimalFormat);
                }
                return WeatherFormatter.formatDewPoint(value);
            default: return null;
        }
    }
}
