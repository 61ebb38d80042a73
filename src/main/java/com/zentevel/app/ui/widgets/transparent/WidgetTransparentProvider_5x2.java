/*
 * Renders a two-row 5x2 transparent weather widget showing the same fields as the 4x4 provider:
 * name, date, summary, condition and moon icons, temperatures, local time, humidity, UV index,
 * precipitation and wind. updateWidget resolves the widget's saved address via the inherited
 * widgetNavigator and fills a RemoteViews from the layout getLayoutId picks by height. Present
 * data is written out and refreshed once stale; missing data shows "--" and may start a fetch.
 * Unlike the 4x4 provider it binds no list adapters and applies no weather state. A null address
 * swaps in createLargeLayout's views, and AppWidgetManager receives the result last.
 */
package com.zentevel.app.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zentevel.app.R;
import com.zentevel.app.ui.widgets.base.BaseAppWidget;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AddressStore;
import unnamed.WidgetPrefs;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetTransparentProvider_5x2 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x2.class;
    }

    /**
     * Checks go from the tallest variant down and the first match wins; changing their order
     * changes the chosen layout, and v3 is the fallback.
     */
    @Override
    public int getLayoutId(final Context context) {
        if (isExtraTall(context)) return R.layout.widget_transparent_5x2_v5;
        if (isTallEnough(context)) return R.layout.widget_transparent_5x2_v6;
        if (isRowHeightSufficient(context)) return R.layout.widget_transparent_5x2_v4;
        return R.layout.widget_transparent_5x2_v3;
    }

    @Override
    public int getRowCount() {
        // Two rows for this size, against 1 for 5x1 and 4 for 4x4.
        return 2;
    }

    @Override
    public void updateWidget(final Context context,
                             final AppWidgetManager appWidgetManager,
                             final int appWidgetId) {
        // The navigator may replace the stored address or return null; null ends in
        // createLargeLayout.
        Address address = widgetNavigator.resolveAddress(context, AddressStore.loadAddress(context, appWidgetId), appWidgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Background transparency from WidgetPrefs is set immediately after the layout is
        // inflated.
        applyBackgroundAlpha(context, remoteViews, appWidgetId, WidgetPrefs.getBackgroundAlpha(context));
        if (address != null) {
            final WeatherEntity weatherEntity = address.getWeatherEntity();
            remoteViews.setTextViewText(R.id.address_name, address.getAddressName());
            remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, TimeZone.getDefault().getID()));
            // True only if the no-data branch starts a fetch; used after updateRefreshButton to
            // switch spinner views.
            boolean isRefreshing = false;
            if (weatherEntity != null) {
                int offset = 0; //some hack for offsets
                try {
                    // Offset hours become milliseconds: 9.5 h is 9.5 * 3,600,000 = 34,200,000 ms,
                    // and the int cast drops any fraction.
                    offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
                    // For the current location the default TimeZone decides: raw offset, plus DST
                    // savings if now is in daylight time, overriding the entity's value whenever
                    // they differ.
                    if (address.getIsCurrentAddress()) {
                        int offsetForTimeZone = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += TimeZone.getDefault().getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    } else {
                        // Saved addresses take the zone id stored with the weather data;
                        // TimeZone.getTimeZone maps an unknown id to GMT, so the offset becomes 0.
                        TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        int offsetForTimeZone = timeZone.getRawOffset();
                        if (timeZone.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += timeZone.getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    }
                } catch (Exception ex) {
                    // Logged and swallowed; the time display then uses the offset reached before
                    // the error.
                    ErrorLogger.log(ex);
                }
                remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, weatherEntity.getTimezone()));
                remoteViews.setTextViewText(R.id.weather_description, localize(weatherEntity.getCurrently().getSummary(), context));
                // Fractional humidity is scaled and rounded: 0.805 * 100 rounds to 81, shown as
                // "81%".
                String humidity = String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%";
                remoteViews.setTextViewText(R.id.humidity, humidity);
                String uvIndex = WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex());
                remoteViews.setTextViewText(R.id.uv_index, uvIndex);

                remoteViews.setImageViewResource(R.id.image_icon, getIndex(weatherEntity.getCurrently().getSummary(),  weatherEntity.getCurrently().getIcon()));
                // Moon phase, max and min read the first daily entry, so the daily list needs at
                // least one item.
                remoteViews.setImageViewResource(R.id.image_moon, WeatherFormatter.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                // "C" mode rounds, converts via WeatherFormatter.convertTemperature, and rounds
                // again; any other unit shows the stored value rounded.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // The offset shifts both the time and the AM/PM marker in 12h mode; 24h mode uses
                // "HH:mm" and clears the marker.
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, "");
                }

                // Yields "(type) NN%": probability 0.25 gives "(" + type + ") 25%"; the int cast
                // truncates toward zero.
                StringBuilder rainInfo = new StringBuilder();
                rainInfo.append("(");
                rainInfo.append(WeatherFormatter.formatPrecipType(context, weatherEntity.getCurrently().getPrecipType()));
                rainInfo.append(")");
                try {
                    rainInfo.append(" ");
                    rainInfo.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100));
                } catch (NumberFormatException ignored) {
                    rainInfo.append(" 0");
                }
                rainInfo.append("%");
                remoteViews.setTextViewText(R.id.rain_info, rainInfo.toString());
                final String wind = formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed());
                remoteViews.setTextViewText(R.id.wind, wind);

                // refresh when the data is at least 30 minutes old
                long timeDelta = System.currentTimeMillis() - weatherEntity.getUpdated();
                // Staleness uses >=, so exactly 1,800,000 ms already triggers; without a network
                // the old values remain and no fetch starts.
                if ((timeDelta >= 1800000L) && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                }

            } else {
                // No weather data: a fetch runs only if the address id, as a string, is not in
                // AddressStore.ignoredAddressIds and a network is available.
                boolean shouldAnimateRefresh = !AddressStore.ignoredAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context);
                if (shouldAnimateRefresh) {
                    isRefreshing = true;
                    startRefreshService(context, address);
                }
                // Date and time fall back to the device clock through AppUtils.formatTime, with no
                // offset.
                remoteViews.setTextViewText(R.id.date_now, AppUtils.formatTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
                remoteViews.setTextViewText(R.id.weather_description, "--");
                remoteViews.setTextViewText(R.id.temperature_now, "--");
                remoteViews.setTextViewText(R.id.temperature_max, "--");
                remoteViews.setTextViewText(R.id.temperature_min, "--");
                remoteViews.setTextViewText(R.id.wind, "--");
                remoteViews.setTextViewText(R.id.rain_info, "--");
                remoteViews.setTextViewText(R.id.humidity, "--");
                remoteViews.setTextViewText(R.id.uv_index, "--");

                // A fixed drawable fills the condition icon until data arrives.
                remoteViews.setImageViewResource(R.id.image_icon, R.drawable.weather01d);
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, AppUtils.formatTime(System.currentTimeMillis(), "a"));
                } else {
                    remoteViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, "");
                }
            }
            // Runs before the visibility swap, which hides refreshProgress and shows refreshRotate
            // only when this call started a fetch.
            updateRefreshButton(context, appWidgetId);
            if (isRefreshing) {
                remoteViews.setViewVisibility(R.id.refreshProgress, View.GONE);
                remoteViews.setViewVisibility(R.id.refreshRotate, View.VISIBLE);
            }
            // Intents are tied to the address the navigator resolved.
            bindClickIntents(context, remoteViews, appWidgetId, address);
        } else {
            // Replaces every view prepared above, including background alpha, with
            // createLargeLayout's result.
            remoteViews = createLargeLayout(context, appWidgetId);
        }
        // Sent once per call, so each path must have completed remoteViews before reaching it.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

}
