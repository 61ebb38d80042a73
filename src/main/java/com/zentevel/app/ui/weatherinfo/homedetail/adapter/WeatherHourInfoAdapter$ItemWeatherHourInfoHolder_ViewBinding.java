/*
 * Fills each view field of an hour-row holder from its inflated row by resource id and routes
 * clicks on the details area to the holder's onClickDetails. The constructor fills every field and
 * registers the listener, and unbind reverses both. Unbind can succeed only once per binding,
 * because it clears target and a second call then throws.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherHourInfoAdapter$ItemWeatherHourInfoHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; null marks the bindings as cleared and is what the guard in
     * unbind checks.
     */
    private WeatherHourInfoAdapter.ItemWeatherHourInfoHolder target;
    /**
     * Keeps the details view so that unbind can remove the click listener it was given.
     */
    private View clickListener;
    
    public WeatherHourInfoAdapter$ItemWeatherHourInfoHolder_ViewBinding(final WeatherHourInfoAdapter.ItemWeatherHourInfoHolder target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the quoted field when the id is missing from the
        // row, so the layout must contain every one of these ids.
        target.ivBgImage = Utils.findRequiredViewAsType(source, R.id.iv_bg_image, "field 'ivBgImage'", ImageView.class);
        target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
        // The details view is looked up once as a plain View and then cast, because the same
        // object serves both as a field and as the click source.
        View view = Utils.findRequiredView(source, R.id.lnl_details, "field 'lnlDetails' and method 'onClickDetails'");
        target.lnlDetails = Utils.castView(view, R.id.lnl_details, "field 'lnlDetails'", LinearLayout.class);
        clickListener = view;
        // Clicks on the details area go through DebouncingOnClickListener before reaching
        // onClickDetails.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDetails();
            }
        });
        target.rllWeatherInfo = Utils.findRequiredViewAsType(source, R.id.rll_weather_info, "field 'rllWeatherInfo'", RelativeLayout.class);
        target.rvHourInfo = Utils.findRequiredViewAsType(source, R.id.rv_hour_info, "field 'rvHourInfo'", RecyclerView.class);
        target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tv_max_temperature, "field 'tvMaxTemperature'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvUnitTemperature = Utils.findRequiredViewAsType(source, R.id.tv_unit_temperature, "field 'tvUnitTemperature'", TextView.class);
    }
    
    @Override
    public void unbind() {
        WeatherHourInfoAdapter.ItemWeatherHourInfoHolder target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so any later call hits the guard
        // above.
        this.target = null;
        
        target.ivBgImage = null;
        target.ivChanceOfRain = null;
        target.ivMore = null;
        target.ivWeatherIcon = null;
        target.lnlDetails = null;
        target.rllWeatherInfo = null;
        target.rvHourInfo = null;
        target.tvChanceOfRain = null;
        target.tvMaxTemperature = null;
        target.tvSummary = null;
        target.tvTime = null;
        target.tvUnitTemperature = null;
        
        // Removing the listener releases the anonymous listener's hold on the holder.
        clickListener.setOnClickListener(null);
        clickListener = null;
    }
}
