/*
 * Fills a widget's list with rows built from one page of the hourly forecast, at most PAGE_SIZE
 * rows at a time. onDataSetChanged reloads all hours of the widget's place, saves that place's
 * time-zone offset and moves start to the next page or keeps it. getCount and getViewAt then read
 * that page. start is an index into hours, and stays in range because nextStart sends it back to 0
 * whenever it would reach the end.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataHour;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly rows of a widget's list: time in the place's zone, icon and temperature of each hour
 * of the place the widget shows. A tap on a row asks for the next page of hours.
 */
public class HourlyViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    static final int PAGE_SIZE = 24;

    private final Context context;
    private final int appWidgetId;
    private final List<DataHour> hours = new ArrayList<>();
    /**
     * Index in hours of the first row shown; it is kept across reloads so a reload without a page
     * request stays on the same page.
     */
    private int start;
    private int offset;

    public HourlyViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        hours.clear();
        WeatherEntity entity = weatherOf(context, appWidgetId);
        if (entity != null && entity.getHourly() != null && entity.getHourly().getData() != null) {
            hours.addAll(entity.getHourly().getData());
            // Without weather data the previous offset stays, but hours is then empty, so it is
            // never read.
            offset = WeatherFormatter.getTimeZoneOffset(entity.getTimezone());
        }
        // Removing this widget's id from the shared set both reads and clears its page request, so
        // each request moves one page at most once.
        start = nextStart(start, hours.size(), PAGE_SIZE, AddressStore.hourlyNextWidgetIds.remove(String.valueOf(appWidgetId)));
    }

    @Override
    public int getCount() {
        // Worked example: with 30 hours and start 24, this gives min(24, 6) = 6 rows; with no
        // hours, start is 0 and it gives 0.
        return Math.max(0, Math.min(PAGE_SIZE, hours.size() - start));
    }

    @Override
    public RemoteViews getViewAt(int position) {
        DataHour hour = hours.get(start + position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item_hourly);
        String pattern = WeatherSettings.getInstance().isFormatTime12h() ? "h a" : "HH:mm";
        // Hour times are in seconds, so they are scaled to milliseconds and shown in the place's
        // zone, not the device's.
        row.setTextViewText(R.id.widget_item_time, DateFormatUtils.formatWithOffset(hour.getTime() * 1000L, offset, pattern));
        row.setImageViewResource(R.id.widget_item_icon, WeatherFormatter.getIndex(hour.getIcon(), hour.getSummary()));
        row.setTextViewText(R.id.widget_item_temperature, WeatherFormatter.formatTemperature(hour.getTemperature()) + "\u00B0");
        // An empty fill-in intent makes the row clickable through the list's pending-intent
        // template.
        row.setOnClickFillInIntent(R.id.widget_item_row, new Intent());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the system show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute indexes into hours, so a row keeps its id whichever page shows it.
        return start + position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
        hours.clear();
    }

    /** The weather of the place the widget shows, as the widget itself resolves it. */
    static WeatherEntity weatherOf(Context context, int appWidgetId) {
        WeatherRepository repository = WeatherManager.getInstance().getRepository();
        // Before a repository exists the widget shows no hours rather than failing.
        if (repository == null) {
            return null;
        }
        Address address = new AddressLoader(repository).resolveAddress(context, AddressStore.loadAddress(context, appWidgetId), appWidgetId);
        return address == null ? null : address.getWeatherEntity();
    }

    /** One page on when asked, back to the first page past the end. */
    static int nextStart(int start, int size, int pageSize, boolean next) {
        // Worked example: 48 hours, start 24, next true: 24 + 24 = 48 reaches the size, so the
        // result is 0. With next false the check also resets a start that a shorter reload left
        // past the end.
        int result = next ? start + pageSize : start;
        return result >= size ? 0 : result;
    }
}
