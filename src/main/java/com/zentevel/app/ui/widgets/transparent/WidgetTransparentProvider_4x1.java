/*
 * Draws the one-row transparent weather widget for one widget id. It loads and resolves the
 * widget's address, picks a layout by height, fills city, date, clock, icon, summary and
 * temperatures into a RemoteViews, and pushes it to the AppWidgetManager. It leans on
 * BaseAppWidget for the height checks, the formatting helpers, widgetNavigator, the
 * temperatureUnit and timeFormat settings, and the refresh service. Missing weather shows
 * placeholders and starts a first load. Weather 30 minutes old or older triggers a background
 * refresh.
 */
package com.zentevel.app.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.format.DateUtils;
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

public class WidgetTransparentProvider_4x1 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x1.class;
    }

    /**
     * The checks run from tallest down and the first true one wins, so a widget passing
     * isExtraTall gets v5 even if later checks also hold. v3 is used when all three fail.
     */
    @Override
    public int getLayoutId(final Context context) {

        return isExtraTall(context) ? R.layout.widget_transparent_4x1_v5
                : isTallEnough(context) ? R.layout.widget_transparent_4x1_v6
                : isRowHeightSufficient(context) ? R.layout.widget_transparent_4x1_v4
                : R.layout.widget_transparent_4x1_v3;
    }

    /**
     * Both the null-address path and the loaded path end in updateAppWidget, so the widget is
     * redrawn with either the fallback layout or the filled one.
     */
    @Override
    public void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int widgetId) {

        // Set only when this call starts the first load for an address that has no weather yet. It
        // swaps the refresh button for the progress indicator further down. A refresh started for
        // stale data leaves it false.
        boolean startRefreshService = false;

        Address address = AddressStore.loadAddress(context, widgetId);

        // The navigator may hand back a different address or null. A null result selects the
        // fallback layout below.
        address = widgetNavigator.resolveAddress(context, address, widgetId);

        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // Filled before the null check. When the address is null, views is replaced by a new
        // object, and neither this text nor the background alpha carries over.
        String currentTimezoneId = TimeZone.getDefault().getID();
        currentTimezoneId = formatDateHeader(context, currentTimezoneId);
        views.setTextViewText(R.id.widget_date, currentTimezoneId);

        // The alpha comes from the widget prefs and is applied to this widget id's views before
        // any content is set.
        float alpha = WidgetPrefs.getBackgroundAlpha(context);

        applyBackgroundAlpha(context, views, widgetId, alpha);

        if (address == null) {
            // The returned RemoteViews replaces the one built above entirely, and it is what gets
            // pushed at the end.
            views = createLargeLayout(context, widgetId);
        } else {
            WeatherEntity e = address.getWeatherEntity();

            views.setTextViewText(R.id.widget_city, address.getAddressName());

            // weather data loaded
            if (e != null) {

                // Milliseconds passed to formatCurrentTime. It stays 0 if getOffset throws.
                int offset = 0;

                try {
                    // Converts the hour offset from the weather data to milliseconds. For example,
                    // 5.5 hours becomes 5.5 × 3,600,000 = 19,800,000. Multiplying in float keeps
                    // half-hour zones exact before the int cast.
                    offset = (int) (e.getOffset() * 60f * 60 * 1000);

                    // The device's own location uses the device default zone, and any other
                    // address uses the zone named in the weather data. Either way the zone offset
                    // replaces the data offset when they differ, so after this block offset equals
                    // the zone offset unless something threw first.
                    if (address.getIsCurrentAddress()) {

                        final TimeZone tz = TimeZone.getDefault();
                        final int rawOffset = tz.getRawOffset();

                        int timezoneOffset;
                        // DST savings are added only while the zone is in daylight time now. For
                        // example, a raw offset of 3,600,000 plus 3,600,000 savings gives
                        // 7,200,000 ms, which is UTC+2.
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            timezoneOffset = rawOffset + TimeZone.getDefault().getDSTSavings();
                        } else {
                            timezoneOffset = rawOffset;
                        }

                        if (offset != timezoneOffset) {
                            offset = timezoneOffset;

                        }
                    } else {

                        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, giving
                        // an offset of 0 rather than an exception.
                        final TimeZone tz = TimeZone.getTimeZone(e.getTimezone());
                        final int rawOffset = tz.getRawOffset();

                        int timezoneOffset;
                        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                            timezoneOffset = rawOffset + tz.getDSTSavings();
                        } else {
                            timezoneOffset = rawOffset;
                        }

                        if (offset != timezoneOffset) {
                            offset = timezoneOffset;

                        }
                    }
                } catch (final Exception ex) {
                    // A failure here is logged and does not stop the update. The clock is drawn
                    // with whatever offset was assigned before the failure.
                    ErrorLogger.log(ex);
                }

                String dateAndTimezone = TimeZone.getDefault().getID();
                dateAndTimezone = formatDateHeader(context, dateAndTimezone);

                views.setTextViewText(R.id.widget_date, dateAndTimezone);
                views.setTextViewText(R.id.widget_summary, localize(e.getCurrently().getSummary(), context));

                // The icon resource is picked by getIndex from both the summary text and the icon
                // code of the current conditions.
                views.setImageViewResource(R.id.widget_icon, getIndex(e.getCurrently().getSummary(), e.getCurrently().getIcon()));

                // For C, each value is rounded, passed through WeatherFormatter.convertTemperature
                // and rounded again; otherwise it is only rounded. Hi and lo read the first daily
                // entry, so the daily list must hold at least one entry.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.widget_current_temperature, String.valueOf(Math.round(WeatherFormatter
                            .convertTemperature(Math.round(e.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.widget_temp_hi, String.valueOf(Math.round(WeatherFormatter
                                    .convertTemperature(Math.round(e.getDaily().getData().get(0).getTemperatureMax())))
                    ));
                    views.setTextViewText(R.id.widget_temp_lo, String.valueOf(Math.round(WeatherFormatter
                                    .convertTemperature(Math.round(e.getDaily().getData().get(0).getTemperatureMin())))
                    ));
                } else {
                    views.setTextViewText(R.id.widget_current_temperature,
                            String.valueOf(Math.round(Math.round(e.getCurrently().getTemperature()))));
                    views.setTextViewText(
                            R.id.widget_temp_hi,
                            String.valueOf(Math.round(Math.round(e.getDaily().getData()
                                    .get(0).getTemperatureMax()))));
                    views.setTextViewText(
                            R.id.widget_temp_lo,
                            String.valueOf(Math.round(Math.round(e.getDaily().getData()
                                    .get(0).getTemperatureMin()))));
                }

                // The 12h format writes hh:mm and puts the meridiem in its own view. The 24h
                // format writes HH:mm and sets the meridiem view to empty text.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_time,
                            DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    views.setTextViewText(R.id.widget_meridiem,
                            DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    views.setTextViewText(R.id.widget_time,
                            DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    views.setTextViewText(R.id.widget_meridiem, "");
                }

                // Data counts as stale at 30 minutes (1,800,000 ms). An update 45 minutes old
                // gives 2,700,000, which is at least 1,800,000, so with a network a refresh starts
                // while the current values stay on screen.
                if (System.currentTimeMillis() - e.getUpdated() >= DateUtils.MINUTE_IN_MILLIS * 30
                        && AppUtils.isNetworkAvailable(context)) {
                    // widget updated more than x min ago, refresh
                    startRefreshService(context, address);
                }
            } else {
                // location is resolved, but weather conditions not loaded yet
                if (!AddressStore.pendingAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context)) {
                    // Reached when the address id, as a string, is not already in
                    // AddressStore.pendingAddressIds and a network is available. This keeps a
                    // second load from starting for the same address.
                    startRefreshService(context, address);
                    startRefreshService = true;
                }

                // Placeholders fill the layout while loading: the date from the device zone, "--"
                // for every value, and a default icon.
                views.setTextViewText(R.id.widget_date, formatDateHeader(context, TimeZone.getDefault().getID()));
                views.setTextViewText(R.id.widget_summary, "--");
                views.setTextViewText(R.id.widget_current_temperature, "--");
                views.setTextViewText(R.id.widget_temp_hi, "--");
                views.setTextViewText(R.id.widget_temp_lo, "--");
                views.setImageViewResource(R.id.widget_icon, R.drawable.weather01d);

                if (timeFormat.equals("12h")) {
                    // Without weather data there is no offset, so the clock shows device time
                    // through AppUtils.formatTime.
                    views.setTextViewText(R.id.widget_time,
                            AppUtils.formatTime(System.currentTimeMillis(),
                                    "hh:mm"));
                    views.setTextViewText(R.id.widget_meridiem,
                            AppUtils.formatTime(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.widget_time,
                            AppUtils.formatTime(System.currentTimeMillis(),
                                    "HH:mm"));
                    views.setTextViewText(R.id.widget_meridiem, "");
                }

            }

            // This takes only the widget id, not these views. The progress swap below is applied
            // to the views pushed at the end.
            updateRefreshButton(context, widgetId);

            // The progress indicator replaces the refresh button only when this call started the
            // first load.
            if (startRefreshService) {

                views.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
                views.setViewVisibility(R.id.progress_refresh_btn, View.VISIBLE);
            }

            // Click intents are bound after the content, using the resolved address.
            bindClickIntents(context, views, widgetId, address);
        }

        // Pushes either the filled layout or the one from createLargeLayout.
        appWidgetManager.updateAppWidget(widgetId, views);

    }

    @Override
    public int getRowCount() {
        // Reports one row for this size; the 4x2 and 4x3 providers return 2 and 3.
        return 1;
    }

}
