/*
 * Renders a one-row home-screen weather widget by filling a RemoteViews and pushing it through
 * AppWidgetManager. updateWidget resolves the address this widget points at, builds the view from
 * the size-dependent layout chosen by getLayoutId, and writes clock, date, place, current
 * conditions and temperature into it. Display settings and the address loader come from inherited
 * fields (widgetNavigator, timeFormat, temperatureUnit, addressCount), and the loader is created
 * lazily on the first update. When no address resolves, a small fallback layout is pushed instead.
 * Missing data, or data at least 30 minutes old, starts a refresh service for the address.
 */
package com.zentevel.app.ui.widgets;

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
import unnamed.AddressLoader;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetProvider_4x1 extends BaseAppWidget
{
    @Override
    public Class getProviderClass()
    {
        return WidgetProvider_4x1.class;
    }

    @Override
    public int getLayoutId(Context context)
    {
        // Layouts are tried from tallest to smallest and the first size check that passes wins, so
        // a widget that fits none of the three gets the small layout.
        if (isExtraTall(context))
            return R.layout.widget_frame_4x1_extra_tall;

        if (isTallEnough(context))
            return R.layout.widget_frame_4x1_tall;

        if (isRowHeightSufficient(context))
            return R.layout.widget_frame_4x1;

        return R.layout.widget_frame_4x1_small;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
    {
        // Built once and kept in the inherited field, so later updates reuse the same loader over
        // the forecast repository.
        if (widgetNavigator == null) {
            widgetNavigator = new AddressLoader(forecastManager.getRepository());
        }
        // The index stored for this widget id selects which saved address is displayed.
        int currentAddress = AddressStore.getCurrentAddressIndex(context, widgetId);
        Address address = widgetNavigator.getAddress(context, currentAddress, widgetId);

        int layoutId = getLayoutId(context);
        // Every setter below only records an action on this RemoteViews; nothing reaches the
        // screen until updateAppWidget at the end.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), layoutId);

        if (address == null) {
            // No address for this index: the layout from getLayoutId is dropped and the small
            // layout from the base class is pushed instead.
            updateViews = createSmallLayout(context, widgetId);
        } else {
            WeatherEntity entity = address.getWeatherEntity();

            // Device-clock time is written first so a time still shows when there is no weather
            // data; the entity branch overwrites it with the location's time. In 12h mode hh:mm
            // plus the a marker replace the 24-hour text, e.g. 14:05 becomes 02:05 with PM.
            updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            updateViews.setTextViewText(R.id.amPmText, "");
            if (timeFormat.equals("12h")) {
                updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                updateViews.setTextViewText(R.id.amPmText, AppUtils.formatTime(System.currentTimeMillis(), "a"));
            }
            updateViews.setTextViewText(R.id.dateText, formatDateHeader(context, TimeZone.getDefault().getID()));
            updateViews.setTextViewText(R.id.placeTitle, address.getAddressName());
            updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, ""));
            boolean hasRunningService = false;

            if (entity != null) {
                // UTC offset of the location in milliseconds, corrected by the current time zone rules
                int offset = 0;
                TimeZone tz;
                try {
                    long GMT;
                    // Hours to milliseconds, e.g. an offset of 5.5 gives 5.5 × 3,600,000 =
                    // 19,800,000.
                    offset = (int) ((entity.getOffset()) * 60.0f * 60.0f * 1000.0f);
                    // For the device's own location the device zone's current offset is used: raw
                    // offset plus DST savings when daylight time is in effect now, e.g. +1 h raw
                    // and 1 h DST give 7,200,000.
                    if (address.getIsCurrentAddress()) {
                        GMT = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            GMT += TimeZone.getDefault().getDSTSavings();
                        }
                        // The zone-derived value replaces the entity's offset whenever they
                        // differ, so after either branch offset equals the zone's current offset.
                        if (offset != GMT) {
                            offset = (int)GMT;
                        }
                    } else {
                        // Other locations use the entity's time zone ID the same way;
                        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, which
                        // gives an offset of 0.
                        tz = TimeZone.getTimeZone(entity.getTimezone());
                        GMT = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                            GMT += tz.getDSTSavings();
                        }
                        if (offset != (int)GMT) {
                            offset = (int)GMT;
                        }
                    }
                }
                catch (Exception e) {
                    // If any step throws, offset keeps the last value assigned (0 or the entity's
                    // offset) and the time below is still rendered with it.
                    ErrorLogger.log(e);
                }
                // With data present, the date header switches from the device's zone to the
                // location's zone.
                updateViews.setTextViewText(R.id.dateText, formatDateHeader(context, entity.getTimezone()));
                updateViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                updateViews.setTextViewText(R.id.amPmText, "");
                if (timeFormat.equals("12h")) {
                    updateViews.setTextViewText(R.id.time, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    updateViews.setTextViewText(R.id.amPmText, DateFormatUtils.formatCurrentTime(offset, "a"));
                }
                updateViews.setTextViewText(R.id.placeTitle, address.getAddressName());
                updateViews.setTextViewText(R.id.summaryTitle, localize(entity.getCurrently().getSummary(), context));
                // getIndex maps the current summary and icon code to a drawable resource id; the
                // background bitmap is rebuilt from the same icon code.
                updateViews.setImageViewResource(R.id.weatherIconBig, getIndex(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
                updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, entity.getCurrently().getIcon()));
                // The raw reading is labelled F, so the Celsius path rounds it, passes it through
                // WeatherFormatter.fahrenheitToCelsius and rounds the result again; any other unit
                // setting shows the rounded raw value.
                if (temperatureUnit.equals("C")) {
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    updateViews.setTextViewText(R.id.unit, "C");
                } else {
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    updateViews.setTextViewText(R.id.unit, "F");
                }
                updateViews.setImageViewBitmap(R.id.rainIcon, null);
                StringBuilder rainInfo = new StringBuilder();
                rainInfo.append("(").append(WeatherFormatter.localizePrecipType(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    rainInfo.append(" ").append((int) (entity.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException ignored) {
                    rainInfo.append(" 0");
                }
                rainInfo.append("%");

                // Data at least 1,800,000 ms (30 minutes) old starts a refresh when the device is
                // online; the old values stay on screen and the loading indicator is not switched
                // on for this case.
                if (System.currentTimeMillis() - entity.getUpdated() >= 1800000L && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                }
            } else {
                // Without data, a refresh starts only when none is already listed as running for
                // this address id and the device is online; only then does hasRunningService swap
                // the logo for the loading view.
                if (!AddressStore.refreshingAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                    hasRunningService = true;
                }
                // Placeholders "--" fill the condition and temperature views, and the unit label
                // is blanked.
                updateViews.setTextViewText(R.id.summaryTitle, "--");
                updateViews.setImageViewResource(R.id.weatherIconBig, getIndex("",""));
                updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, ""));
                updateViews.setTextViewText(R.id.currentTempTop, "--");
                updateViews.setTextViewText(R.id.unit, "");
            }

            // Navigation arrows appear only when more than one address exists; a count of 0 or 1
            // hides both.
            if (addressCount <= 1) {
                updateViews.setViewVisibility(R.id.leftArrow, View.GONE);
                updateViews.setViewVisibility(R.id.rightArrow, View.GONE);
            } else {
                updateViews.setViewVisibility(R.id.leftArrow, View.VISIBLE);
                updateViews.setViewVisibility(R.id.rightArrow, View.VISIBLE);
            }

            updateRefreshButton(context, widgetId);

            if (hasRunningService) {
                updateViews.setViewVisibility(R.id.logo, View.GONE);
                updateViews.setViewVisibility(R.id.loading, View.VISIBLE);
            }

            // Click intents are bound last, with the resolved address, just before the views are
            // pushed.
            bindClickIntents(context, updateViews, widgetId, address);
        }
        // Pushes whichever RemoteViews was built, including the fallback from createSmallLayout.
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    @Override
    public int getRowCount()
    {
        return 1;
    }
}
