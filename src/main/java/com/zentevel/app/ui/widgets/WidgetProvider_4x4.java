/*
 * Renders the four-row weather widget. Each update resolves the address assigned to the widget id,
 * first fills a RemoteViews with device-time defaults, then overwrites them with the cached
 * forecast: clock, date header, conditions, today's high and low, precipitation and humidity. The
 * result is pushed through AppWidgetManager. Settings and helpers such as the loader, time format,
 * temperature unit and address count come from inherited BaseAppWidget members. A missing
 * forecast, or one 30 minutes old or more while a network is available, starts the refresh
 * service, and the widget keeps showing placeholders or stale data meanwhile.
 */
package com.zentevel.app.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zentevel.app.R;
import com.zentevel.app.ui.widgets.base.BaseAppWidget;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.TimeZone;

import unnamed.AddressLoader;
import unnamed.AddressStore;
import unnamed.DateFormatUtils;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.WeatherFormatter;

public class WidgetProvider_4x4 extends BaseAppWidget {

	@Override
	public Class getProviderClass() {
		return WidgetProvider_4x4.class;
	}

	@Override
	public int getRowCount() {
		return 4;
	}

	@Override
	public int getLayoutId(Context context) {
		// Checks run from tallest to shortest and the first one that passes wins, so a widget that
		// fails all three height tests gets the xxlow layout.
		if (isExtraTall(context)) {
			return R.layout.appwidget_4x4;
		} else if (isTallEnough(context)) {
			return R.layout.appwidget_4x4_low;
		} else if (isRowHeightSufficient(context)) {
			return R.layout.appwidget_4x4_xlow;
		}
		return R.layout.appwidget_4x4_xxlow;
	}

