package unnamed;

import java.util.List;

public interface LineChartView extends BaseView {

    /**
     * isSmallRangeChart is true when the converted values span less than five units.
     */
    void showChart(List<ChartEntry> entries, int secondaryColor, int primaryColor, boolean isSmallRangeChart);

    void showChartType(int chartType);

    void hideLoading();

}
