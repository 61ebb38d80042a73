/*
 * Renders the one-row weather widget. It resolves the widget's address, shows device-time
 * defaults, then overwrites them with the cached forecast's clock, header, conditions, current
 * temperature and today's high and low. The clock offset is recomputed from Java time-zone data
 * including daylight saving: the device zone for the current-location address, and the forecast's
 * zone for any other address. A missing forecast, or one 30 minutes old or more while online,
 * starts the refresh service, and placeholders or stale values stay visible until then.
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

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AddressLoader;
import unnamed.AddressStore;
import unnamed.DateFormatUtils;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.WeatherFormatter;

public class WidgetProvider_5x1 extends BaseAppWidget {

	@Override
	public Class getProviderClass() {
		return WidgetProvider_5x1.class;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getLayoutId(Context context) {
		// Height checks run from tallest to shortest and the first match wins. Failing all three
		// gives the xxlow layout.
		if (isExtraTall(context)) {
			return R.layout.appwidget_5x1;
		} else if (isTallEnough(context)) {
			return R.layout.appwidget_5x1_low;
		} else if (isRowHeightSufficient(context)) {
			return R.layout.appwidget_5x1_xlow;
		}
		return R.layout.appwidget_5x1_xxlow;
	}

	@Override
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The loader is created lazily on the first update and kept in the inherited field for
		// later calls.
		if(widgetNavigator == null) {
			widgetNavigator = new AddressLoader(forecastManager.getRepository());
		}
		Address address = widgetNavigator.loadAddress(context, AddressStore.getAddressForWidget(context, appWidgetId) , appWidgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
		if (address == null){
			// When no address resolves, the layout chosen above is dropped and createSmallLayout's
			// views are pushed instead.
			views = createSmallLayout(context, appWidgetId);
		} else {
			WeatherEntity weatherEntity = address.getWeatherEntity();
			//Default Clock until data is fetched
			views.setTextViewText(R.id.appwidget_text_big, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
			// The AM/PM slot is empty in 24-hour mode. The 12h branch rewrites both fields, so
			// 14:05 shows as 02:05 with the am/pm marker.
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

			// This is true only when this call starts a fetch for an address without a cached
			// forecast. The stale-data refresh leaves it false.
			boolean fetchStarted = false;
			//Change Data if we have any.
			if(weatherEntity != null) {

				int rawOffset = 0;

				// Use the current offset (with DST) of the device zone or of the address' zone
				try {
					// The starting value is the feed offset in hours scaled to milliseconds, so -5
					// × 3,600,000 = -18,000,000.
					rawOffset = (int) (weatherEntity.getOffset() * 60f * 60f * 1000f);
					// For the current-location address the device zone is used: its raw offset,
					// plus DST savings when now falls in daylight time, for example 3,600,000 +
					// 3,600,000 = 7,200,000 ms. The inequality check always ends with the computed
					// value, so the feed value survives only if the block throws first.
					if (address.getIsCurrentAddress()) {
						int device = TimeZone.getDefault().getRawOffset();
						if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
							device += TimeZone.getDefault().getDSTSavings();
						if (rawOffset != device)
							rawOffset = device;
					} else {
						// TimeZone.getTimeZone returns GMT for an unrecognised ID, which gives an
						// offset of 0. A null ID throws, and the catch then logs the error and
						// keeps the feed offset.
						TimeZone tz = TimeZone.getTimeZone(weatherEntity.getTimezone());
						int android = tz.getRawOffset();
						if (tz.inDaylightTime(Calendar.getInstance().getTime()))
							android += tz.getDSTSavings();
						if (rawOffset != android)
							rawOffset = android;
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
				}


				// The header is formatted from the forecast's zone ID, while the clock uses the
				// rawOffset computed above.
				views.setTextViewText(R.id.appwidget_header, formatDateHeader(context, weatherEntity.getTimezone()));
				views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(rawOffset, "HH:mm"));
				views.setTextViewText(R.id.appwidget_text_small, "");
				if (timeFormat.equals("12h")) {
					views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(rawOffset, "hh:mm"));
					views.setTextViewText(R.id.appwidget_text_small, DateFormatUtils.formatCurrentTime(rawOffset, "a"));
				}
				views.setTextViewText(R.id.addressTextView, address.getAddressName());
				views.setTextViewText(R.id.summaryTextView, localize(weatherEntity.getCurrently().getSummary(), context));
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, weatherEntity.getCurrently().getIcon()));
				// Under C, the stored value is rounded, converted and rounded again. Otherwise the
				// rounded stored value is shown with an F label. High and low read the first daily
				// entry, so that list must not be empty.
				if (temperatureUnit.equals("C")) {
					views.setTextViewText(R.id.temperature, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getCurrently().getTemperature())))));
					views.setTextViewText(R.id.temperatureUnit, "C");
					views.setTextViewText(R.id.TemperatureMax, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
					views.setTextViewText(R.id.TemperatureMin, String.valueOf(Math.round(WeatherFormatter.convertTemperature(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
				} else {
					views.setTextViewText(R.id.temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
					views.setTextViewText(R.id.temperatureUnit, "F");
					views.setTextViewText(R.id.TemperatureMax, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
					views.setTextViewText(R.id.TemperatureMin, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
				}
				views.setImageViewBitmap(R.id.overlayImageView, null);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("(").append(WeatherFormatter.formatPrecipType(context, weatherEntity.getCurrently().getPrecipType())).append(")");
				try {
					stringBuilder.append(" ");
					stringBuilder.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100d));
				} catch (NumberFormatException e) {
					stringBuilder.append(" 0");
				}
				stringBuilder.append("%");
				// At an age of 1,800,000 ms (30 minutes) or more, with a network up, a refresh
				// starts. This check ignores pendingAddressIds.
				long age = System.currentTimeMillis() - weatherEntity.getUpdated();
				if(age >= DateUtils.MINUTE_IN_MILLIS * 30L && AppUtils.isNetworkAvailable(context)){
					//forecast older than 30 minutes. Refetch.
					startRefreshService(context, address);
				}
			} else {
				//no forecast fetched yet. Load
				boolean refreshing = AddressStore.pendingAddressIds.contains(String.valueOf(address.getId()));
				// An address id already pending in AddressStore blocks a second start. Offline,
				// nothing starts and the dashes below remain.
				if(!refreshing && AppUtils.isNetworkAvailable(context)) {
					startRefreshService(context, address);
					fetchStarted = true;
				}
				// Dashes replace every weather value until a forecast is cached, while the clock,
				// header and name keep their device defaults.
				views.setTextViewText(R.id.summaryTextView, "--");
				views.setTextViewText(R.id.TemperatureMax, "--");
				views.setTextViewText(R.id.TemperatureMin, "--");
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex("",""));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, ""));
				views.setTextViewText(R.id.temperature, "--");
				views.setTextViewText(R.id.temperatureUnit, "");
			}

			// Both address indicators are hidden unless addressCount is greater than 1.
			if(addressCount <= 1){
				views.setViewVisibility(R.id.addressLocalIndicator, View.GONE);
				views.setViewVisibility(R.id.addressNextIndicator, View.GONE);
			} else {
				views.setViewVisibility(R.id.addressLocalIndicator, View.VISIBLE);
				views.setViewVisibility(R.id.addressNextIndicator, View.VISIBLE);
			}
			updateRefreshButton(context, appWidgetId);
			// The disabled refresh icon is swapped for the progress bar only when this call
			// started the fetch.
			if(fetchStarted){
				views.setViewVisibility(R.id.refresh_imageView_disabled, View.GONE);
				views.setViewVisibility(R.id.refresh_progressBar, View.VISIBLE);
			}
			// Click intents are bound after all content is set. The views object then replaces the
			// widget content in one updateAppWidget call.
			bindClickIntents(context, views, appWidgetId, address);
		}

		// Push the views to the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

}
