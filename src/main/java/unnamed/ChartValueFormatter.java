package unnamed;

import android.content.Context;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Formats a chart value by LineChartPresenter's chart type: 1 precipitation, 2 pressure, 3 wind
 * speed, 4 humidity, 5 dew point. The value is the stored one and is shown in the unit the settings
 * choose. Any other code yields null.
 */
public class ChartValueFormatter implements IAxisValueFormatter {
    private int type;
    private Context context;
    /**
     * Set for a chart of a small range: wind keeps a decimal and pressure drops its unit.
     */
    private boolean useUnit;
    /**
     * Allows up to two decimals with at least one integer digit, e.g. 3.456 gives "3.46" and 0.5
     * gives "0.5".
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
        switch (type) {
            case 1:
                return WeatherFormatter.formatPrecipIntensity(context, value, decimalFormat, false);
            case 2:
                return WeatherFormatter.formatPressure(context, value, decimalFormat, false, useUnit);
            case 3:
                return WeatherFormatter.formatWindSpeed(context, value, !useUnit);
            case 4:
                return WeatherFormatter.formatHumidity(context, value, false);
            case 5:
                return WeatherFormatter.formatDewPoint(value);
            default: return null;
        }
    }
}
