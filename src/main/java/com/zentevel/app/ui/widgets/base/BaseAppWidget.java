/*
 * Base class for the app's home-screen weather widgets; each subclass supplies its row count,
 * layout, provider class and per-widget rendering. When the launcher resizes a widget,
 * onAppWidgetOptionsChanged saves the maximum height under a per-row-count key, and the height
 * checks later read that value back. onUpdate and onReceive each create a WeatherManager, use it,
 * then release it and set it to null before returning, so no manager outlives one callback.
 * Buttons send broadcasts back to this provider through createActionIntent, and onReceive
 * dispatches on the action extra they carry.
 */
package com.zentevel.app.ui.widgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.zentevel.app.R;
import com.zentevel.app.services.WidgetService;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.widgets.items.WidgetDailyService;
import com.zentevel.app.ui.widgets.items.WidgetHourlyService;
import com.zentevel.weathersdk.models.Address;

import java.util.List;
import java.util.TimeZone;

import unnamed.AddressLoader;
import unnamed.AddressStore;
import unnamed.AppUtils;
import unnamed.BackgroundDrawable;
import unnamed.DateFormatUtils;
import unnamed.ErrorLogger;
import unnamed.LocaleHelper;
import unnamed.PrefsHelper;
import androidx.core.content.ContextCompat;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;
import unnamed.WeatherSettings;
import unnamed.WidgetPrefs;

public abstract class BaseAppWidget extends AppWidgetProvider {
    /**
     * Set only in onUpdate, to the size of the non-empty list of active addresses.
     */
    protected int addressCount = 0;
    /**
     * Created lazily at the start of onUpdate or onReceive and released at the end of the same
     * callback.
     */
    protected WeatherManager forecastManager;
    /**
     * Created once from the current repository and kept across callbacks; it serves the
     * next/previous navigation in onReceive.
     */
    protected AddressLoader widgetNavigator;
    /**
     * "C" or "F", refreshed by updateFormatSettings; protected so subclasses can read it.
     */
    protected String temperatureUnit = "C";
    /**
     * "12h" or "24h", refreshed by updateFormatSettings; the small and large placeholder layouts
     * use it to choose the clock pattern.
     */
    protected String timeFormat = "12h";

    /**
     * Selects which saved-height key and which thresholds every height check uses; only 1 to 4 are
     * handled, and any other value saves nothing and makes every check return false.
     */
    public abstract int getRowCount();

    public abstract int getLayoutId(Context context);

    /**
     * Passed to the navigator so next/previous redraws the correct provider's widgets.
     */
    public abstract Class getProviderClass();

    /**
     * Called once for each widget id from onUpdate; an exception thrown here is caught there, so
     * one failing widget does not stop the rest.
     */
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        context = LocaleHelper.wrap(context);

