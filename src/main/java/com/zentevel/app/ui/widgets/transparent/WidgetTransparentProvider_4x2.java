/*
 * Draws the two-row transparent weather widget for one widget id. It follows the same load,
 * resolve, fill and push sequence as the one-row provider, and adds humidity, UV index, moon
 * phase, precipitation and wind. Inherited BaseAppWidget helpers pick the layout by height, format
 * dates, wind and icons, and start refreshes. The temperatureUnit and timeFormat settings choose
 * conversion and clock pattern. Missing weather gives placeholders in every field plus a first
 * load, and weather 30 minutes old or older gets a background refresh.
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

public class WidgetTransparentProvider_4x2 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x2.class;
    }

    /**
     * The height checks are tried from tallest down and the first true one picks the layout. v3 is
     * the fallback when isExtraTall, isTallEnough and isRowHeightSufficient are all false.
     */
    @Override
    public int getLayoutId(final Context context) {

        return isExtraTall(context) ? R.layout.widget_transparent_4x2_v5
                : isTallEnough(context) ? R.layout.widget_transparent_4x2_v6
                : isRowHeightSufficient(context) ? R.layout.widget_transparent_4x2_v4
                : R.layout.widget_transparent_4x2_v3;
    }

    /**
     * Both the null-address and non-null paths end in updateAppWidget with whichever views object
     * is current.
     */
    @Override
    public void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int widgetId) {

        // Becomes true only when this call starts the first load for an address with no weather.
        // It then swaps the refresh button for the progress indicator. A stale-data refresh leaves
        // it false.
        boolean startRefreshService = false;

        Address address = AddressStore.loadAddress(context, widgetId);

        // The navigator may return a different address or null. Null selects the fallback layout.
        address = widgetNavigator.resolveAddress(context, address, widgetId);

        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // The background alpha is applied before the null check. On the null path, views is
        // replaced and this setting is not carried over.
        float alpha = WidgetPrefs.getBackgroundAlpha(context);

        applyBackgroundAlpha(context, views, widgetId, alpha);

        if (address == null) {
            // This replaces the RemoteViews built above, which is then discarded.
            views = createLargeLayout(context, widgetId);
        } else {
            WeatherEntity e = address.getWeatherEntity();

            views.setTextViewText(R.id.widget_city, address.getAddressName());

            // The header text passes through formatDateHeader twice: first with the device zone
            // ID, then with the first result as the argument.
            String dateAndTimezone = formatDateHeader(context, TimeZone.getDefault().getID());
            dateAndTimezone = formatDateHeader(context, dateAndTimezone);

            views.setTextViewText(R.id.widget_date, dateAndTimezone);
            // weather data loaded
            if (e != null) {

                // Milliseconds passed to formatCurrentTime. It stays 0 if getOffset throws.
                int offset = 0;

                try {
                    // The weather data gives hours, converted here to milliseconds. For example,
                    // −3.5 hours becomes −12,600,000. The float arithmetic keeps fractional hours
                    // before the int cast.
                    offset = (int) (e.getOffset() * 60f * 60 * 1000);

                    // The device's own location uses the device default zone; other addresses use
                    // the zone named in the weather data. When the two values differ the zone
                    // offset wins, so offset ends as the zone offset unless an exception came
                    // first.
                    if (address.getIsCurrentAddress()) {

                        final TimeZone tz = TimeZone.getDefault();
                        final int rawOffset = tz.getRawOffset();

                        int timezoneOffset;
                        // Savings are added only while the zone is in daylight time now. For
                        // example, a raw −18,000,000 plus 3,600,000 gives −14,400,000 (UTC−4).
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            timezoneOffset = rawOffset + TimeZone.getDefault().getDSTSavings();
                        } else {
                            timezoneOffset = rawOffset;
                        }

                        if (offset != timezoneOffset) {
                            offset = timezoneOffset;

                        }
                    } else {

                        // An unrecognised zone ID makes TimeZone.getTimeZone return GMT, so the
                        // offset becomes 0.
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
                    // The failure is logged and the clock uses whatever offset was set before it.
                    ErrorLogger.log(ex);
                }

                // This replaces the header set above with one formatted from the weather data's
                // zone ID.
                views.setTextViewText(R.id.widget_date, formatDateHeader(context, e.getTimezone()));
                views.setTextViewText(R.id.widget_summary, localize(e.getCurrently().getSummary(), context));
                // Humidity is a fraction scaled to percent and rounded. For example, 0.634 × 100 =
                // 63.4 shows as "63%".
                views.setTextViewText(R.id.widget_humidity,
                        String.valueOf(Math.round(e.getCurrently().getHumidity() * 100)) + "%");
                views.setTextViewText(R.id.widget_uv_index, WeatherFormatter.formatUvIndex(context, e.getCurrently().getUvIndex()));

                views.setImageViewResource(R.id.widget_icon, getIndex(e.getCurrently().getSummary(), e.getCurrently().getIcon()));

                // The moon icon is taken from the first daily entry. That entry also supplies hi
                // and lo below, so the daily list must not be empty.
                views.setImageViewResource(
                        R.id.widget_moon_icon,
                        WeatherFormatter.getMoonPhaseIcon(e.getDaily()
                                .getData().get(0).getMoonPhase()));

                // For C, each value is rounded, converted by WeatherFormatter.convertTemperature
                // and rounded again. Otherwise the stored value is rounded without conversion.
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
                // format uses HH:mm and empties the meridiem view.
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

                // Builds text shaped like "(type) NN%", with the type text from
                // WeatherFormatter.formatPrecipType.
                StringBuilder precipBuilder = new StringBuilder();
                precipBuilder.append("(");
                precipBuilder.append(WeatherFormatter.formatPrecipType(context, e.getCurrently().getPrecipType()));
                precipBuilder.append(")");

                try {
                    // The int cast truncates rather than rounds. For example, 0.379 × 100 = 37.9
                    // shows as 37.
                    precipBuilder.append(" ").append(((int) (e.getCurrently().getPrecipProbability() * 100)));
                } catch (NumberFormatException n) {
                    precipBuilder.append(" 0");
                }

                precipBuilder.append("%");
                views.setTextViewText(R.id.widget_rain_value, precipBuilder.toString());

                views.setTextViewText(R.id.widget_wind_speed,
                        formatWindSpeed(context, e.getCurrently().getWindSpeed()));

                // Stale means at least 1,800,000 ms since the data's update time. At 40 minutes
                // (2,400,000 ms) with a network, a refresh starts, but the flag is not set, so the
                // refresh button stays visible.
                if (System.currentTimeMillis() - e.getUpdated() >= DateUtils.MINUTE_IN_MILLIS * 30
                        && AppUtils.isNetworkAvailable(context)) {
                    // widget updated more than x min ago, refresh
                    startRefreshService(context, address);
                }
            } else {
                // location is resolved, but weather conditions not loaded yet
                if (!AddressStore.pendingAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context)) {
                    // Reached when the address id, as a string, is absent from
                    // AddressStore.pendingAddressIds and a network is available, so an address
                    // already loading is not requested twice.
                    startRefreshService(context, address);
                    startRefreshService = true;
                }
                // This branch uses the device clock and a fixed weekday-month-day pattern instead
                // of formatDateHeader.
                views.setTextViewText(R.id.widget_date, AppUtils.formatTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
                // Every data field in this layout gets "--" so no field stays blank while loading.
                // The moon icon is not set here.
                views.setTextViewText(R.id.widget_summary, "--");
                views.setTextViewText(R.id.widget_current_temperature, "--");
                views.setTextViewText(R.id.widget_temp_hi, "--");
                views.setTextViewText(R.id.widget_temp_lo, "--");
                views.setTextViewText(R.id.widget_wind_speed, "--");
                views.setTextViewText(R.id.widget_rain_value, "--");
                views.setTextViewText(R.id.widget_humidity, "--");
                views.setTextViewText(R.id.widget_uv_index, "--");
                views.setImageViewResource(R.id.widget_icon, R.drawable.weather01d);

                if (timeFormat.equals("12h")) {
                    // With no weather data there is no zone offset, so the clock shows device
                    // time.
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

            // This takes only the widget id. The flag check below then changes these views before
            // they are pushed.
            updateRefreshButton(context, widgetId);

            // The progress indicator replaces the refresh button only when this call started the
            // first load.
            if (startRefreshService) {

                views.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
                views.setViewVisibility(R.id.progress_refresh_btn, View.VISIBLE);
            }

            // Click intents are bound last, after the content, with the resolved address.
            bindClickIntents(context, views, widgetId, address);
        }

        // Pushes the filled layout, or the views returned by createLargeLayout when the address
        // was null.
        appWidgetManager.updateAppWidget(widgetId, views);

    }

    @Override
    public int getRowCount() {
        // Reports two rows for this size; the one- and three-row providers return 1 and 3.
        return 2;
    }

}
