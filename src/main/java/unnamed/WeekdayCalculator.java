/*
 * Turns the year, month and day of a Calendar into a small integer using fixed tables and integer
 * arithmetic, with a Gregorian leap-year rule as its only helper.
 */
package unnamed;

import java.util.Calendar;

public class WeekdayCalculator {

    public static final int[] CUTOVER_DATE = {1582, 10, 5, 14};
    public static final int[] DAYS_BEFORE_MONTH = { 0, 31, 59, 90, 120, 151, 181,
            212, 243, 273, 304, 334 };

    /**
     * Computes an index from 0 to 7 from the day of the year and the
     * epact (derived from the golden number and the century).
     */
    public static int computeWeekday (Calendar calendar) {

        // The index is the 1-based month and the value is the days before that month minus one, so
        // adding it gives a zero-based day of the year. For example, day 5 of month 1 gives 4, and
        // day 1 of month 2 gives 31.
        int[] doomsdayAnchor = {-1, -1, 30, 58, 89, 119, 150, 180, 211,
                241, 272, 303, 333};

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        double day = calendar.get(Calendar.DAY_OF_MONTH)
                + (calendar.get(Calendar.HOUR)/24)
                + (calendar.get(Calendar.MINUTE)/1440)
                + (calendar.get(Calendar.SECOND)/86400);

        if ((month < 0) || (month > 12)) {
            month = 0;
        }
        day += doomsdayAnchor[month];

        if ((month > 2) && (isLeapYear(year))) {
            day++;
        }

        int century = (year / 100) + 1;
        int goldenNumber = (year % 19) + 1;

        // For example, year 2024 gives century 21 and golden number 11, so (121 + 20 + 6 - 5 - 3)
        // % 30 = 19.
        int anchorDay = ((11 * goldenNumber) + 20
                + (((8*century)+5)/25) - 5
                - ((3*century)/4 - 12) ) % 30;

        if (anchorDay <= 0) {
            anchorDay += 30;
        }

        if ((anchorDay == 25) && (goldenNumber > 11)
                || (anchorDay == 24)) {
            anchorDay++;
        }

        // Continuing that example with day 5 of month 1: ((4 + 19) * 6 + 11) % 177 / 22 = 149 / 22
        // = 6. The quotient can reach 8, which & 7 turns into 0.
        return ((((int) day + anchorDay) * 6 + 11) % 177 / 22) & 7;
    }

    private static boolean isLeapYear(int year) {
        return (year % 4) == 0 && ((year % 400) == 0 || (year % 100) != 0);
    }
}
