/*
 * Renders one instance of a four-row home-screen weather widget. It follows the same path as its
 * three-row counterpart but chooses from the appwidget_4_* layouts. The bound address is looked up
 * by widget id, and the chosen RemoteViews is filled with time, date, current weather, today's
 * range and sun times before being pushed. Display preferences and the address count come from
 * fields inherited from BaseAppWidget. Missing or thirty-minute-old weather starts a refresh
 * service, with placeholders shown while weather is missing.
 */
package com.zentevel.app.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zentevel.app.R;
import com.zentevel.app.ui.widgets.base.BaseAppWidget;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AddressStore;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetProvider_5x4 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x4.class;
    }


    @Override
    public int getLayoutId(Context context) {
        int layout_id;
        // The first passing height check wins, tallest first: appwidget_4_4, then 4_3, then 4_2,
        // with appwidget_4_1 when no check passes.
        if (WidgetProvider_5x4.this.isExtraTall(context))
            layout_id = R.layout.appwidget_4_4;
        else
        if (WidgetProvider_5x4.this.isTallEnough(context))
            layout_id = R.layout.appwidget_4_3;
        else if (WidgetProvider_5x4.this.isRowHeightSufficient(context))
            layout_id = R.layout.appwidget_4_2;
        else
            layout_id = R.layout.appwidget_4_1;

        return layout_id;
    }


    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A null address makes the method fall back to the small layout and bind nothing else.
        Address address = this.widgetNavigator.findAddress(context, AddressStore.getAddressId(context, appWidgetId), appWidgetId);
        RemoteViews mRemoteView = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Becomes true only when a refresh is started for an address without weather; later it
        // shows the progress bar in place of the refresh button.
        boolean subsequentRefreshTriggered = false;

        if (address == null) {
            // The small layout replaces the height-chosen one; it is still delivered by
            // updateAppWidget at the end.
            mRemoteView = createSmallLayout(context, appWidgetId);
        } else {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            // Device time fills the clock first and is overwritten with location time when weather
            // is available.
            mRemoteView.setTextViewText(R.id.widget_time,
                    AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            mRemoteView.setTextViewText(R.id.widget_AM_PM, "");

            if(timeFormat.equals("12h")) {
                mRemoteView.setTextViewText(R.id.widget_time,
                        AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                mRemoteView.setTextViewText(R.id.widget_AM_PM,
                        AppUtils.formatTime(System.currentTimeMillis(), "a"));
            }

            // The date header starts from the device zone ID and is rebuilt from the forecast
            // timezone when weather exists.
            mRemoteView.setTextViewText(R.id.widget_date, formatDateHeader(context, TimeZone.getDefault().getID()));
            mRemoteView.setTextViewText(R.id.widget_city, address.getAddressName());
            mRemoteView.setImageViewBitmap(R.id.widget_bg, createBackgroundBitmap(context, ""));

            if (weatherEntity != null) {
                // Index 0 of the daily list is used as today; it is read outside the try, so an
                // empty list throws here.
                DataDay today = weatherEntity.getDaily().getData().get(0);
                int offset = 0;

                try {
                    // Converts hours to milliseconds, e.g. −3 h → −10,800,000 ms. Each branch then
                    // assigns the zone-derived offset whether or not it matches, so the forecast
                    // value survives only when computing the zone offset throws; the exception is
                    // logged.
                    offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
                    if(address.getIsCurrentAddress()) {
                        int offsetCurrentTZ = 0;
                        TimeZone tzFromLib = TimeZone.getDefault();
                        offsetCurrentTZ = tzFromLib.getRawOffset();
                        // DST savings are added only when the current instant is in daylight time
                        // for that zone.
                        if (tzFromLib.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetCurrentTZ += tzFromLib.getDSTSavings();
                        offset = (offsetCurrentTZ != offset) ? offsetCurrentTZ : offset ;
                    } else {
                        int offsetCurrentTZ = 0;
                        // An ID TimeZone.getTimeZone cannot recognise falls back to GMT, giving a
                        // zero raw offset.
                        TimeZone tz = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        offsetCurrentTZ = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetCurrentTZ += tz.getDSTSavings();
                        offset = (offsetCurrentTZ != offset) ? offsetCurrentTZ : offset;
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                mRemoteView.setTextViewText(R.id.widget_date, formatDateHeader(context, weatherEntity.getTimezone()));
                // Humidity × 100, rounded to a whole number, e.g. 0.875 → 87.5 → 88 → "88%".
                mRemoteView.setTextViewText(R.id.widget_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0)) + "%");
                mRemoteView.setTextViewText(R.id.widget_uv, WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));

                mRemoteView.setTextViewText(R.id.widget_city, address.getAddressName());
                mRemoteView.setTextViewText(R.id.widget_weather_desc, localize(weatherEntity.getCurrently().getSummary(), context));
                mRemoteView.setImageViewResource(R.id.widget_weather_icon, getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                mRemoteView.setImageViewBitmap(R.id.widget_bg, createBackgroundBitmap(context, weatherEntity.getCurrently().getIcon()));

                if(timeFormat.equals("12h")) {
                    // Sun times are scaled by 1000 to milliseconds and shown at the computed
                    // offset; only the 12h pattern adds an AM/PM marker, and the clock's marker
                    // field is cleared in 24h mode.
                    mRemoteView.setTextViewText(R.id.widget_sunrise_time, DateFormatUtils.formatWithOffset(today.getSunriseTime() * 1000L, offset, "hh:mm a"));
                    mRemoteView.setTextViewText(R.id.widget_sunset_time, DateFormatUtils.formatWithOffset(today.getSunsetTime() * 1000L, offset, "hh:mm a"));
                    mRemoteView.setTextViewText(R.id.widget_time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    mRemoteView.setTextViewText(R.id.widget_AM_PM, DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    mRemoteView.setTextViewText(R.id.widget_sunrise_time, DateFormatUtils.formatWithOffset(today.getSunriseTime() * 1000L, offset, "HH:mm"));
                    mRemoteView.setTextViewText(R.id.widget_sunset_time, DateFormatUtils.formatWithOffset(today.getSunsetTime() * 1000L, offset, "HH:mm"));
                    mRemoteView.setTextViewText(R.id.widget_time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    mRemoteView.setTextViewText(R.id.widget_AM_PM, "");
                }

                // Only "C" converts; everything else is shown unconverted with the F label. Each
                // value is rounded, converted, then rounded again.
                if (temperatureUnit.equals("C")) {
                    mRemoteView.setTextViewText(R.id.widget_temperature, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    mRemoteView.setTextViewText(R.id.widget_unit, "C");
                    mRemoteView.setTextViewText(R.id.widget_temp_high, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    mRemoteView.setTextViewText(R.id.widget_temp_low, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    mRemoteView.setTextViewText(R.id.widget_temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                    mRemoteView.setTextViewText(R.id.widget_unit, "F");
                    mRemoteView.setTextViewText(R.id.widget_temp_high, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    mRemoteView.setTextViewText(R.id.widget_temp_low, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                mRemoteView.setImageViewBitmap(R.id.widget_star, null);
                StringBuilder sb = new StringBuilder();

                // Builds "(" + precipitation label + ") " + percent + "%"; casting to int drops
                // the fraction, e.g. 0.666 → 66.
                sb.append("(");
                sb.append(WeatherFormatter.getPrecipTypeLabel(context, weatherEntity.getCurrently().getPrecipType()));
                sb.append(")");
                try {
                    sb.append(" ");
                    sb.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException nfe) {
                    sb.append(" 0");
                }
                sb.append("%");

                mRemoteView.setTextViewText(R.id.widget_precipitation, sb.toString());

                mRemoteView.setTextViewText(R.id.widget_wind_speed, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

                // A refresh starts when at least 1,800,000 ms (thirty minutes) have passed since
                // getUpdated and a network is available; the old values remain displayed and the
                // button state is not changed here.
                if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 30 * 60 * 1000 && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                }
            } else {
                // A refresh for missing weather starts only when the address id is not already in
                // pendingIds and the network is available.
                if (!AddressStore.pendingIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                    subsequentRefreshTriggered = true;
                }

                // All data fields show "--" and the unit is blanked until weather arrives.
                mRemoteView.setTextViewText(R.id.widget_weather_desc, "--");
                mRemoteView.setTextViewText(R.id.widget_humidity, "--");
                mRemoteView.setTextViewText(R.id.widget_uv, "--");
                mRemoteView.setTextViewText(R.id.widget_wind_speed, "--");
                mRemoteView.setTextViewText(R.id.widget_precipitation, "--");
                mRemoteView.setTextViewText(R.id.widget_temp_high, "--");
                mRemoteView.setTextViewText(R.id.widget_temp_low, "--");
                mRemoteView.setTextViewText(R.id.widget_sunrise_time, "--");
                mRemoteView.setTextViewText(R.id.widget_sunset_time, "--");
                mRemoteView.setImageViewResource(R.id.widget_weather_icon, getIndex("", ""));
                mRemoteView.setImageViewBitmap(R.id.widget_bg, createBackgroundBitmap(context, ""));
                mRemoteView.setTextViewText(R.id.widget_temperature, "--");
                mRemoteView.setTextViewText(R.id.widget_unit, "");
            }

            this.bindListAdapters(context, mRemoteView, appWidgetId);

            WeatherFormatter.prepareWidget(context, appWidgetId);
            // The switch arrows appear only for two or more addresses.
            if (addressCount <= 1) {
                mRemoteView.setViewVisibility(R.id.widget_switcher_left, View.GONE);
                mRemoteView.setViewVisibility(R.id.widget_switcher_right, View.GONE);
            } else {
                mRemoteView.setViewVisibility(R.id.widget_switcher_left, View.VISIBLE);
                mRemoteView.setViewVisibility(R.id.widget_switcher_right, View.VISIBLE);
            }

            updateRefreshButton(context, appWidgetId);

            if (subsequentRefreshTriggered) {
                // Applied after updateRefreshButton on this RemoteViews, so a refresh started here
                // shows as a visible progress bar with the refresh button gone.
                mRemoteView.setViewVisibility(R.id.widget_refresh, View.GONE);
                mRemoteView.setViewVisibility(R.id.widget_progressbar, View.VISIBLE);
            }

            this.bindClickIntents(context, mRemoteView, appWidgetId, address);
        }

        // The view from either branch is pushed for this widget id.
        appWidgetManager.updateAppWidget(appWidgetId, mRemoteView);
    }

    @Override
    public int getRowCount() {
        // Reports four rows for this provider.
        return 4;
    }
}
