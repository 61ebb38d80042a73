/*
 * Renders a one-row 5x1 transparent weather widget with the reduced field set: location name,
 * date, summary, condition icon, current temperature, today's max and min, and local time.
 * updateWidget resolves the widget's saved address through the inherited widgetNavigator and
 * builds a RemoteViews from the layout getLayoutId selects. With weather data present it fills
 * those fields and starts a refresh once the data is stale; with none it shows "--" and may start
 * a fetch. A null address swaps in createLargeLayout's views, and the result is sent to
 * AppWidgetManager last.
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

public class WidgetTransparentProvider_5x1 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    /**
     * The first height check that passes decides the layout, starting from the tallest; v3 is
     * returned when none of them pass.
     */
    @Override
    public int getLayoutId(final Context context) {
        if (isExtraTall(context)) return R.layout.widget_transparent_5x1_v5;
        if (isTallEnough(context)) return R.layout.widget_transparent_5x1_v6;
        if (isRowHeightSufficient(context)) return R.layout.widget_transparent_5x1_v4;
        return R.layout.widget_transparent_5x1_v3;
    }

    @Override
    public int getRowCount() {
        // This provider reports a single row, against 2 for 5x2 and 4 for 4x4.
        return 1;
    }

    @Override
    public void updateWidget(final Context context,
                             final AppWidgetManager appWidgetManager,
                             final int appWidgetId) {
        // widgetNavigator may return a different address than the one stored for this widget id,
        // or null, which sends control to createLargeLayout.
        Address address = widgetNavigator.resolveAddress(context, AddressStore.loadAddress(context, appWidgetId), appWidgetId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Background alpha is applied right after the layout is inflated into RemoteViews, ahead
        // of the content.
        applyBackgroundAlpha(context, remoteViews, appWidgetId, WidgetPrefs.getBackgroundAlpha(context));
        if (address != null) {
            final WeatherEntity weatherEntity = address.getWeatherEntity();
            remoteViews.setTextViewText(R.id.address_name, address.getAddressName());
            remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, TimeZone.getDefault().getID()));
            // Set only when the no-data branch starts a fetch; checked after updateRefreshButton
            // to switch the spinner views.
            boolean isRefreshing = false;
            if (weatherEntity != null) {
                int offset = 0; //some hack for offsets
                try {
                    // Hours are turned into milliseconds: an offset of -3 gives -3 * 3,600,000 =
                    // -10,800,000 ms.
                    offset = (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
                    // The current location takes its offset from the default TimeZone, adding DST
                    // savings while daylight time applies; the result overrides the entity's value
                    // whenever the two differ.
                    if (address.getIsCurrentAddress()) {
                        int offsetForTimeZone = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += TimeZone.getDefault().getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    } else {
                        // Saved addresses use the weather data's zone id; an unrecognised id makes
                        // TimeZone.getTimeZone return GMT, giving an offset of 0.
                        TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        int offsetForTimeZone = timeZone.getRawOffset();
                        if (timeZone.inDaylightTime(Calendar.getInstance().getTime()))
                            offsetForTimeZone += timeZone.getDSTSavings();
                        if (offset != offsetForTimeZone)
                            offset = offsetForTimeZone;
                    }
                } catch (Exception ex) {
                    // Errors are logged and the clock falls back to whatever offset was computed
                    // before the failure.
                    ErrorLogger.log(ex);
                }
                remoteViews.setTextViewText(R.id.date_now, formatDateHeader(context, weatherEntity.getTimezone()));
                remoteViews.setTextViewText(R.id.weather_description, localize(weatherEntity.getCurrently().getSummary(), context));

                // The condition icon is chosen from the summary text together with the icon code.
                remoteViews.setImageViewResource(R.id.image_icon, getIndex(weatherEntity.getCurrently().getSummary(),  weatherEntity.getCurrently().getIcon()));
                // "C" mode rounds, converts through WeatherFormatter.convertTemperature, then
                // rounds again; otherwise the stored value is only rounded. Max and min read the
                // first daily entry, so that list must not be empty.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.temperature_now, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    remoteViews.setTextViewText(R.id.temperature_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.temperature_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // 12h shows "hh:mm" plus a separate marker from "a"; 24h shows "HH:mm" and an
                // empty marker. Both use the computed offset.
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    remoteViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.am_pm, "");
                }

                // refresh when the data is at least 30 minutes old
                long timeDelta = System.currentTimeMillis() - weatherEntity.getUpdated();
                // Data at least 1,800,000 ms old triggers a refresh only when a network is
                // reachable; nothing here marks the widget as refreshing in this case.
                if ((timeDelta >= 1800000L) && AppUtils.isNetworkAvailable(context)) {
                    startRefreshService(context, address);
                }

            } else {
                // Without weather data, a fetch is started unless the address id, as a string, is
                // listed in AddressStore.ignoredAddressIds or there is no network.
                boolean shouldAnimateRefresh = !AddressStore.ignoredAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context);
                if (shouldAnimateRefresh) {
                    isRefreshing = true;
                    startRefreshService(context, address);
                }
                // Placeholder date and time use the device clock, since no weather zone is known.
                remoteViews.setTextViewText(R.id.date_now, AppUtils.formatTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
                remoteViews.setTextViewText(R.id.weather_description, "--");
                remoteViews.setTextViewText(R.id.temperature_now, "--");
                remoteViews.setTextViewText(R.id.temperature_max, "--");
                remoteViews.setTextViewText(R.id.temperature_min, "--");

                // A fixed drawable fills the icon slot while data is missing.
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
            // Applied after updateRefreshButton: only a fetch started in this call hides
            // refreshProgress and shows refreshRotate.
            if (isRefreshing) {
                remoteViews.setViewVisibility(R.id.refreshProgress, View.GONE);
                remoteViews.setViewVisibility(R.id.refreshRotate, View.VISIBLE);
            }
            // Click intents carry the resolved address, so they act on the address the navigator
            // chose.
            bindClickIntents(context, remoteViews, appWidgetId, address);
        } else {
            // A null address discards the views built above, background alpha included, in favour
            // of createLargeLayout's.
            remoteViews = createLargeLayout(context, appWidgetId);
        }
        // One update per call; every branch must leave remoteViews complete before it.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

}
