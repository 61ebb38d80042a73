/*
 * Shows a row of short weekday labels, one per DataDay, formatted in a given time zone. The
 * constructor hands the list to ItemAdapter and keeps the zone and the white-text flag. Each
 * ViewHolder's bindData formats its day's time, applies the color and, once setItemWidth has run,
 * a fixed width per label.
 */
package com.zentevel.app.ui.weatherinfo.graphs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.weather.DataDay;

import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.DateFormatUtils;
import unnamed.ItemAdapter;

public class WeatherDailyAdapter extends ItemAdapter {

    private String timeZone;
    private boolean whiteText;
    private int itemWidth = 0;

    public WeatherDailyAdapter(Context context, List<DataDay> dataDays, String timeZoneDisplayName, boolean whiteText) {
        super(context, dataDays);
        timeZone = timeZoneDisplayName;
        this.whiteText = whiteText;
    }

    @Override
    public int getItemCount() {
        // One fewer than the list size, so the last DataDay is left out.
        return items.size() - 1;
    }

    public void setItemWidth(int weekGraphWidth) {
        // Same even split as the bar chart: integer width divided by the visible count, then every
        // row is rebound.
        itemWidth = weekGraphWidth / getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder createItemHolder(ViewGroup parent, int itemType) {
        return new ViewHolder(createItemView(parent, itemType), context);
    }

    public class ViewHolder extends AdapterItemHolder<DataDay> {

        @BindView(R.id.tv_day)
        TextView tvDay;

        ViewHolder(View itemView, Context context) {
            super(context, itemView, null, null);
        }

        @Override
        public void bindData(DataDay value) {
            if (value != null) {
                // getTime is read as seconds and scaled to milliseconds; widening to long before
                // the multiply keeps the product from overflowing int. "EEE" yields the short day
                // name.
                String day = DateFormatUtils.formatInTimeZoneId((long) value.getTime() * 1000, timeZone, "EEE");
                tvDay.setText(day);

                if (whiteText) {
                    tvDay.setTextColor(Color.WHITE);
                }
                // 0 means no width has been set, so the layout width stays.
                if (itemWidth != 0) {
                    tvDay.getLayoutParams().width = itemWidth;
                }
            }
        }

    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_graph_day;
    }
}