        // The options bundle must contain this key, because unboxing a missing value into int
        // throws.
        int maxHeight = (int) newOptions.get("appWidgetMaxHeight");
        // The thresholds here match isTallEnough, so the stored tall flag agrees with that method
        // as long as the height is unchanged; e.g. a 2-row widget at 230 is stored as tall, while
        // at 220 it is not.
        if (getRowCount() == 1) {
            PrefsHelper.setValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                AddressStore.setWidgetTall(context, true);
            } else {
                AddressStore.setWidgetTall(context, false);
            }
        } else if (getRowCount() == 2) {
            PrefsHelper.setValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                AddressStore.setWidgetTall(context, true);
            } else {
                AddressStore.setWidgetTall(context, false);
            }
        } else if (getRowCount() == 3) {
            PrefsHelper.setValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                AddressStore.setWidgetTall(context, true);
            } else {
                AddressStore.setWidgetTall(context, false);
            }
        } else if (getRowCount() == 4) {
            PrefsHelper.setValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                AddressStore.setWidgetTall(context, true);
            } else {
                AddressStore.setWidgetTall(context, false);
            }
        }

        // Redraws all widgets so the new height and tall flag take effect straight away.
        WeatherFormatter.updateAllWidgets(context);
        ErrorLogger.debug("\n---------------\nRow: " + getRowCount() + "\n" + "maxHeight: " + maxHeight + "\n" + "---------------");
    }

    /**
     * Lowest of the three height tiers (89, 198, 308 and 417 for 1 to 4 rows). A 2-row widget at
     * 230 passes this check and isTallEnough but not isExtraTall. With no saved height the default
     * of 1 makes every tier false.
     */
    public boolean isRowHeightSufficient(Context context) {
        boolean result = false;
        String model = Build.MODEL;
        if (getRowCount() == 1) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            result = maxHeight >= 89;
            // For 1- and 2-row widgets, a device whose model starts with this prefix always
            // passes, whatever height was saved.
            if (model.startsWith("SM-G950F")) result = true;
        } else if (getRowCount() == 2) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            result = maxHeight >= 198;
            if (model.startsWith("SM-G950F")) result = true;
        } else if (getRowCount() == 3) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            result = maxHeight >= 308;
        } else if (getRowCount() == 4) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            result = maxHeight >= 417;
        }
        return result;
    }

    /**
     * Middle tier, using the same thresholds as onAppWidgetOptionsChanged.
     */
    public boolean isTallEnough(Context context) {
        boolean result = false;
        if (getRowCount() == 1) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            result = maxHeight >= 100;
        } else if (getRowCount() == 2) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            result = maxHeight >= 224;
        } else if (getRowCount() == 3) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            result = maxHeight >= 345;
        } else if (getRowCount() == 4) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            result = maxHeight >= 468;
        }
        return result;
    }

    /**
     * Highest tier (125, 270, 415 and 560 for 1 to 4 rows).
     */
    public boolean isExtraTall(Context context) {
        boolean result = false;
        if (getRowCount() == 1) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            result = maxHeight >= 125;
        } else if (getRowCount() == 2) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            result = maxHeight >= 270;
        } else if (getRowCount() == 3) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            result = maxHeight >= 415;
        } else if (getRowCount() == 4) {
            int maxHeight = PrefsHelper.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            result = maxHeight >= 560;
        }
        return result;
    }

    /**
     * Builds the date line. The weekday abbreviation is prepended only when the
     * preference-formatted date does not already start with it, so the weekday never appears
     * twice.
     */
    public String formatDateHeader(Context context, String timeZoneId) {
        StringBuilder builder = new StringBuilder();
        String dayFull = AppUtils.formatTime(System.currentTimeMillis(), "EEE");
        String date = DateFormatUtils.formatDateWithPreference(context, System.currentTimeMillis(), timeZoneId);
        if (!date.startsWith(dayFull)) {
            builder.append(dayFull).append(", ");
        }
        builder.append(date);
        return builder.toString().trim();
    }

    public String formatWindSpeed(Context context, double mph) {
        return WeatherFormatter.formatWindSpeed(context, mph, true);
    }

    /**
     * The arguments reach WeatherFormatter.getIndex in the opposite order, list key first.
     */
    public int getIndex(String key, String listKey) {
        return WeatherFormatter.getIndex(listKey, key);
    }

    public String localize(String key, Context context) {
        return WeatherFormatter.localize(key, context);
    }

    /**
     * The colour for the key fills both ends of the gradient, giving a solid fill. When the
     * dark-background preference is on, that bitmap is discarded and the dark drawable is rendered
     * instead.
     */
    public Bitmap createBackgroundBitmap(Context context, String colorKey) {
        int backgroundResource = WeatherFormatter.getBackgroundColor(context, colorKey);
        Drawable drawable = createGradient(context, backgroundResource, backgroundResource);
        Bitmap bitmap = BackgroundDrawable.toBitmap(drawable);
        boolean darkBackgroundEnable = PrefsHelper.getValue(context, "KEY_DARK_BACKGROUND_ENABLE", false);
        if (darkBackgroundEnable) {
            drawable = context.getResources().getDrawable(R.drawable.bg_widget_dark);
            bitmap = BackgroundDrawable.toBitmap(drawable);
        }
        return bitmap;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Wraps the context first so strings resolved during the update follow the app's locale
        // setting.
        context = LocaleHelper.wrap(context);
        if (forecastManager == null) {
            forecastManager = new WeatherManager();
            forecastManager.init(context, "com.example.weather.realtime.forecast");
        }
        // Nothing is drawn when the repository is missing or there are no active addresses; the
        // manager is still released below.
        if (forecastManager.getRepository() != null) {
            List<Address> addresses = forecastManager.getRepository().getActiveAddresses();
            if (!WeatherFormatter.isEmpty(addresses)) {
                addressCount = addresses.size();
                // Format settings are read before any widget is drawn, so every updateWidget call
                // in this pass sees the current units and clock style.
                updateFormatSettings(context);
                if (widgetNavigator == null) {
                    widgetNavigator = new AddressLoader(forecastManager.getRepository());
                }
                for (int appWidgetId : appWidgetIds) {
                    ErrorLogger.info("appWidgetId: " + appWidgetId);
                    try {
                        updateWidget(context, appWidgetManager, appWidgetId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Releasing and clearing the manager makes the next callback create and init a new one.
        if (forecastManager != null) {
            forecastManager.release(context);
            forecastManager = null;
        }
    }

    /**
     * Wires every button on a full widget layout. The address must not be null, because its id
     * goes into the tap intent for the container.
     */
    public void bindClickIntents(Context context, RemoteViews views, int appWidgetId, Address address) {
        PendingIntent pendingNextIntent = createActionIntent(context, appWidgetId, "WIDGET_NEXT");
        PendingIntent pendingPreviousIntent = createActionIntent(context, appWidgetId, "WIDGET_PREVIOUS");
        PendingIntent pendingRefreshIntent = createActionIntent(context, appWidgetId, "WIDGET_REFRESH");
        // Fixed id 11 and action "fake" match none of the branches in onReceive, so tapping the
        // progress spinner starts no widget action.
        PendingIntent pendingFakeIntent = createActionIntent(context, 11, "fake");
        views.setOnClickPendingIntent(R.id.widget_btn_next, pendingNextIntent);
        views.setOnClickPendingIntent(R.id.widget_btn_previous, pendingPreviousIntent);
        views.setOnClickPendingIntent(R.id.widget_btn_refresh, pendingRefreshIntent);
        views.setOnClickPendingIntent(R.id.widget_btn_refresh_progress, pendingFakeIntent);
        // The list templates are filled in by each row's fill-in intent, which is why
        // createActionIntent builds them mutable.
        PendingIntent hourlyNextIntent = createActionIntent(context, appWidgetId, "WIDGET_HOURLY_NEXT");
        views.setPendingIntentTemplate(R.id.list_hourly, hourlyNextIntent);

        PendingIntent dailyNextIntent = createActionIntent(context, appWidgetId, "WIDGET_DAILY_NEXT");
        views.setPendingIntentTemplate(R.id.list_daily, dailyNextIntent);

        bindCalendarAlarmIntents(context, views, appWidgetId);

        Intent swipeIntent = new Intent(context, MainActivity.class);
        // Using the widget id as the intent action keeps each widget's activity PendingIntent
        // distinct, even though all of them share one request code.
        swipeIntent.setAction(String.valueOf(appWidgetId));
        swipeIntent.putExtra("ADDRESS_ID", address.getId());
        swipeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent swipePendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, swipeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_container, swipePendingIntent);

        Intent settingsIntent = new Intent(context, MainActivity.class);
        settingsIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_btn_settings, settingsPendingIntent);

        // The settings button is wired in either case; the preference only decides whether it is
        // shown.
        boolean settingsBtnEnable = WidgetPrefs.isSettingsButtonEnabled(context);
        if (settingsBtnEnable) {
            views.setViewVisibility(R.id.widget_btn_settings, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_btn_settings, View.GONE);
        }
    }

    /**
     * Shared by the full and placeholder layouts so the date and time texts are tappable even
     * before weather data has loaded.
     */
    private void bindCalendarAlarmIntents(Context context, RemoteViews views, int appWidgetId) {
        PendingIntent calendarIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_CALENDAR");
        PendingIntent alarmIntent = createActionIntent(context, appWidgetId, "WIDGET_OPEN_ALARM");
        views.setOnClickPendingIntent(R.id.widget_txt_date, calendarIntent);
        views.setOnClickPendingIntent(R.id.widget_txt_time, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only broadcasts that carry the action extra written by createActionIntent go further;
        // system widget broadcasts are handled by super alone. A missing widget id stays -1.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String actionString = "";
            int appWidgetId = -1;
            if (bundle.containsKey("com.zentevel.weather.forecast.pro.v2WIDGET_ACTION")) {
                actionString = String.valueOf(bundle.getString("com.zentevel.weather.forecast.pro.v2WIDGET_ACTION", ""));
            }
            if (bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (!actionString.isEmpty()) {
                ErrorLogger.debug("[" + appWidgetId + "]: " + actionString);
                if (forecastManager == null) {
                    forecastManager = new WeatherManager();
                    forecastManager.init(context, "com.example.weather.realtime.forecast");
                }
                if (widgetNavigator == null) {
                    widgetNavigator = new AddressLoader(forecastManager.getRepository());
                }

                // The checks are separate ifs rather than else-if, but each compares against a
                // different literal, so at most one branch runs per broadcast.
                if (actionString.equals("WIDGET_NEXT")) {
                    widgetNavigator.showNext(context, appWidgetId, getProviderClass());
                }

                if (actionString.equals("WIDGET_PREVIOUS")) {
                    widgetNavigator.showPrevious(context, appWidgetId, getProviderClass());
                }

                if (actionString.equals("WIDGET_REFRESH")) {
                    // Removing the id from loadedAddressIds means the address is treated as not
                    // yet loaded. Widget-to-address lookup, refresh marking and the spinner swap
                    // happen only when the address still exists.
                    long addressId = AddressStore.getAddressId(context, appWidgetId);
                    AddressStore.loadedAddressIds.remove(addressId);
                    Address address = forecastManager.getRepository().getAddressById(addressId);
                    ErrorLogger.debug("address_id: " + addressId);
                    if (address != null) {
                        AddressStore.markRefreshing(appWidgetId, String.valueOf(addressId));
                        startRefreshService(context, address);
                        updateRefreshButton(context, appWidgetId);
                    }
                }

                if (actionString.equals("WIDGET_HOURLY_NEXT")) {
                    // Records the widget id in the shared set before the redraw, so rendering can
                    // see that this widget's hourly list should advance.
                    AddressStore.hourlyNextWidgetIds.add(String.valueOf(appWidgetId));
                    WeatherFormatter.updateWidget(context, appWidgetId);
                }

                if (actionString.equals("WIDGET_DAILY_NEXT")) {
                    AddressStore.dailyNextWidgetIds.add(String.valueOf(appWidgetId));
                    WeatherFormatter.updateWidget(context, appWidgetId);
                }

                // With the shortcut preference off, the date tap falls back to opening the app on
                // this widget's address.
                if (actionString.equals("WIDGET_OPEN_CALENDAR")) {
                    boolean shortcutCalendarEnable = WidgetPrefs.isCalendarShortcutEnabled(context);
                    if (shortcutCalendarEnable) {
                        WeatherFormatter.openCalendar(context);
                    } else {
                        openMainActivity(context, appWidgetId);
                    }
                }

                if (actionString.equals("WIDGET_OPEN_ALARM")) {
                    boolean shortcutAlarmEnable = WidgetPrefs.isAlarmShortcutEnabled(context);
                    if (shortcutAlarmEnable) {
                        WeatherFormatter.openAlarm(context);
                    } else {
                        openMainActivity(context, appWidgetId);
                    }
                }

                // Released at the end of every handled action, matching onUpdate.
                if (forecastManager != null) {
                    forecastManager.release(context);
                    forecastManager = null;
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from a broadcast receiver
     * context; any failure is only printed.
     */
    private void openMainActivity(Context context, int appWidgetId) {
        try {
            long addressId = AddressStore.getAddressId(context, appWidgetId);
            Intent swipeIntent = new Intent(context, MainActivity.class);
            swipeIntent.setAction(String.valueOf(appWidgetId));
            swipeIntent.putExtra("ADDRESS_ID", addressId);
            swipeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(swipeIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Placeholder shown while data loads: the loading message, date, clock and background, with
     * taps on the date, time and container only.
     */
    public RemoteViews createSmallLayout(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_system_small);
        views.setTextViewText(R.id.widget_txt_message, context.getString(R.string.str_message_running_load_service));
        views.setTextViewText(R.id.widget_txt_date, formatDateHeader(context, TimeZone.getDefault().getID()));
        views.setImageViewBitmap(R.id.widget_background_image, createBackgroundBitmap(context, ""));
        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.widget_txt_time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.widget_txt_time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        }

        bindCalendarAlarmIntents(context, views, appWidgetId);

        Intent swipeIntent = new Intent(context, MainActivity.class);
        swipeIntent.setAction(String.valueOf(appWidgetId));
        swipeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        swipeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent swipePendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, swipeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_container, swipePendingIntent);
        return views;
    }

    /**
     * Fuller placeholder that also wires all the buttons for WidgetPrefs' current address.
     */
    public RemoteViews createLargeLayout(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_system_large);
        views.setTextViewText(R.id.widget_txt_message, context.getString(R.string.str_message_running_load_service));
        views.setTextViewText(R.id.widget_txt_date, formatDateHeader(context, TimeZone.getDefault().getID()));
        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.widget_txt_time, AppUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.widget_txt_time, AppUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        }

        bindCalendarAlarmIntents(context, views, appWidgetId);
        bindClickIntents(context, views, appWidgetId, WidgetPrefs.getCurrentAddress(context));

        // Set after bindClickIntents, so this container intent, which carries the widget id
        // instead of the address id, replaces the one bound there, because RemoteViews applies
        // actions in order.
        Intent swipeIntent = new Intent(context, MainActivity.class);
        swipeIntent.setAction(String.valueOf(appWidgetId));
        swipeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        swipeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent swipePendingIntent = PendingIntent.getActivity(context, PendingIntent.FLAG_UPDATE_CURRENT, swipeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_container, swipePendingIntent);
        return views;
    }

    /**
     * Attaches the daily and hourly list services to their ListViews, showing the small
     * placeholder layout while a list is empty.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void bindListAdapters(Context context, RemoteViews views, int appWidgetId) {
        //Service intent for load Daily Data to ListView
        Intent dailyIntent = new Intent(context, WidgetDailyService.class);
        dailyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI in its data makes each widget's service intent distinct, so
        // the system does not share one list factory across widgets; extras alone do not make
        // intents differ.
        Uri dailyUri = Uri.parse(dailyIntent.toUri(Intent.URI_INTENT_SCHEME));
        dailyIntent.setData(dailyUri);
        views.setRemoteAdapter(R.id.list_daily, dailyIntent);
        views.setEmptyView(R.id.list_daily, R.layout.item_widget_system_small);

        //Service intent for load Hourly Data to ListView
        Intent hourlyIntent = new Intent(context, WidgetHourlyService.class);
        hourlyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Uri hourlyUri = Uri.parse(hourlyIntent.toUri(Intent.URI_INTENT_SCHEME));
        hourlyIntent.setData(hourlyUri);
        views.setRemoteAdapter(R.id.list_hourly, hourlyIntent);
        views.setEmptyView(R.id.list_hourly, R.layout.item_widget_system_small);
    }

    /**
     * Alpha is a 0 to 1 fraction scaled to 0 to 255; e.g. 0.5 gives Math.round(127.5) = 128. The
     * BackgroundDrawable is then drawn through a canvas onto the same bitmap before that bitmap is
     * set. Only a missing resource is caught.
     */
    public void applyBackgroundAlpha(Context context, RemoteViews views, int appWidgetId, float alpha) {
        try {
            int bg = ContextCompat.getColor(context, R.color.colorPrimary);
            Drawable backgroundDrawable = createGradient(context, bg, bg);
            backgroundDrawable.setAlpha(Math.round(alpha * 255));
            Bitmap backgroundBitmap = BackgroundDrawable.toBitmap(backgroundDrawable);
            Canvas canvas = new Canvas(backgroundBitmap);
            BackgroundDrawable mRsBlur = new BackgroundDrawable(backgroundBitmap);
            mRsBlur.setRadius(50);
            mRsBlur.draw(canvas);
            views.setImageViewBitmap(R.id.widget_background, backgroundBitmap);
        } catch (Resources.NotFoundException ex) {
            ErrorLogger.error(ex);
        }
    }

    /**
     * Both colours are supplied by the callers; passing the same colour twice gives a solid fill.
     */
    private GradientDrawable createGradient(Context context, int fromColor, int toColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{fromColor, toColor});
    }

    /**
     * Copies the global WeatherSettings singleton into this provider's fields; onUpdate calls it
     * before drawing.
     */
    public void updateFormatSettings(Context context) {
        WeatherSettings settings = WeatherSettings.getInstance();
        if (settings.isFormatTime12h()) {
            timeFormat = "12h";
        } else {
            timeFormat = "24h";
        }
        if (settings.isFahrenheitTemperature()) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
    }

    /**
     * The action becomes the name plus the widget id, e.g. "WIDGET_NEXT" for widget 42 gives
     * "WIDGET_NEXT42". Every request code is 0, so this unique action keeps each widget and button
     * pair from sharing one PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras. The
     * intent targets getClass(), so each broadcast returns to the same provider subclass.
     */
    public PendingIntent createActionIntent(Context context, int appWidgetId, String action) {
        Intent actionIntent = new Intent(context, getClass());
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        actionIntent.putExtra("com.zentevel.weather.forecast.pro.v2WIDGET_ACTION", action);
        actionIntent.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Asks WidgetService to refresh one address, identified by the ADDRESS_ID extra; failures are
     * logged, not thrown.
     */
    public void startRefreshService(Context context, Address address) {
        try {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra("WIDGET_REFRESH", "WIDGET_REFRESH");
            intent.putExtra("ADDRESS_ID", address.getId());
            WidgetService.startWork(context, intent);
        } catch (Exception ex) {
            ErrorLogger.error(ex);
        }
    }

    /**
     * Swaps the refresh button and its progress indicator according to AddressStore's refreshing
     * state. The partial update merges only these visibility changes into the widget currently
     * shown, so the rest of the layout stays as drawn.
     */
    public void updateRefreshButton(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        if (AddressStore.isRefreshing(appWidgetId)) {
            views.setViewVisibility(R.id.widget_btn_refresh, View.GONE);
            views.setViewVisibility(R.id.widget_btn_refresh_progress, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_btn_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.widget_btn_refresh_progress, View.GONE);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }
}
