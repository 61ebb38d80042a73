package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentevel.app.R;
import com.zentevel.app.models.MoonCalendarItem;
import com.zentevel.weathersdk.models.Address;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The moon viewer of one place: the weekday header, the current month as whole weeks of
 * MoonCalendarItem in the place's time zone, and the moon phase of the selected day. The phase is
 * WeekdayCalculator's index of the date, 0 new moon, 2 first quarter, 4 full moon, 6 last quarter.
 */
public class MoonViewerPresenter extends BasePresenter<WeatherDetailLoadingView> {

    private String timeZoneId = TimeZone.getDefault().getID();
    private long currentTime = System.currentTimeMillis();
    private List<MoonCalendarItem> calendar = new ArrayList<>();
    /** The grid position of today, selected when the screen opens. */
    private int todayPosition;

    public MoonViewerPresenter(Context context) {
        super(context);
        buildCalendar();
    }

    /** Takes the time zone of the place under "ADDRESS_ID", when its weather names one. */
    public void restoreState(Bundle state) {
        if (state != null && state.containsKey("ADDRESS_ID")) {
            Address address = WeatherManager.getInstance().getRepository().getAddressById(state.getLong("ADDRESS_ID"));
            if (address != null && address.getWeatherEntity() != null
                    && !TextUtils.isEmpty(address.getWeatherEntity().getTimezone())) {
                timeZoneId = address.getWeatherEntity().getTimezone();
                buildCalendar();
            }
        }
    }

    /** Shows today's moon; the calendar marks today through getMoonPhases. */
    @Override
    public void attachView(WeatherDetailLoadingView view) {
        super.attachView(view);
        showDay(todayPosition);
    }

    /** Days outside the current month are not selectable. */
    public void onDaySelected(int position) {
        if (getView() == null || position < 0 || position >= calendar.size() || !isInMonth(position)) {
            return;
        }
        showDay(position);
        getView().setContentVisibility(position);
    }

    private void showDay(int position) {
        if (getView() == null || position >= calendar.size()) {
            return;
        }
        MoonCalendarItem item = calendar.get(position);
        getView().setLoadingVisibility(item.getResIcon());
        getView().showAddressName(DateFormatUtils.formatInTimeZoneId(item.getDate().getTime(), timeZoneId, "EEEE, MMMM d, yyyy"));
        getView().showSummary(item.getMoonPhaseName());
    }

    private boolean isInMonth(int position) {
        Calendar month = newCalendar();
        month.setTimeInMillis(currentTime);
        Calendar day = newCalendar();
        day.setTime(calendar.get(position).getDate());
        return day.get(Calendar.MONTH) == month.get(Calendar.MONTH) && day.get(Calendar.YEAR) == month.get(Calendar.YEAR);
    }

    private Calendar newCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
    }

    /** From the first day of the week holding the 1st to the last day of the week holding the month's end. */
    private void buildCalendar() {
        String[] phaseNames = ResourceUtils.getStringArray(context, R.array.moon_phases);
        Calendar day = newCalendar();
        day.setTimeInMillis(currentTime);
        int today = day.get(Calendar.DAY_OF_MONTH);
        int month = day.get(Calendar.MONTH);
        // Noon keeps each cell on its own date in the place's zone.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int leading = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int cells = (leading + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(Calendar.DAY_OF_MONTH, -leading);

        calendar = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            int phase = WeekdayCalculator.computeWeekday(day);
            calendar.add(new MoonCalendarItem(day.getTime(), WeatherFormatter.getMoonPhaseIcon(phase / 8d),
                    new int[]{phase}, phaseNames[phase]));
            if (day.get(Calendar.MONTH) == month && day.get(Calendar.DAY_OF_MONTH) == today) {
                todayPosition = i;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The short weekday names, in the calendar's column order. */
    public List<String> getDailyData() {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = newCalendar().getFirstDayOfWeek();
        List<String> header = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            header.add(names[(first - 1 + i) % 7 + 1]);
        }
        return header;
    }

    public List<MoonCalendarItem> getCalendar() {
        return calendar;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /** The time whose month the calendar shows. */
    public long getMoonDays() {
        return currentTime;
    }

    /** The grid position selected when the screen opens: today. */
    public int getMoonPhases() {
        return todayPosition;
    }
}