	@Override
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The loader is created on first use and stored in the inherited field, so later updates
		// reuse it.
		if(widgetNavigator == null) {
			widgetNavigator = new AddressLoader(forecastManager.getRepository());
		}
		// A null result means nothing can be drawn for this widget id, and the branch below
		// switches to the small layout.
		Address address = widgetNavigator.loadAddress(context, AddressStore.getAddressForWidget(context, appWidgetId), appWidgetId);

		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
		if (address == null){
			// The layout built just above is discarded here, and only createSmallLayout's views
			// are pushed.
			views = createSmallLayout(context, appWidgetId);
		} else {
			WeatherEntity weatherEntity = address.getWeatherEntity();
			//Default Clock until data is fetched
			views.setTextViewText(R.id.appwidget_text_big, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
			// In 24-hour mode the AM/PM slot is blanked. The 12h branch overwrites both fields, so
			// 14:05 becomes 02:05 plus the am/pm marker.
			views.setTextViewText(R.id.appwidget_text_small, "");
			if(timeFormat.equals("12h")){
				views.setTextViewText(R.id.appwidget_text_big, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
				views.setTextViewText(R.id.appwidget_text_small, AppUtils.formatTime(System.currentTimeMillis(), "a"));
			}
			//Default date header for the device time zone
			views.setTextViewText(R.id.appwidget_header, formatDateHeader(context, TimeZone.getDefault().getID()));
			//Default Address name
			views.setTextViewText(R.id.addressTextView, address.getAddressName());
			//Default background
			views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, ""));

			// This is set only when this update starts a fetch for an address with no cached
			// forecast. The stale-data refresh below leaves it false, so no progress bar appears
			// in that case.
			boolean fetchStarted = false;
			//Change Data if we have any.
			if(weatherEntity != null){
				int offset = 0;
				try {
					// The feed offset is read as hours and scaled to milliseconds, so 5.5 ×
					// 3,600,000 = 19,800,000. If this throws, the offset stays 0 and the error is
					// only logged.
					offset = (int) (weatherEntity.getOffset() * 60f * 60f * 1000f);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				// These overwrite the device-zone defaults, so the header and clock follow the
				// forecast's zone.
				views.setTextViewText(R.id.appwidget_header, formatDateHeader(context, weatherEntity.getTimezone()));
				views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
				views.setTextViewText(R.id.appwidget_text_small, "");
				if(timeFormat.equals("12h")){
					views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
					views.setTextViewText(R.id.appwidget_text_small, DateFormatUtils.formatCurrentTime(offset, "a"));
				}
				views.setTextViewText(R.id.addressTextView, address.getAddressName());
				views.setTextViewText(R.id.summaryTextView, localize(weatherEntity.getCurrently().getSummary(), context));
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, weatherEntity.getCurrently().getIcon()));
				if(temperatureUnit.equals("C")){
					// The Celsius path rounds the stored value, passes it through
					// convertTemperature and rounds again. The other path shows the rounded stored
					// value labelled F. High and low both need at least one entry in the daily
					// list.
					views.setTextViewText(R.id.dailyTemperatureMax, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
					views.setTextViewText(R.id.dailyTemperatureMin, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
					views.setTextViewText(R.id.temperature, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getCurrently().getTemperature())))));
					views.setTextViewText(R.id.temperatureUnit, "C");
				} else {
					views.setTextViewText(R.id.dailyTemperatureMax, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())));
					views.setTextViewText(R.id.dailyTemperatureMin, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())));
					views.setTextViewText(R.id.temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
					views.setTextViewText(R.id.temperatureUnit, "F");
				}
				views.setImageViewBitmap(R.id.overlayImageView, null);
				// The text reads as label, then "(type)", then the percentage. A probability of
				// 0.456 × 100 = 45.6 is truncated to 45 by the int cast, while humidity below is
				// rounded, so 0.456 shows as 46%.
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(context.getString(R.string.precipitation));
				stringBuilder.append(" ");
				stringBuilder.append("(").append(WeatherFormatter.formatPrecipType(context, weatherEntity.getCurrently().getPrecipType())).append(")");
				try {
					stringBuilder.append(" ");
					stringBuilder.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100d));
				} catch (NumberFormatException e) {
					stringBuilder.append(" 0");
				}
				stringBuilder.append("%");
				views.setTextViewText(R.id.precipitationTextView, stringBuilder.toString());
				views.setTextViewText(R.id.humidityTextView, context.getString(R.string.humidity) + " " + Math.round(weatherEntity.getCurrently().getHumidity() * 100d) + "%");

				// The age is measured against currentTimeMillis. At 30 × 60,000 = 1,800,000 ms or
				// more, with a network up, a refresh starts. Unlike the no-data branch, this path
				// does not consult pendingAddressIds.
				long age = System.currentTimeMillis() - weatherEntity.getUpdated();
				if(age >= DateUtils.MINUTE_IN_MILLIS * 30L && AppUtils.isNetworkAvailable(context)){
					//forecast older than 30 minutes. Refetch.
					startRefreshService(context, address);
				}
			} else {
				//no forecast fetched yet. Load
				boolean refreshing = AddressStore.pendingAddressIds.contains(String.valueOf(address.getId()));
				// An id already in pendingAddressIds skips starting another fetch for that
				// address. With no network, nothing starts and only the placeholders are shown.
				if(!refreshing && AppUtils.isNetworkAvailable(context)) {
					startRefreshService(context, address);
					fetchStarted = true;
				}
				// Dashes fill every weather field until a forecast is cached, while the clock,
				// header and address name keep their device-time defaults.
				views.setTextViewText(R.id.summaryTextView, "--");
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex("",""));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, ""));
				views.setTextViewText(R.id.temperature, "--");
				views.setTextViewText(R.id.dailyTemperatureMax, "--");
				views.setTextViewText(R.id.dailyTemperatureMin, "--");
				views.setTextViewText(R.id.temperatureUnit, "");
				views.setTextViewText(R.id.precipitationTextView, "--");
				views.setTextViewText(R.id.humidityTextView, "--");
			}
			bindListAdapters(context, views, appWidgetId);
			WeatherFormatter.refreshWeatherData(context, appWidgetId);
			// The indicators are shown only when addressCount is greater than 1, so with 0 or 1
			// addresses both are hidden.
			if(addressCount <= 1){
				views.setViewVisibility(R.id.addressLocalIndicator, View.GONE);
				views.setViewVisibility(R.id.addressNextIndicator, View.GONE);
			} else {
				views.setViewVisibility(R.id.addressLocalIndicator, View.VISIBLE);
				views.setViewVisibility(R.id.addressNextIndicator, View.VISIBLE);
			}
			updateRefreshButton(context, appWidgetId);
			// The disabled refresh icon is swapped for the progress bar in these views, but only
			// for a fetch started in this call.
			if(fetchStarted){
				views.setViewVisibility(R.id.refresh_imageView_disabled, View.GONE);
				views.setViewVisibility(R.id.refresh_progressBar, View.VISIBLE);
			}
			// Click intents are bound last, once the address is known. The whole views object then
			// replaces the widget content in a single updateAppWidget call.
			bindClickIntents(context, views, appWidgetId, address);
		}
		// Push the views to the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

}
