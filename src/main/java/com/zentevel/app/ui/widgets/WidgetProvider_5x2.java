/*
 * Renders the two-row weather widget, the most detailed of the providers. It resolves the widget's
 * address, shows device-time defaults, then overwrites them from the cached forecast: clock,
 * header, conditions, humidity, UV, wind, precipitation, current temperature, and today's high,
 * low, sunrise and sunset. The clock and the sunrise and sunset times all share one millisecond
 * offset, recomputed with daylight saving from the device zone for the current-location address,
 * or from the forecast's zone otherwise. A missing forecast, or one 30 minutes old or more while
 * online, starts the refresh service.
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
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AddressLoader;
import unnamed.AddressStore;
import unnamed.DateFormatUtils;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.WeatherFormatter;

public class WidgetProvider_5x2 extends BaseAppWidget {

	@Override
	public Class getProviderClass() {
		return WidgetProvider_5x2.class;
	}

	@Override
	public int getRowCount() {
		return 2;
	}

	@Override
	public int getLayoutId(Context context) {
		// The first passing height check wins, from tallest down. A widget failing all three falls
		// through to the xxlow layout.
		if (isExtraTall(context)) {
			return R.layout.appwidget_5x2;
		} else if (isTallEnough(context)) {
			return R.layout.appwidget_5x2_low;
		} else if (isRowHeightSufficient(context)) {
			return R.layout.appwidget_5x2_xlow;
		}
		return R.layout.appwidget_5x2_xxlow;
	}

	@Override
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		if(widgetNavigator == null) {
			// The loader is built only on the first update and reused afterwards through the
			// inherited field.
			widgetNavigator = new AddressLoader(forecastManager.getRepository());
		}
		Address address = widgetNavigator.loadAddress(context, AddressStore.getAddressForWidget(context, appWidgetId), appWidgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
		if (address == null){
			// With no resolvable address, the freshly built layout is discarded and the small
			// layout is pushed instead.
			views = createSmallLayout(context, appWidgetId);
		} else {
			WeatherEntity weatherEntity = address.getWeatherEntity();
			//Default Clock until data is fetched
			views.setTextViewText(R.id.appwidget_text_big, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
			// The AM/PM slot is blank in 24-hour mode. In 12h mode both fields are rewritten, so
			// 14:05 appears as 02:05 with the am/pm marker.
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

			// This becomes true only when this call starts a fetch for an address without a
			// forecast. The stale-data refresh does not set it.
			boolean fetchStarted = false;
			//Change Data if we have any.
			if(weatherEntity != null) {

				//Today's forecast
				DataDay daily = weatherEntity.getDaily().getData().get(0);

				// One offset drives the clock, sunrise and sunset alike, so a wrong zone shifts
				// all three by the same amount.
				int rawOffset = 0;

				// Use the current offset (with DST) of the device zone or of the address' zone
				try {
					// The feed offset in hours is scaled to milliseconds, so 9.5 × 3,600,000 =
					// 34,200,000. If anything below throws, the error is logged and the last
					// assigned value stays.
					rawOffset = (int) (weatherEntity.getOffset() * 60f * 60f * 1000f);
					// For the current-location address the device zone's raw offset is used, plus
					// its DST savings when now is in daylight time, for example 3,600,000 +
					// 3,600,000 = 7,200,000. The inequality test always leaves the computed value
					// in place.
					if (address.getIsCurrentAddress()) {
						int device = TimeZone.getDefault().getRawOffset();
						if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
							device += TimeZone.getDefault().getDSTSavings();
						if (rawOffset != device)
							rawOffset = device;
					} else {
						// An unrecognised zone ID makes TimeZone.getTimeZone return GMT, giving 0.
						// A null ID throws instead, and the feed offset assigned above then
						// remains.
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

				views.setTextViewText(R.id.appwidget_header, formatDateHeader(context, weatherEntity.getTimezone()));
				// Humidity is rounded, so 0.456 × 100 = 45.6 shows as 46%.
				views.setTextViewText(R.id.humidityValueTextView, String.valueOf(Math.round((weatherEntity.getCurrently().getHumidity() * 100d))) + "%");
				// UV text comes entirely from WeatherFormatter.formatUvIndex, and no unit or
				// suffix is added here.
				views.setTextViewText(R.id.uvTextView, WeatherFormatter.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));
				views.setTextViewText(R.id.addressTextView, address.getAddressName());
				views.setTextViewText(R.id.summaryTextView, localize(weatherEntity.getCurrently().getSummary(), context));
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, weatherEntity.getCurrently().getIcon()));

				// The 12h branch fills sunrise, sunset and the clock together. Sunrise and sunset
				// are treated as seconds, scaled by 1000 and shifted by rawOffset, so they follow
				// the zone chosen above and appear as, for example, 06:42 followed by the am/pm
				// marker.
				if (timeFormat.equals("12h")) {
					views.setTextViewText(R.id.sunrise, DateFormatUtils.formatWithOffset(daily.getSunriseTime() * 1000L, rawOffset, "hh:mm a"));
					views.setTextViewText(R.id.sunset, DateFormatUtils.formatWithOffset(daily.getSunsetTime() * 1000L, rawOffset, "hh:mm a"));
					views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(rawOffset, "hh:mm"));
					views.setTextViewText(R.id.appwidget_text_small, DateFormatUtils.formatCurrentTime(rawOffset, "a"));
				} else {
					views.setTextViewText(R.id.sunrise, DateFormatUtils.formatWithOffset(daily.getSunriseTime() * 1000L, rawOffset, "HH:mm"));
					views.setTextViewText(R.id.sunset, DateFormatUtils.formatWithOffset(daily.getSunsetTime() * 1000L, rawOffset, "HH:mm"));
					views.setTextViewText(R.id.appwidget_text_big, DateFormatUtils.formatCurrentTime(rawOffset, "HH:mm"));
					// The 24-hour branch blanks the AM/PM slot, since the big clock already
					// carries the full hour.
					views.setTextViewText(R.id.appwidget_text_small, "");
				}

				// Under C, the stored value is rounded, converted, then rounded again. Otherwise
				// the rounded stored value is labelled F. The high and low read daily entry 0,
				// which must exist.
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
				// The text is "(type) NN%" with no leading label. A probability of 0.456 × 100 =
				// 45.6 is truncated to 45, unlike the rounded humidity above.
				stringBuilder.append("(").append(WeatherFormatter.formatPrecipType(context, weatherEntity.getCurrently().getPrecipType())).append(")");
				try {
					stringBuilder.append(" ");
					stringBuilder.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100d));
				} catch (NumberFormatException e) {
					stringBuilder.append(" 0");
				}
				stringBuilder.append("%");
				views.setTextViewText(R.id.precipitationValueTextView, stringBuilder.toString());
				// Wind text is produced by the inherited formatWindSpeed from the raw speed value.
				views.setTextViewText(R.id.windTextViewMini, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

				// A forecast whose updated time is 1,800,000 ms or more in the past triggers a
				// refresh when a network is present. pendingAddressIds is not checked on this
				// path.
				long age = System.currentTimeMillis() - weatherEntity.getUpdated();
				if(age >= DateUtils.MINUTE_IN_MILLIS * 30L && AppUtils.isNetworkAvailable(context)){
					//forecast older than 30 minutes. Refetch.
					startRefreshService(context, address);
				}
			} else {
				//no forecast fetched yet. Load
				boolean refreshing = AddressStore.pendingAddressIds.contains(String.valueOf(address.getId()));
				// A pending id in AddressStore prevents a duplicate fetch for the same address.
				// Offline, no fetch starts and only the placeholders appear.
				if(!refreshing && AppUtils.isNetworkAvailable(context)) {
					startRefreshService(context, address);
					fetchStarted = true;
				}
				// Every field that the data branch fills gets a dash, including UV, wind, sunrise
				// and sunset, so none is left blank.
				views.setTextViewText(R.id.summaryTextView, "--");
				views.setTextViewText(R.id.humidityValueTextView, "--");
				views.setTextViewText(R.id.uvTextView, "--");
				views.setTextViewText(R.id.windTextViewMini, "--");
				views.setTextViewText(R.id.precipitationValueTextView, "--");
				views.setTextViewText(R.id.TemperatureMax, "--");
				views.setTextViewText(R.id.TemperatureMin, "--");
				views.setTextViewText(R.id.sunrise, "--");
				views.setTextViewText(R.id.sunset, "--");
				views.setImageViewResource(R.id.imageViewCurrentIcon, getIndex("",""));
				views.setImageViewBitmap(R.id.weatherBackgroundImageView, createBackgroundBitmap(context, ""));
				views.setTextViewText(R.id.temperature, "--");
				views.setTextViewText(R.id.temperatureUnit, "");
			}

			// The two address indicators are visible only when addressCount is greater than 1.
			if(addressCount <= 1){
				views.setViewVisibility(R.id.addressLocalIndicator, View.GONE);
				views.setViewVisibility(R.id.addressNextIndicator, View.GONE);
			} else {
				views.setViewVisibility(R.id.addressLocalIndicator, View.VISIBLE);
				views.setViewVisibility(R.id.addressNextIndicator, View.VISIBLE);
			}
			updateRefreshButton(context, appWidgetId);
			// The progress bar replaces the disabled refresh icon only when this call itself
			// started the fetch.
			if(fetchStarted){
				views.setViewVisibility(R.id.refresh_imageView_disabled, View.GONE);
				views.setViewVisibility(R.id.refresh_progressBar, View.VISIBLE);
			}
			// Click intents are bound once all content is set. The views object then replaces the
			// widget content in a single updateAppWidget call.
			bindClickIntents(context, views, appWidgetId, address);
		}
		// Push the views to the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

}
