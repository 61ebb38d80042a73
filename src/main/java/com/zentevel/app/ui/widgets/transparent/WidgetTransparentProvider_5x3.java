/*
 * Builds and pushes the RemoteViews for a three-row transparent weather widget on top of
 * BaseAppWidget, which supplies the shared helpers and settings such as widgetNavigator,
 * temperatureUnit and timeFormat. getLayoutId picks one of four layouts by the widget's height,
 * and updateWidget inflates that layout, applies the saved background alpha, then fills it from
 * the address bound to the widget id. With cached weather it shows current conditions, the first
 * daily entry's high, low and moon phase, and a clock in the address's zone, and asks for a
 * refresh once the data is 30 minutes old. Without weather it shows "--" placeholders and starts a
 * refresh. When no address resolves, the view from createLargeLayout is pushed instead.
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

public class WidgetTransparentProvider_5x3 extends BaseAppWidget {


    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x3.class;
    }

    @Override
    public int getRowCount() {
        return 3;
    }


    @Override
    public int getLayoutId(Context context) {

        // The checks run from tallest to smallest and the first match wins, so a widget that
        // passes several tests gets the largest layout; reordering them would give tall widgets a
        // smaller layout.
        if (isExtraTall(context))
            return R.layout.widget_transparent_5x3;

        if (isTallEnough(context))
            return R.layout.widget_transparent_5x3_tall;

        if (isRowHeightSufficient(context))
            return R.layout.widget_transparent_5x3_small;

        return R.layout.widget_transparent_5x3_smallest;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        // The widget id maps to a stored address id, and widgetNavigator turns that into an
        // Address; a null result sends the update down the createLargeLayout path below.
        Address address = widgetNavigator.getAddress(context, AddressStore.getAddressId(context, widgetId), widgetId);
        boolean isRefreshing = false;

        // A new RemoteViews is built on every update and replaces the widget's whole content when
        // pushed, so each view this layout shows has to be set again here.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), getLayoutId(context));

        float alpha = WidgetPrefs.getAlpha(context);
        applyBackgroundAlpha(context, remoteView, widgetId, alpha);

        if (address == null) {
            // The view built from the height-picked layout is dropped here, and the one
            // createLargeLayout builds for this widget is pushed instead.
            remoteView = createLargeLayout(context, widgetId);

        } else {

            WeatherEntity weatherEntity = address.getWeatherEntity();

            // ADD ADDRESS AND DATE

            remoteView.setTextViewText(R.id.widgetAddressTextView, address.getAddressName());
            String timezoneId = TimeZone.getDefault().getID();
            // The header starts from the device zone; with weather it is overwritten from the
            // feed's zone further down, and without weather it is overwritten with today's date.
            remoteView.setTextViewText(R.id.widgetDateTextView, formatDateHeader(context, timezoneId));

            if (weatherEntity != null) {


                int pastOffset = 0;

                try {
                    float offset = weatherEntity.getOffset();
                    // The feed offset is in hours and is converted to milliseconds, so 5.5 gives
                    // 5.5 × 3,600,000 = 19,800,000. It survives only if the zone lookup below
                    // throws; if getOffset itself throws, pastOffset stays 0.
                    pastOffset = (int) (offset * 60f * 60f * 1000f);

                    // Use the zone's current offset, including daylight saving time
                    if (address.getIsCurrentAddress()) {
                        // For the device's own location the device zone wins: its raw offset, plus
                        // its DST savings when the current moment is in daylight time. The
                        // compare-then-assign below always ends with pastOffset equal to this
                        // value.
                        int deviceOffset = TimeZone.getDefault().getRawOffset();

                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
                            deviceOffset += TimeZone.getDefault().getDSTSavings();

                        if (pastOffset != deviceOffset)
                            pastOffset = deviceOffset;
                    } else {
                        //Timezone from weatherEntity
                        TimeZone addressTimezone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        // TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad zone
                        // string gives offset 0 and does not throw. America/New_York in July gives
                        // −18,000,000 + 3,600,000 = −14,400,000, which is UTC−4.
                        int addressOffset = addressTimezone.getRawOffset();

                        if (addressTimezone.inDaylightTime(Calendar.getInstance().getTime()))
                            addressOffset += addressTimezone.getDSTSavings();

                        if (pastOffset != addressOffset)
                            pastOffset = addressOffset;
                    }


                } catch (Exception e) {
                    // The exception is logged and swallowed, so the rest of the widget still
                    // renders with whatever offset was reached.
                    ErrorLogger.logException(e);
                }

                // This replaces the device-zone header set near the top of the method with the
                // date in the address's zone.
                remoteView.setTextViewText(R.id.widgetDateTextView, formatDateHeader(context, weatherEntity.getTimezone()));

                //MAIN SUMMARY
                remoteView.setTextViewText(R.id.widgetSummaryTextView, localize(weatherEntity.getCurrently().getSummary(), context));

                // ADD HUMIDITY
                remoteView.setTextViewText(R.id.widgetHumidityTextView, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0d)) + "%");

                // ADD UV
                remoteView.setTextViewText(R.id.widgetUvTextView, WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));

                // ADD WEATHER ICON
                int icon = getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon());
                remoteView.setImageViewResource(R.id.widgetSummaryImageView, icon);

                // ADD MOON
                remoteView.setImageViewResource(R.id.widgetMoonImageView, WeatherFormatter.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));

                // temperature
                if (temperatureUnit.equals("C")) {
                    // The feed temperature is rounded to a whole number before toCelsius, and the
                    // result is rounded again. High and low come from index 0 of the daily data,
                    // as the moon icon does, so at least one daily entry must exist.
                    remoteView.setTextViewText(R.id.widgetTemperatureTextView, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteView.setTextViewText(R.id.widgetHighTemperatureTextView, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteView.setTextViewText(R.id.widgetLowTemperatureTextView, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));

                } else {
                    // Without the "C" unit the feed values are shown rounded; the outer Math.round
                    // on the already rounded value changes nothing.
                    remoteView.setTextViewText(R.id.widgetTemperatureTextView, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    remoteView.setTextViewText(R.id.widgetHighTemperatureTextView, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteView.setTextViewText(R.id.widgetLowTemperatureTextView, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // TIME
                if (timeFormat.equals("12h")) {
                    // The 12-hour clock is split across two views, "hh:mm" for the digits and "a"
                    // for the marker, both from the current time shifted by pastOffset.
                    remoteView.setTextViewText(R.id.widgetTimeTextView, DateFormatUtils.formatCurrentTime(pastOffset, "hh:mm"));
                    remoteView.setTextViewText(R.id.widgetAMPMTextView, DateFormatUtils.formatCurrentTime(pastOffset, "a"));
                } else {
                    remoteView.setTextViewText(R.id.widgetTimeTextView, DateFormatUtils.formatCurrentTime(pastOffset, "HH:mm"));
                    // The 24-hour clock has no marker, so the AM/PM view is emptied.
                    remoteView.setTextViewText(R.id.widgetAMPMTextView, "");
                }

                //ADD PRECIP
                String precipAmount = "";

                try {
                    // Probability is a 0–1 fraction, and the int cast truncates instead of
                    // rounding: 0.579 gives 57, while humidity above rounds.
                    precipAmount = String.valueOf((int) (weatherEntity.getCurrently().getPrecipProbability() * 100.0d));
                } catch (NumberFormatException e) {
                    // The fallback keeps its leading space, so the label reads "(type)  0%" with
                    // two spaces.
                    precipAmount = " 0";
                }

                // This composes "(type) NN%"; a precipAmount of 37 gives "(" + type name + ")
                // 37%".
                remoteView.setTextViewText(R.id.widgetPrecipitationTextView, "(" + WeatherFormatter.getPrecipTypeName(context, weatherEntity.getCurrently().getPrecipType()) + ")" + " " + precipAmount + "%");

                // ADD WIND
                remoteView.setTextViewText(R.id.widgetWindTextView, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

                // 30 × 60 × 1000 = 1,800,000 ms, so data updated 30 or more minutes ago triggers a
                // refresh when online. Unlike the no-weather branch, this neither checks
                // refreshingIds nor sets isRefreshing, so the progress bar is not forced on and
                // the old values stay on screen meanwhile.
                if ((System.currentTimeMillis() - weatherEntity.getUpdated()) >= 30 * 60 * 1000 && AppUtils.isNetworkAvailable(context)) {
                    // Old data, lets refresh it
                    startRefreshService(context, address);
                }

                // ADD ADAPTERS
                bindListAdapters(context, remoteView, widgetId);

                // ALERTS
                WeatherFormatter.updateAlerts(context, widgetId);

            } else {

                //SHOW DEFAULT UI - Waiting for content....

                //Start the refresh if this address is not already being refreshed.
                if (!AddressStore.refreshingIds.contains(String.valueOf(address.getId())) && AppUtils.isNetworkAvailable(context)) {
                    //Set refreshing to true.
                    startRefreshService(context, address);
                    // The flag is set only when a refresh starts here. If the id is already in
                    // refreshingIds (kept as strings, hence String.valueOf), or the device is
                    // offline, the progress bar is not forced on.
                    isRefreshing = true;
                }

                //Set with empty information and today's date.
                remoteView.setTextViewText(R.id.widgetDateTextView, AppUtils.formatTime((Long) System.currentTimeMillis(), "EEEE, MMMM dd"));
                // Every weather field gets a placeholder; the moon view is not set in this branch.
                remoteView.setTextViewText(R.id.widgetSummaryTextView, "--");
                remoteView.setTextViewText(R.id.widgetTemperatureTextView, "--");
                remoteView.setTextViewText(R.id.widgetHighTemperatureTextView, "--");
                remoteView.setTextViewText(R.id.widgetLowTemperatureTextView, "--");
                remoteView.setTextViewText(R.id.widgetWindTextView, "--");
                remoteView.setTextViewText(R.id.widgetPrecipitationTextView, "--");
                remoteView.setTextViewText(R.id.widgetHumidityTextView, "--");
                remoteView.setTextViewText(R.id.widgetUvTextView, "--");
                remoteView.setImageViewResource(R.id.widgetSummaryImageView, R.drawable.ic_placeholder);

                // TIME
                if (timeFormat.equals("12h")) {
                    // With no feed offset, the clock formats the raw current time through
                    // AppUtils.formatTime and does not use the address's zone.
                    remoteView.setTextViewText(R.id.widgetTimeTextView, AppUtils.formatTime((Long) System.currentTimeMillis(), "hh:mm"));
                    remoteView.setTextViewText(R.id.widgetAMPMTextView, AppUtils.formatTime((Long) System.currentTimeMillis(), "a"));
                } else {
                    remoteView.setTextViewText(R.id.widgetTimeTextView, AppUtils.formatTime((Long) System.currentTimeMillis(), "HH:mm"));
                    remoteView.setTextViewText(R.id.widgetAMPMTextView, "");
                }

            }

            //Update the refresh button.
            updateRefreshButton(context, widgetId);

            if (isRefreshing) {
                // The refresh icon is swapped for the progress bar after updateRefreshButton,
                // which receives only the context and widget id, so these visibilities on this
                // view are set last.
                remoteView.setViewVisibility(R.id.widgetMainRefreshImageView, View.GONE);
                remoteView.setViewVisibility(R.id.widgetMainRefreshProgressBar, View.VISIBLE);
            }

            // Click intents are bound with the resolved address, on the same view that is pushed.
            bindClickIntents(context, remoteView, widgetId, address);
        }

        // This pushes whichever view was built, the address layout or the createLargeLayout one,
        // in place of the widget's current content.
        appWidgetManager.updateAppWidget(widgetId, remoteView);

    }

}
