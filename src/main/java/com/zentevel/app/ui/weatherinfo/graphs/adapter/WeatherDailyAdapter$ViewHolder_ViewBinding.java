/*
 * Connects a WeatherDailyAdapter.ViewHolder to its row by finding the tv_day TextView in source
 * and storing it in tvDay. unbind nulls that field and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.zentevel.app.ui.weatherinfo.graphs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeatherDailyAdapter.ViewHolder target;

    
    public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder target, View source) {
        this.target = target;
        
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherDailyAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.tvDay = null;
    }
}
