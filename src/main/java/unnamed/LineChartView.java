/*
 * Display contract for the line chart presenter: entries with colors and a range flag, the chart
 * type, and a loading reset.
 */
package unnamed;

import java.util.List;

import com.github.mikephil.charting.data.Entry;

public interface LineChartView extends BaseView {

    void showChart(List<Entry> entries, int secondaryColor, int primaryColor, boolean isSmallRangeChart);

    void showChartType(int chartType);

    void hideLoading();

}
