/*
 * Checks the moon viewer screen reached from a place's detail menu, and the phase lookup it relies
 * on. The first test opens the screen for a place, reads the month grid's visible cells to find
 * the shown days and the marked day, then taps a day with a different phase and checks the
 * summary, the date and the mark all follow. phaseName reads each expected phase name from the
 * same string array the screen uses, indexed by WeekdayCalculator.computeWeekday. The second test
 * checks that index directly for a table of calendar dates.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer;

import static com.zentevel.app.ui.weatherinfo.DetailScreen.click;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.idle;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.rows;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.models.MoonCalendarItem;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.weatherinfo.DetailScreen;
import com.zentevel.app.ui.weatherinfo.moonviewer.adapter.MoonCalendarAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.WeekdayCalculator;

/**
 * The moon viewer, opened from a place's detail menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonViewerFragmentTest {

    /**
     * Both today's date and the phase lookup use the added place's zone, so the day fields the
     * test compares match the ones the screen shows for that place.
     */
    private static final TimeZone HANOI = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");

    /**
     * Expected phase name for a grid item: the item's date is read as a calendar day in that zone,
     * and computeWeekday's result indexes R.array.moon_phases.
     */
    private static String phaseName(MainActivity activity, MoonCalendarItem day) {
        Calendar calendar = Calendar.getInstance(HANOI);
        calendar.setTime(day.getDate());
        return activity.getResources().getStringArray(R.array.moon_phases)[WeekdayCalculator.computeWeekday(calendar)];
    }

    @Test
    public void showsTheMonthAndThePhaseOfTheSelectedDay() throws Exception {
        MainActivity activity = DetailScreen.openDetail(DetailScreen.add("Hanoi, Vietnam", 21.03, 105.85));
        shadowOf(activity).clickMenuItem(R.id.moonviewer);
        idle();
        assertTrue(top(activity) instanceof MoonViewerFragment);
        View screen = top(activity).getView();

        // The daily list on the same screen is expected to hold exactly 7 rows.
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.rv_daily)).getAdapter().getItemCount());
        RecyclerView grid = screen.findViewById(R.id.rv_moon_calendar);
        List<MoonCalendarItem> items = ((MoonCalendarAdapter) grid.getAdapter()).getItems();
        List<View> cells = rows(grid);
        Calendar today = Calendar.getInstance(HANOI);
        List<String> shownDays = new ArrayList<>();
        int selected = -1;
        // Hidden cells are skipped, so shownDays holds only the month's days; the cell whose
        // iv_clicked mark is visible is the selected one, and its index also indexes items.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getVisibility() == View.VISIBLE) {
                shownDays.add(text(cells.get(i), R.id.tvDate));
                if (cells.get(i).findViewById(R.id.iv_clicked).getVisibility() == View.VISIBLE) {
                    selected = i;
                }
            }
        }
        // Every day of the current month is shown once, so for a 30-day month 30 visible cells are
        // expected, starting with "1".
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), shownDays.size());
        assertEquals("1", shownDays.get(0));
        // The marked cell is today's day of the month, and the summary names that day's phase.
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(cells.get(selected), R.id.tvDate));
        assertEquals(phaseName(activity, items.get(selected)), text(screen, R.id.tv_moon_summary));

        // A day of the month with another phase.
        int other = -1;
        // Stops at the first visible cell whose phase name differs from the selected day's; other
        // stays -1 only if every shown day has that same name.
        for (int i = 0; i < cells.size() && other < 0; i++) {
            if (cells.get(i).getVisibility() == View.VISIBLE
                    && !phaseName(activity, items.get(i)).equals(phaseName(activity, items.get(selected)))) {
                other = i;
            }
        }
        String date = text(screen, R.id.tv_date);
        click(cells.get(other));
        assertEquals(phaseName(activity, items.get(other)), text(screen, R.id.tv_moon_summary));
        // The header date changes with the selection, so its earlier text must no longer match.
        assertNotEquals(date, text(screen, R.id.tv_date));
        // The grid's rows are read again after the click, and the mark is expected on the tapped
        // position.
        assertEquals(View.VISIBLE, rows(grid).get(other).findViewById(R.id.iv_clicked).getVisibility());
    }

    @Test
    public void thePhaseFollowsTheLunarMonth() {
        // Each row is year, month from 1, day, and the expected index into the phase array.
        int[][] dates = {{2024, 1, 11, 0}, {2024, 1, 18, 2}, {2024, 1, 25, 4}, {2024, 2, 2, 6}, {2025, 6, 11, 4}, {2026, 1, 18, 0}};
        for (int[] date : dates) {
            // The message names the date, such as "2024-1-18", so a failure shows which row broke;
            // the month is lowered by one because GregorianCalendar counts months from 0.
            assertEquals(date[0] + "-" + date[1] + "-" + date[2], date[3],
                    WeekdayCalculator.computeWeekday(new GregorianCalendar(date[0], date[1] - 1, date[2])));
        }
    }
}
