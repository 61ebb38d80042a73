/*
 * Builds the rows of a widget's daily list from the weather stored for the widget's place, one
 * page of up to PAGE_SIZE days at a time. onDataSetChanged reloads the days and the place's zone
 * offset, then moves the page start when the widget's "next" mark is found in
 * AddressStore.dailyNextWidgetIds. getCount, getViewAt and getItemId all read rows relative to
 * that start.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zentevel.app.R;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily rows of a widget's list: weekday and date in the place's zone, icon, high and low of
 * each day of the place the widget shows. A tap on a row asks for the next page of days.
 */
public class DailyViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    static final int PAGE_SIZE = 7;

    private final Context context;
    private final int appWidgetId;
    private final List<DataDay> days = new ArrayList<>();
    private int start;
    private int offset;

    public DailyViewsFactory(Context context, Intent intent) {
        this.context = context;
        // A launch without a widget id leaves INVALID_APPWIDGET_ID here, so no stored place or
        // weather is found for it.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        // The list is refilled from scratch on each call. When there is no weather, it stays empty
        // and the old offset is left unused.
        days.clear();
        WeatherEntity entity = HourlyViewsFactory.weatherOf(context, appWidgetId);
        if (entity != null && entity.getDaily() != null && entity.getDaily().getData() != null) {
            days.addAll(entity.getDaily().getData());
            offset = WeatherFormatter.getTimeZoneOffset(entity.getTimezone());
        }
        // Set.remove returns true only if the mark was present, and it drops the mark too, so one
        // tap moves the page once.
        start = HourlyViewsFactory.nextStart(start, days.size(), PAGE_SIZE, AddressStore.dailyNextWidgetIds.remove(String.valueOf(appWidgetId)));
    }

    @Override
    public int getCount() {
        // With 10 days, start 0 gives 7 rows and start 7 gives 3. A start at or past the end gives
        // 0 rather than a negative count.
        return Math.max(0, Math.min(PAGE_SIZE, days.size() - start));
    }

    @Override
    public RemoteViews getViewAt(int position) {
        DataDay day = days.get(start + position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_item_daily);
        // The time times 1000 as a long, formatted with the place's offset, so the weekday is the
        // place's own.
        row.setTextViewText(R.id.widget_item_day, DateFormatUtils.formatWithOffset(day.getTime() * 1000L, offset, "EEE dd"));
        row.setImageViewResource(R.id.widget_item_icon, WeatherFormatter.getIndex(day.getIcon(), day.getSummary()));
        row.setTextViewText(R.id.widget_item_temp_max, WeatherFormatter.formatTemperature(day.getTemperatureMax()) + "\u00B0");
        row.setTextViewText(R.id.widget_item_temp_min, WeatherFormatter.formatTemperature(day.getTemperatureMin()) + "\u00B0");
        // An empty fill-in adds nothing, so every row fires the list's shared click template.
        row.setOnClickFillInIntent(R.id.widget_item_row, new Intent());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the day's index in the whole list, so it stays the same for a day across
        // pages.
        return start + position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
        days.clear();
    }
}
