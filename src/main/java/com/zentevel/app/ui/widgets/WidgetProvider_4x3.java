/*
 * Renders a three-row home-screen weather widget: updateWidget resolves this widget's current
 * address, fills a RemoteViews from the size-dependent layout with clock, date, place, conditions,
 * current, high and low temperatures, precipitation and humidity, binds list adapters and asks for
 * the list to refresh, then pushes the views through AppWidgetManager. Settings and the lazily
 * created address loader are inherited fields. The location time uses the entity's stored offset
 * as is, without checking it against zone rules. An unresolved address pushes a small fallback
 * layout; missing or stale data starts a refresh service.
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

import java.util.TimeZone;

import unnamed.AddressStore;
import unnamed.AddressLoader;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

public class WidgetProvider_4x3 extends BaseAppWidget
{
    @Override
    public Class getProviderClass()
    {
        return WidgetProvider_4x3.class;
    }

    @Override
    public int getLayoutId(Context context)
    {
        // The first passing size check, from tallest downward, picks the layout; otherwise the
        // small layout is used.
        if (isExtraTall(context))
            return R.layout.widget_frame_4x3_extra_tall;

        if (isTallEnough(context))
            return R.layout.widget_frame_4x3_tall;

        if (isRowHeightSufficient(context))
            return R.layout.widget_frame_4x3;

        return R.layout.widget_frame_4x3_small;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
    {
        // Lazily built loader, kept for all later updates of this instance.
        if (widgetNavigator == null) {
            widgetNavigator = new AddressLoader(forecastManager.getRepository());
        }
        int currentAddress = AddressStore.getCurrentAddressIndex(context, widgetId);
        // The widget id and its stored index together select the address to show.
        Address address = widgetNavigator.getAddress(context, currentAddress, widgetId);

        int layoutId = getLayoutId(context);
        // Actions set on this RemoteViews take effect only once updateAppWidget is called.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), layoutId);

        if (address == null) {
            // No address: the sized layout is replaced by the small fallback layout, and nothing
            // else is written.
            updateViews = createSmallLayout(context, widgetId);
        } else {
            WeatherEntity entity = address.getWeatherEntity();

            // Defaults from the device clock and zone; overwritten below whenever weather data is
            // present.
            updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            updateViews.setTextViewText(R.id.amPmText, "");
            if (timeFormat.equals("12h")) {
                updateViews.setTextViewText(R.id.time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                updateViews.setTextViewText(R.id.amPmText, AppUtils.formatTime(System.currentTimeMillis(), "a"));
            }
            updateViews.setTextViewText(R.id.dateText,formatDateHeader(context,TimeZone.getDefault().getID()));

            updateViews.setTextViewText(R.id.placeTitle,address.getAddressName());
            updateViews.setImageViewBitmap(R.id.background, createBackgroundBitmap(context, ""));

            boolean hasRunningService = false;

            if (entity != null) {
                // UTC offset of the location in milliseconds
                int offset = 0;
                try {
                    // Only the entity's hour offset is used, converted to milliseconds, e.g. 9.0
                    // gives 32,400,000; it is not adjusted for daylight time.
                    offset = (int) ((entity.getOffset()) * 60.0f * 60.0f * 1000.0f);
                }
                catch (Exception e) {
                    // On failure the offset stays 0, so the time shows as UTC.
                    ErrorLogger.log(e);
                }
                updateViews.setTextViewText(R.id.dateText, formatDateHeader(context, entity.getTimezone()));

                // 12h mode splits the time into hh:mm and a marker, e.g. 00:15 becomes 12:15 with
                // AM.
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

                // Raw values are shown as Fahrenheit; for Celsius each is rounded, converted by
                // WeatherFormatter.fahrenheitToCelsius and rounded again. High and low come from
                // the first daily entry, cast to DataDay.
                if (temperatureUnit.equals("C")) {
                    updateViews.setTextViewText(R.id.tempHigh, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMax())))));
                    updateViews.setTextViewText(R.id.tempLow, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMin())))));
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    updateViews.setTextViewText(R.id.unit, "C");
                } else {
                    updateViews.setTextViewText(R.id.tempHigh, String.valueOf(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMax())));
                    updateViews.setTextViewText(R.id.tempLow, String.valueOf(Math.round(((DataDay) entity.getDaily().getData().get(0)).getTemperatureMin())));
                    updateViews.setTextViewText(R.id.currentTempTop, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    updateViews.setTextViewText(R.id.unit, "F");
                }
                updateViews.setImageViewBitmap(R.id.rainIcon, null);
                StringBuilder rainInfo = new StringBuilder();
                // Precipitation text is the chance label, the localized type in parentheses, then
                // the percentage with a percent sign.
                rainInfo.append(context.getString(R.string.chance)).append(" ").append("(").append(WeatherFormatter.localizePrecipType(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    // The fraction is scaled by 100 and truncated by the int cast, e.g. 0.255
                    // gives 25; a NumberFormatException falls back to 0.
                    rainInfo.append(" ").append((int) (entity.getCurrently().getPrecipProbability() * 100.0));
                } catch (NumberFormatException ignored) {
                    rainInfo.append(" 0");
                }
                rainInfo.append("%");
                updateViews.setTextViewText(R.id.percentageText, rainInfo.toString());
                // Humidity fraction is rounded after scaling, e.g. 0.63 shows 63%.
                updateViews.setTextViewText(R.id.humidity, context.getString(R.string.humidity) + " " + Math.round(entity.getCurrently().getHumidity() * 100.0) + "%");

                // Data at least 30 minutes (1,800,000 ms) old triggers a refresh when online,
                // while the old values stay visible.
                if (System.currentTimeMillis() - entity.getUpdated() >= 1800000L && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                }
            } else {
                // With no data, a refresh starts only for an address not already listed as
                // refreshing and only when online; that alone turns on the loading view below.
                if (!AddressStore.refreshingAddressIds.contains(String.valueOf(address.getId())) && AppUtils.isOnline(context)) {
                    startRefreshService(context, address);
                    hasRunningService = true;
                }
                // Each data view gets "--" and the unit is blanked.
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

            // The list adapters are bound to this RemoteViews for this widget id, then
            // WeatherFormatter.refreshWidgetList is called for the same id; this runs for both the
            // data and no-data branches.
            bindListAdapters(context, updateViews, widgetId);
            WeatherFormatter.refreshWidgetList(context, widgetId);

            // Arrows are shown only when more than one address is stored.
            if (addressCount <= 1) {
                updateViews.setViewVisibility(R.id.leftArrow, View.GONE);
                updateViews.setViewVisibility(R.id.rightArrow, View.GONE);
            } else {
                updateViews.setViewVisibility(R.id.leftArrow, View.VISIBLE);
                updateViews.setViewVisibility(R.id.rightArrow, View.VISIBLE);
            }

            updateRefreshButton(context, widgetId);

            // Swaps the logo for the loading indicator only when this update started a refresh.
            if (hasRunningService) {
                updateViews.setViewVisibility(R.id.logo, View.GONE);
                updateViews.setViewVisibility(R.id.loading, View.VISIBLE);
            }

            // Click intents are bound last with the resolved address.
            bindClickIntents(context, updateViews, widgetId, address);
        }
        // Pushes the built or fallback RemoteViews to the widget.
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    @Override
    public int getRowCount()
    {
        return 3;
    }
}
