/*
 * Renders one instance of a three-row home-screen weather widget. It picks a layout by available
 * height and resolves the address bound to the widget id. It then fills a RemoteViews with the
 * clock, date, current conditions, today's high and low, and sun times, and hands the result to
 * AppWidgetManager. timeFormat, temperatureUnit, addressCount and widgetNavigator are inherited
 * from BaseAppWidget and are only read here. When weather is missing or older than thirty minutes,
 * a refresh service is started, and missing weather shows placeholders.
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

public class WidgetProvider_5x3 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x3.class;
    }


    @Override
    public int getLayoutId(Context context) {
        int layout_id;
        // Checks run from tallest to shortest and the first that passes wins, so a widget that is
        // both extra tall and tall enough gets appwidget_3_4; when none pass, appwidget_3_1 is the
        // fallback.
        if (WidgetProvider_5x3.this.isExtraTall(context))
            layout_id = R.layout.appwidget_3_4;
        else
        if (WidgetProvider_5x3.this.isTallEnough(context))
            layout_id = R.layout.appwidget_3_3;
        else if (WidgetProvider_5x3.this.isRowHeightSufficient(context))
            layout_id = R.layout.appwidget_3_2;
        else
            layout_id = R.layout.appwidget_3_1;

        return layout_id;
    }


    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The address id stored for this widget id is resolved through widgetNavigator; a null
        // result means no data can be bound, and the small layout takes over.
        Address address = widgetNavigator.findAddress(context, AddressStore.getAddressId(context, appWidgetId), appWidgetId);

        // Built from the height-chosen layout; replaced wholesale below when no address was found.
        RemoteViews mRemoteView = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // Set only when a refresh is started because weather is missing; near the end it swaps the
        // refresh button for the progress bar.
        boolean subsequentRefreshTriggered = false;

        if (address == null) {
            // This replacement skips every binding step below but is still pushed by the final
            // updateAppWidget call.
            mRemoteView = createSmallLayout(context, appWidgetId);
        } else {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            // Device-clock time goes in first as a fallback; when weather exists these fields are
            // overwritten with the time at the forecast location.
            mRemoteView.setTextViewText(R.id.widget_time,
                    AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            mRemoteView.setTextViewText(R.id.widget_AM_PM, "");

            if(timeFormat.equals("12h")) {
                mRemoteView.setTextViewText(R.id.widget_time,
                        AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                mRemoteView.setTextViewText(R.id.widget_AM_PM,
                        AppUtils.formatTime(System.currentTimeMillis(), "a"));
            }

            // Uses the device zone here; redone with the forecast timezone when weather is
            // present.
            mRemoteView.setTextViewText(R.id.widget_date, formatDateHeader(context, TimeZone.getDefault().getID()));
            mRemoteView.setTextViewText(R.id.widget_city, address.getAddressName());
            // An empty icon string gives the background for no weather; replaced by the icon-based
            // bitmap below when weather exists.
            mRemoteView.setImageViewBitmap(R.id.widget_bg, createBackgroundBitmap(context, ""));

            if (weatherEntity != null) {
                // The first daily entry is taken as today; this lookup sits outside the try below,
                // so an empty daily list throws from here.
                DataDay today = weatherEntity.getDaily().getData().get(0);
                int offset = 0;

                try {
                    // Hours become milliseconds, e.g. 5.5 h → 5.5 × 3,600,000 = 19,800,000 ms.
                    // Each branch then picks the zone-derived value whether or not it differs, so
                    // that value wins whenever it can be computed. If anything throws, the last
                    // assigned value (0 if getOffset fails) is kept and the exception is logged.
                    offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
                    if(address.getIsCurrentAddress()) {
                        int offsetCurrentTZ = 0;
                        TimeZone tzFromLib = TimeZone.getDefault();
                        offsetCurrentTZ = tzFromLib.getRawOffset();
                        // Raw offset plus DST savings when now falls in daylight time, e.g. raw
                        // 3,600,000 plus 3,600,000 savings gives 7,200,000 ms.
                        if (tzFromLib.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetCurrentTZ += tzFromLib.getDSTSavings();
                        offset = (offsetCurrentTZ != offset) ? offsetCurrentTZ : offset ;
                    } else {
                        int offsetCurrentTZ = 0;
                        // Java's TimeZone.getTimeZone returns GMT for an unrecognised ID rather
                        // than throwing, so a bad timezone string yields offset 0 here.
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
                // Humidity is scaled by 100 and rounded, e.g. 0.634 → 63.4 → "63%".
                mRemoteView.setTextViewText(R.id.widget_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0)) + "%");
                mRemoteView.setTextViewText(R.id.widget_uv, WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));

                mRemoteView.setTextViewText(R.id.widget_city, address.getAddressName());
                mRemoteView.setTextViewText(R.id.widget_weather_desc, localize(weatherEntity.getCurrently().getSummary(), context));
                mRemoteView.setImageViewResource(R.id.widget_weather_icon, getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                mRemoteView.setImageViewBitmap(R.id.widget_bg, createBackgroundBitmap(context, weatherEntity.getCurrently().getIcon()));

                if(timeFormat.equals("12h")) {
                    // Sun times are multiplied by 1000 into milliseconds and formatted with the
                    // computed offset, not the device zone; the 12h branch also fills the separate
                    // AM/PM field, which the 24h branch clears.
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

                // Conversion happens only for "C"; any other unit value shows the raw numbers
                // labelled F. Values are rounded before toCelsius and again after, e.g. 71.6 → 72
                // → toCelsius(72) → rounded.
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

                // Text is "(" + type label + ") " + whole percent + "%"; the int cast truncates,
                // so a probability of 0.379 shows 37.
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

                // Data whose getUpdated value is at least 30 × 60 × 1000 = 1,800,000 ms behind the
                // current time triggers a refresh when the network is up. The stale values stay on
                // screen, and subsequentRefreshTriggered stays false, so the refresh button is
                // left as updateRefreshButton sets it.
                if (System.currentTimeMillis() - weatherEntity.getUpdated() >= 30 * 60 * 1000 && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                }
            } else {
                // With no weather, an address id already in pendingIds starts no second refresh
                // from here; without network nothing is started and only placeholders show.
                if (!AddressStore.pendingIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                    subsequentRefreshTriggered = true;
                }

                // Every data field shows "--", the icon and background use empty inputs, and the
                // unit label is blank.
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
            // Both switch arrows are hidden when addressCount is 0 or 1 and shown for two or more.
            if (addressCount <= 1) {
                mRemoteView.setViewVisibility(R.id.widget_switcher_left, View.GONE);
                mRemoteView.setViewVisibility(R.id.widget_switcher_right, View.GONE);
            } else {
                mRemoteView.setViewVisibility(R.id.widget_switcher_left, View.VISIBLE);
                mRemoteView.setViewVisibility(R.id.widget_switcher_right, View.VISIBLE);
            }

            updateRefreshButton(context, appWidgetId);

            if (subsequentRefreshTriggered) {
                // Set after updateRefreshButton, so on this RemoteViews the progress bar replaces
                // the refresh button whenever this update started the missing-weather refresh.
                mRemoteView.setViewVisibility(R.id.widget_refresh, View.GONE);
                mRemoteView.setViewVisibility(R.id.widget_progressbar, View.VISIBLE);
            }

            this.bindClickIntents(context, mRemoteView, appWidgetId, address);
        }

        // Both branches end here, pushing whichever RemoteViews was built for this widget id.
        appWidgetManager.updateAppWidget(appWidgetId, mRemoteView);
    }

    @Override
    public int getRowCount() {
        // Reports three rows for this provider.
        return 3;
    }
}
