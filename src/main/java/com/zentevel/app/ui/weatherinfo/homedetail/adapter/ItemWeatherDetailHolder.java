/*
 * Displays one weather-detail cell. bindData fills the icon, value and type text from an
 * ItemWeatherDetailModel, and shows the temperature-unit row only on the cell whose adapter
 * position equals the item count minus one. When a WeatherDetailListener is supplied, it checks
 * after layout whether the type or value text was truncated and asks the listener to refresh.
 * Clicks run the superclass onClick and then the listener passed in.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.models.ItemWeatherDetailModel;

import unnamed.AdapterItemHolder;
import unnamed.WeatherDetailListener;
import unnamed.WeatherFormatter;
import com.zentevel.app.R;

public class ItemWeatherDetailHolder extends AdapterItemHolder<ItemWeatherDetailModel> {
    @BindView(R.id.imv_weather_icon)
    ImageView imvWeatherIcon;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.lnl_temperature)
    LinearLayout lnlTemperature;
    @BindView(R.id.tv_unit_temperature)
    TextView tvUnitTemperature;

    private View.OnClickListener cellClickListener;
    private int itemCount = 0;
    /**
     * Optional; when null, bindData posts no ellipsis checks.
     */
    private WeatherDetailListener ellipsisCallback;

    /**
     * The superclass gets no listeners. Clicks reach cellClickListener through the onClick override.
     * countItem is fixed here, so the last-cell check goes stale if the list size changes without
     * new holders.
     */
    public ItemWeatherDetailHolder(Context context, View itemView,  View.OnClickListener cellClickListener, int countItem, WeatherDetailListener ellipsisEnlarge) {
        super(context, itemView, null, null);
        this.cellClickListener = cellClickListener;
        this.itemCount = countItem;
        this.ellipsisCallback = ellipsisEnlarge;
    }

    @Override
    public void bindData(ItemWeatherDetailModel data) {
        // A null model skips the content updates, but the unit-row visibility below is still set.
        if (data != null) {
            imvWeatherIcon.setImageResource(data.getIconRes());
            tvValue.setText(data.getValue());
            tvType.setText(data.getWeatherType());
            if (ellipsisCallback!=null){
                // The check is posted because getLayout returns null until the TextView has been
                // laid out, and isEllipsized would then report false.
                tvType.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isEllipsized(tvType)) {
                            ellipsisCallback.onRefreshRequested();
                        }else{
                            // The value check is posted only when the type text is not truncated,
                            // so one bind sends at most one refresh request.
                            tvValue.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isEllipsized(tvValue)){
                                        ellipsisCallback.onRefreshRequested();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
        // For countItem 6, only position 5 shows the unit row. With countItem 0 the comparison is
        // against -1, which equals RecyclerView.NO_POSITION for a holder not attached to a
        // position.
        if (getAdapterPosition() == itemCount - 1) {
            lnlTemperature.setVisibility(View.VISIBLE);
            tvUnitTemperature.setText(WeatherFormatter.temperatureUnit());
        } else {
            lnlTemperature.setVisibility(View.GONE);
        }
    }

    /**
     * Looks only at the last line: true when its ellipsis count is above zero; false when there is
     * no layout yet or no lines.
     */
    private boolean isEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines > 0) {
            int ellipsisCount = layout.getEllipsisCount(lines - 1);
            if (ellipsisCount > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // super runs first, then the cell listener with the same view; when the listener is null,
        // only the superclass handles the click.
        super.onClick(v);
        if (cellClickListener != null) {
            cellClickListener.onClick(v);
        }
    }
}
