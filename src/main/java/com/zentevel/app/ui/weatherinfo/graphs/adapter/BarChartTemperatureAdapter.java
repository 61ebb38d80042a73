/*
 * Turns a list of BarChartItem values into a row of temperature bars, each with max and min texts
 * and an image whose height comes from the item's values. ItemAdapter holds the items and inflates
 * each item_bar_chart_temperature row, which createItemHolder wraps in the inner ViewHolder. That
 * holder's bindData fills the texts, whitens them when asked, sizes the bar and applies the shared
 * itemWidth. setItemWidth splits a total width over the visible count and redraws every row, so it
 * depends on the items already being present.
 */
package com.zentevel.app.ui.weatherinfo.graphs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import butterknife.BindView;

import com.zentevel.app.R;
import com.zentevel.app.models.BarChartItem;

import me.grantland.widget.AutofitTextView;

import unnamed.AdapterItemHolder;
import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.ItemAdapter;

public class BarChartTemperatureAdapter extends ItemAdapter {

    private boolean whiteText;
    private int itemWidth = 0;

    public BarChartTemperatureAdapter(Context context, boolean whiteText) {
        super(context);
        this.whiteText = whiteText;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_bar_chart_temperature;
    }

    @Override
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(context, createItemView(parent, viewType));
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reports one fewer than the stored items, so the last item in items is never bound.
        return items.size() - 1;
    }

    // Bar height: 110dp scaled by (progressMax - (max - tempMax)) / progressMax
    private void setBarHeight(View ivBar, BarChartItem item) {
            try {
                LayoutParams layoutParams = (LayoutParams) ivBar.getLayoutParams();
                // Integer division gives whole pixels per progress unit: if dpToPx returns 330 and
                // progressMax is 30, this is 11. A progressMax of 0 throws ArithmeticException,
                // which the catch logs, leaving the bar at its old height.
                int heightPercent = AppUtils.dpToPx(context, 110) / item.getProgressMax();
                // The bar loses one unit per degree that tempMax falls below max: with max 25,
                // tempMax 20 and progressMax 30, height is 11 * (30 - 5) = 275px.
                layoutParams.height = heightPercent * (item.getProgressMax() - (item.getMax() - item.getTempMax()));
                ivBar.setLayoutParams(layoutParams);
            } catch (Exception e) {
               ErrorLogger.log(e);
            }
    }

    /**
     * Set the width of each item
     * @param maxWidth - total width shared by the items
     */
    public void setItemWidth(int maxWidth) {
        // Integer division splits the width evenly, for example 700px over 7 items gives 100px
        // each; a count of zero makes this division throw.
        itemWidth = maxWidth / getItemCount();
        notifyDataSetChanged();
    }

    class ViewHolder extends AdapterItemHolder<BarChartItem> {

        @BindView(R.id.iv_chart)
        ImageView ivChart;

        @BindView(R.id.lnl_item_bar_chart)
        LinearLayout lnlItemBarChart;

        @BindView(R.id.tv_temp_max)
        AutofitTextView tvTempMax;

        @BindView(R.id.tv_temp_min)
        AutofitTextView tvTempMin;

        ViewHolder(Context context, View view) {
            super(context, view, null, null);
        }

        @Override
        public void bindData(BarChartItem value) {
            //altering autofit text size so it never grows
            tvTempMax.setMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvTempMin.setMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            tvTempMin.setText(String.valueOf(value.getTempMin()));
            tvTempMax.setText(String.valueOf(value.getTempMax()));

            // Only ever switches to white; otherwise the layout's own color stays, and whiteText
            // is fixed for the adapter's lifetime.
            if (whiteText) {
                tvTempMax.setTextColor(Color.WHITE);
                tvTempMin.setTextColor(Color.WHITE);
            }

            setBarHeight(ivChart, value);

            // 0 means setItemWidth has not run yet, so the layout's own width is kept.
            if (itemWidth != 0) {
                lnlItemBarChart.getLayoutParams().width = itemWidth;
            }
        }
    }
}
