/*
 * Display contract for a weather detail screen, covering its texts and colors, a list of detail
 * rows, loading, content, error and retry states, and a radar preview that reports back through
 * two client objects from the presenter.
 */
package unnamed;

import com.zentevel.app.models.ItemWeatherDetailModel;

import java.util.List;

public interface WeatherDetailView extends BaseView {

    void showIconResource(int resource);

    void showAddress(long addressId);

    void showTitle(String title);

    void showValue(String value);

    void showDescription(String value);

    /**
     * containsWindSpeed signals whether the rows include a wind-speed entry.
     */
    void showDetailItems(List<ItemWeatherDetailModel> detailItems, boolean containsWindSpeed);

    void setLoading(boolean loading);

    void showContent();

    void hideContent();

    void showError();

    void showRetry();

    void showSubtitle(String subtitle);

    void showUnitLabel(String unit);

    void setTextColor(int color);

    void setIconColor(int color);

    void setStatusColor(int color);

    void showDetailValue(int index, int rose, String windBearing);

    void showUnitValue(int rose, int all, String s);

    /**
     * Loads the radar page into the preview; the page reports back through the clients passed in.
     */
    void showDetailDialog(String url, WeatherDetailPresenter.RadarChromeClient chromeClient, WeatherDetailPresenter.RadarWebViewClient webViewClient);
}
