/*
 * Renders a two-row home-screen weather widget: updateWidget resolves this widget's current
 * address, fills a RemoteViews from the size-dependent layout with clock, date, place, current
 * conditions, temperature, today's high and low, a precipitation line and humidity, then pushes it
 * through AppWidgetManager. Settings and the lazily created address loader live in inherited
 * fields (widgetNavigator, timeFormat, temperatureUnit, addressCount). An unresolved address
 * pushes a small fallback layout; missing or 30-minute-old data starts a refresh service, and only
 * the missing-data case switches the logo to a loading view.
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
import unnamed.AddressLoader;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetProvider_4x2 extends BaseAppWidget
{
    @Override
    public Class getProviderClass()
    {
        return WidgetProvider_4x2.class;
    }

    @Override
    public int getLayoutId(Context context)
    {
        // Size checks run from tallest to smallest; the first that passes picks the layout, and
        // the small one is the fallback.
        if (isExtraTall(context))
            return R.layout.widget_frame_4x2_extra_tall;

        if (isTallEnough(context))
            return R.layout.widget_frame_4x2_tall;

        if (isRowHeightSufficient(context))
            return R.layout.widget_frame_4x2;

        return R.layout.widget_frame_4x2_small;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
    {
        // Created on first use and reused by every later update of this provider instance.
        if (widgetNavigator == null) {
            widgetNavigator = new AddressLoader(forecastManager.getRepository());
        }
        // Per-widget stored index; it and the widget id pick the address from the loader.
        int currentAddress = AddressStore.getCurrentAddressIndex(context, widgetId);
        Address address = widgetNavigator.getAddress(context, currentAddress, widgetId);

        int layoutId = getLayoutId(context);
        // Setters on this object only queue actions; the widget changes when updateAppWidget runs
        // at the end.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), layoutId);

        if (address == null) {
            // Without an address the sized layout is discarded in favour of the base class's small
            // layout, and none of the fields below are written.
            updateViews = createSmallLayout(context, widgetId);
        } else {
            WeatherEntity entity = address.getWeatherEntity();

            // Device time and device-zone date are written first as defaults; when weather data
            // exists they are overwritten with values for the location's zone.
            updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            updateViews.setTextViewText(R.id.amPmText, "");
            if (timeFormat.equals("12h")) {
                updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                updateViews.setTextViewText(R.id.amPmText, AppUtils.formatTime(System.currentTimeMillis(), "a"));
            }
            updateViews.setTextViewText(R.id.dateText, formatDateHeader(context, TimeZone.getDefault().getID()));
            updateViews.setTextViewText(R.id.placeTitle,address.getAddressName());
            updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, ""));
            boolean hasRunningService = false;

            if (entity != null) {
                // UTC offset of the location in milliseconds, corrected by the current time zone rules
                int offset = 0;
                TimeZone tz;
                try {
                    long GMT;
                    // Entity offset is in hours, scaled to milliseconds, e.g. -3.0 × 3,600,000 =
                    // -10,800,000.
                    offset = (int) ((entity.getOffset()) * 60.0f * 60.0f * 1000.0f);
                    // The device's own location takes the device zone's raw offset plus DST
                    // savings if daylight time applies now; other locations do the same with the
                    // entity's zone ID, so the result tracks current zone rules.
                    if (address.getIsCurrentAddress()) {
                        GMT = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            GMT += TimeZone.getDefault().getDSTSavings();
                        }
                        if (offset != GMT) {
                            offset = (int)GMT;
                        }
                    } else {
                        // An unrecognised ID makes TimeZone.getTimeZone return GMT, giving an
                        // offset of 0.
                        tz = TimeZone.getTimeZone(entity.getTimezone());
                        GMT = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                            GMT += tz.getDSTSavings();
                        }
                        // Any difference from the entity's value is resolved in favour of the
                        // zone-derived offset.
                        if (offset != (int)GMT) {
                            offset = (int)GMT;
                        }
                    }
                }
                catch (Exception e) {
                    // On an exception the offset stays at whatever was last assigned, and the
                    // error is logged without interrupting the update.
                    ErrorLogger.log(e);
                }
                updateViews.setTextViewText(R.id.dateText,formatDateHeader(context,entity.getTimezone()));

                // In 12h mode the time and the AM/PM marker come from separate patterns, e.g.
                // 21:30 shows as 09:30 with PM.
                updateViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                updateViews.setTextViewText(R.id.amPmText, "");
                if (timeFormat.equals("12h")) {
                    updateViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    updateViews.setTextViewText(R.id.amPmText, DateFormatUtils.formatCurrentTime(offset, "a"));
                }
                updateViews.setTextViewText(R.id.placeTitle, address.getAddressName());
                updateViews.setTextViewText(R.id.summaryTitle, localize(entity.getCurrently().getSummary(),context));
                updateViews.setImageViewResource(R.id.weatherIconBig, getIndex(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
                updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, entity.getCurrently().getIcon()));
                // Raw temperatures are shown as Fahrenheit; for Celsius each value is rounded,
                // converted with WeatherFormatter.fahrenheitToCelsius and rounded again.
                if (temperatureUnit.equals("C")) {
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    updateViews.setTextViewText(R.id.unit, "C");
                    // High and low are written only when the row height check passes, and are read
                    // from the first entry of the daily list, cast to DataDay, which is expected
                    // to be today.
                    if (isRowHeightSufficient(context)) {
                        updateViews.setTextViewText(R.id.tempHigh, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMax())))));
                        updateViews.setTextViewText(R.id.tempLow, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMin())))));
                    }
                } else {
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    updateViews.setTextViewText(R.id.unit, "F");
                    if (isRowHeightSufficient(context)) {
                        updateViews.setTextViewText(R.id.tempHigh, String.valueOf(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMax())));
                        updateViews.setTextViewText(R.id.tempLow, String.valueOf(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMin())));
                    }
                }
                updateViews.setImageViewBitmap(R.id.rainIcon, null);
                StringBuilder rainInfo = new StringBuilder();
                // Builds text of the form chance label, space, localized precipitation type in
                // parentheses, space, percentage and a percent sign.
                rainInfo.append(context.getString(R.string.chance)).append(" ").append("(").append(WeatherFormatter.localizePrecipType(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    // Probability is a fraction; the int cast truncates, e.g. 0.255 × 100 = 25.5
                    // shows 25. A NumberFormatException here falls back to 0.
                    rainInfo.append(" ").append((int) (entity.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException ignored) {
                    rainInfo.append(" 0");
                }
                rainInfo.append("%");
                updateViews.setTextViewText(R.id.percentageText, rainInfo.toString());
                // Humidity is also a fraction but is rounded, e.g. 0.63 shows 63%.
                updateViews.setTextViewText(R.id.humidity, context.getString(R.string.humidity) + " " + Math.round(entity.getCurrently().getHumidity() * 100.0) + "%");
                // Refresh when the data is at least 30 minutes (1,800,000 ms) old and the device
                // is online; the loading view is not shown for this case.
                if (System.currentTimeMillis() - entity.getUpdated() >= 1800000L && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                }
            } else {
                // Missing data starts a refresh only if this address id is not already refreshing
                // and the device is online, and only that sets hasRunningService.
                if (!AddressStore.refreshingAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                    hasRunningService = true;
                }
                // Every data view gets "--" and the unit is cleared, so nothing from the layout's
                // defaults shows as a reading.
                updateViews.setTextViewText(R.id.summaryTitle, "--");
                updateViews.setImageViewResource(R.id.weatherIconBig, getIndex("",""));
                updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, ""));
                updateViews.setTextViewText(R.id.currentTempTop, "--");
                updateViews.setTextViewText(R.id.tempHigh, "--");
                updateViews.setTextViewText(R.id.tempLow, "--");
                updateViews.setTextViewText(R.id.unit, "");
                updateViews.setTextViewText(R.id.percentageText, "--");
                updateViews.setTextViewText(R.id.humidity, "--");
            }

            // Arrows for switching addresses are hidden when at most one address exists.
            if (addressCount <= 1) {
                updateViews.setViewVisibility(R.id.leftArrow, View.GONE);
                updateViews.setViewVisibility(R.id.rightArrow, View.GONE);
            } else {
                updateViews.setViewVisibility(R.id.leftArrow, View.VISIBLE);
                updateViews.setViewVisibility(R.id.rightArrow, View.VISIBLE);
            }

            updateRefreshButton(context, widgetId);

            // A refresh started in this update replaces the logo with the loading indicator.
            if (hasRunningService) {
                updateViews.setViewVisibility(R.id.logo, View.GONE);
                updateViews.setViewVisibility(R.id.loading, View.VISIBLE);
            }

            // Click intents are bound after all content, using the resolved address.
            bindClickIntents(context, updateViews, widgetId, address);
        }
        // Sends the built or fallback RemoteViews to this widget id.
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    @Override
    public int getRowCount()
    {
        return 2;
    }
}
