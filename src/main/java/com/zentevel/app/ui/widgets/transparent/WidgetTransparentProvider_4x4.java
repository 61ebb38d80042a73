/*
 * Renders a 5x2 transparent-background weather widget. updateWidget loads the widget's saved
 * address, passes it through the inherited widgetNavigator, and fills a RemoteViews built from the
 * layout that getLayoutId picks for the current size. With weather data it writes current
 * conditions, today's range, local time, moon phase, humidity, UV index, precipitation and wind,
 * and starts a refresh when the data is stale. Without data it shows "--" placeholders and may
 * start a fetch. The inherited temperatureUnit and timeFormat settings choose unit and clock
 * style, and the views are pushed to AppWidgetManager as the final step.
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

public class WidgetTransparentProvider_4x4 extends BaseAppWidget {
    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x4.class;
    }

    /**
     * Height checks run from the tallest variant down and the first one that passes wins, so
     * reordering them changes which layout a widget gets; v3 is used when no check passes.
     */
    @Override
    public int getLayoutId(final Context context) {
        if (isExtraTall(context)) return R.layout.widget_transparent_4x4_v5;
        if (isTallEnough(context)) return R.layout.widget_transparent_4x4_v6;
        if (isRowHeightSufficient(context)) return R.layout.widget_transparent_4x4_v4;
        return R.layout.widget_transparent_4x4_v3;
    }

    @Override
    public int getRowCount() {
        // Fixed row count for this 4x4 provider; the 5x1 and 5x2 providers return 1 and 2.
        return 4;
    }

    @Override
    public void updateWidget(final Context context,
                             final AppWidgetManager appWidgetManager,
                             final int appWidgetId) {
        // The stored address for this widget id goes through widgetNavigator, which may return a
        // different one or null; null leads to createLargeLayout below.
        Address address = widgetNavigator.resolveAddress(context, AddressStore.loadAddress(context, appWidgetId), appWidgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Background alpha from WidgetPrefs is applied as soon as the layout exists, before any
        // content is set.
        applyBackgroundAlpha(context, remoteViews, appWidgetId, WidgetPrefs.getBackgroundAlpha(context));
        if (address != null) {
            final WeatherEntity weatherEntity = address.getWeatherEntity();
            remoteViews.setTextViewText(R.id.address_name, address.getAddressName());
            remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, TimeZone.getDefault().getID()));
            // Becomes true only in the no-data branch when a fetch is started, and is read after
            // updateRefreshButton to swap the spinner views.
            boolean isRefreshing = false;
            if (weatherEntity != null) {
                int offset = 0; //some hack for offsets
                try {
                    // getOffset is in hours and is scaled to milliseconds: 5.5 h gives 5.5 *
                    // 3,600,000 = 19,800,000 ms.
                    offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
                    // For the device's current location the offset is rebuilt from the default
                    // TimeZone: raw offset plus DST savings while daylight time is in effect, e.g.
                    // 3,600,000 + 3,600,000 = 7,200,000 ms; whenever this differs from the
                    // entity's value it replaces it.
                    if (address.getIsCurrentAddress()) {
                        int offsetForTimeZone = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += TimeZone.getDefault().getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    } else {
                        // Other addresses use the zone id stored with the weather data and the
                        // same raw-plus-DST sum; TimeZone.getTimeZone yields GMT for an id it does
                        // not recognise.
                        TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        int offsetForTimeZone = timeZone.getRawOffset();
                        if (timeZone.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += timeZone.getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    }
                } catch (Exception ex) {
                    // On any failure the error is logged and offset keeps the value it had
                    // reached, 0 if the entity's offset could not be read.
                    ErrorLogger.log(ex);
                }
                remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, weatherEntity.getTimezone()));
                remoteViews.setTextViewText(R.id.weather_description, localize(weatherEntity.getCurrently().getSummary(), context));
                // Humidity is a fraction: 0.63 * 100 rounds to 63 and is shown as "63%".
                String humidity = String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%";
                remoteViews.setTextViewText(R.id.humidity, humidity);
                String uvIndex = WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex());
                remoteViews.setTextViewText(R.id.uv_index, uvIndex);

                remoteViews.setImageViewResource(R.id.image_icon, getIndex(weatherEntity.getCurrently().getSummary(),  weatherEntity.getCurrently().getIcon()));
                // Moon phase and today's max and min all come from the first daily entry, so
                // get(0) needs a non-empty daily list.
                remoteViews.setImageViewResource(R.id.image_moon, WeatherFormatter.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                // In "C" mode each reading is rounded, converted by
                // WeatherFormatter.convertTemperature and rounded again; any other unit shows the
                // stored reading rounded.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // 12h mode formats "hh:mm" and the AM/PM marker separately, both shifted by the
                // computed offset; 24h mode uses "HH:mm" and leaves the marker empty.
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, "");
                }

                // Produces "(type) NN%": a probability of 0.5 gives "(" + type + ") 50%", and the
                // int cast truncates, so 0.999 shows 99.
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
                // The >= test means data exactly 1,800,000 ms old also qualifies; while offline no
                // refresh starts and the stale values stay on screen.
                if ((timeDelta >= 1800000L) && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                }

                // Unlike the 5x1 and 5x2 providers, this one also binds list adapters and applies
                // weather state, after every field above has been set.
                bindListAdapters(context, remoteViews, appWidgetId);
                WeatherFormatter.applyWeatherState(context, appWidgetId);

            } else {
                // With no weather data, a fetch starts only when the address id, compared as a
                // string, is absent from AddressStore.ignoredAddressIds and a network is
                // available.
                boolean shouldAnimateRefresh = !AddressStore.ignoredAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context);
                if (shouldAnimateRefresh) {
                    isRefreshing = true;
                    startRefreshService(context, address);
                }
                // Placeholder date and time come from the device clock through
                // AppUtils.formatTime, with no zone offset applied.
                remoteViews.setTextViewText(R.id.date_now, AppUtils.formatTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
                remoteViews.setTextViewText(R.id.weather_description, "--");
                remoteViews.setTextViewText(R.id.temperature_now, "--");
                remoteViews.setTextViewText(R.id.temperature_max, "--");
                remoteViews.setTextViewText(R.id.temperature_min, "--");
                remoteViews.setTextViewText(R.id.wind, "--");
                remoteViews.setTextViewText(R.id.rain_info, "--");
                remoteViews.setTextViewText(R.id.humidity, "--");
                remoteViews.setTextViewText(R.id.uv_index, "--");

                // A fixed drawable is shown as the condition icon while no weather data exists.
                remoteViews.setImageViewResource(R.id.image_icon, R.drawable.weather01d);
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, AppUtils.formatTime(System.currentTimeMillis(), "a"));
                } else {
                    remoteViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, "");
                }
            }
            updateRefreshButton(context, appWidgetId);
            // Runs after updateRefreshButton; when this call started a fetch it hides
            // refreshProgress and shows refreshRotate.
            if (isRefreshing) {
                remoteViews.setViewVisibility(R.id.refreshProgress, View.GONE);
                remoteViews.setViewVisibility(R.id.refreshRotate, View.VISIBLE);
            }
            // Click intents are bound with the address the navigator returned, not necessarily the
            // stored one.
            bindClickIntents(context, remoteViews, appWidgetId, address);
        } else {
            // No address resolved: createLargeLayout's views replace everything built above,
            // including the background alpha.
            remoteViews = createLargeLayout(context, appWidgetId);
        }
        // The single push happens here, so each branch must have finished setting remoteViews
        // before this line.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
