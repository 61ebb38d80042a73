/*
 * Connects a BarChartTemperatureAdapter.ViewHolder to the views of one inflated row. The
 * constructor looks up the bar image, the row layout and the two autofit temperature texts by id
 * and stores them in the holder's fields, and unbind clears those fields again. A binding can be
 * unbound only once, since a second call finds target already null and throws.
 */
package com.zentevel.app.ui.weatherinfo.graphs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.zentevel.app.R;

import me.grantland.widget.AutofitTextView;

import butterknife.internal.Utils;

public class BarChartTemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BarChartTemperatureAdapter.ViewHolder target;

    
    public BarChartTemperatureAdapter$ViewHolder_ViewBinding(BarChartTemperatureAdapter.ViewHolder target, View source) {
        this.target = target;
        
        // Each lookup throws, naming the field, if source lacks the id or the view has another
        // type, so item_bar_chart_temperature must hold all four ids.
        target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
        target.lnlItemBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_item_bar_chart, "field 'lnlItemBarChart'", LinearLayout.class);
        target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", AutofitTextView.class);
        target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", AutofitTextView.class);
    }

    @Override
    public void unbind() {
        BarChartTemperatureAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.ivChart = null;
        target.lnlItemBarChart = null;
        target.tvTempMax = null;
        target.tvTempMin = null;
    }
}
