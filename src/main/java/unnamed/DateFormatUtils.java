/*
 * Formats timestamps as strings with Joda-Time, taking the zone either as a fixed offset in
 * milliseconds or as a time-zone id. The two date methods take their pattern from a stored
 * preference. When that preference is empty or "SYSTEM_DATE_FORMAT", they fall back to the
 * device's system date format. All methods except formatDateWithWeekday and formatInTimeZoneId
 * catch any exception, log it through ErrorLogger and return an empty string.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class DateFormatUtils {

    /**
     * offset is milliseconds ahead of UTC. For example, 19800000 (5.5 h) with pattern "HH:mm"
     * prints instant 0 as "05:30".
     */
    public static String formatWithOffset(long timeMills, int offset, String format) {

        try {
            return DateTimeFormat.forPattern(format).print(new DateTime(timeMills, DateTimeZone.forOffsetMillis(offset)));

        }catch (Exception ex) {
            ErrorLogger.logException(ex);
            return "";
        }
    }

    public static String formatDateLocalized(Context context, long time, int offset) {

        try {
            DateTime dtTime = new DateTime(time, DateTimeZone.forOffsetMillis(offset));
            String pattern = AddressRepository.getInstance().getPreferences().getDateFormatOr("");
            if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                // get system date format setting
                String strDateFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
                SimpleDateFormat sdf;

                if (TextUtils.isEmpty(strDateFormat)) {
                    // With no system format set, this uses the medium date format for the app
                    // context's locale. The cast requires a SimpleDateFormat; anything else
                    // throws, which is caught below and turned into an empty string.
                    sdf = (SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context.getApplicationContext());
                } else {
                    sdf = new SimpleDateFormat(strDateFormat, LocaleHelper.getLocale(context.getResources()));
                }
                // The SimpleDateFormat only supplies the pattern; Joda does the formatting below,
                // in the app's locale.
                pattern = sdf.toLocalizedPattern();
            }

            return DateTimeFormat.forPattern(pattern)
                    .withLocale(LocaleHelper.getLocale(context.getResources())).print(dtTime);

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return "";
        }
    }


    public static String formatCurrentTime(int offset, String format) {

        try {
            DateTime dtTime = new DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetMillis(offset));
            return DateTimeFormat.forPattern(format).print(dtTime);

        } catch (Exception ex){
            ErrorLogger.logException(ex);
            return "";
        }

    }

    public static String formatDateWithPreference(Context context, long time, String timeZoneId) {

        try {
            // TimeZone.getTimeZone turns an unknown id into GMT instead of failing.
            DateTime dtTime = new DateTime(time, DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZoneId)));
            String pattern = PrefsHelper.getString(context, "KEY_DATE_FORMAT", "");
            if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                // get system date format setting
                String strDateFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
                java.text.DateFormat sdf;

                if (TextUtils.isEmpty(strDateFormat)) {
                    sdf = android.text.format.DateFormat.getMediumDateFormat(context.getApplicationContext());
                } else {
                    sdf = new SimpleDateFormat(strDateFormat);
                }
                // A java.text formatter uses the device zone by default, so it is given the
                // requested zone before formatting.
                sdf.setTimeZone(dtTime.getZone().toTimeZone());
                // Surrounding spaces are trimmed only on this system-format path.
                return sdf.format(dtTime.getMillis()).trim();

            } else {
                return DateTimeFormat.forPattern(pattern).print(dtTime);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return "";
        }
    }

    public static String formatDateWithWeekday(Context context, int utcOffset) {

        StringBuilder strBuilder = new StringBuilder();
        String weekday =  formatWithOffset(System.currentTimeMillis(), utcOffset, "EEE");
        String strDate = DateFormatUtils.formatDateLocalized(context, System.currentTimeMillis(), utcOffset);
        // Adds the short weekday only when the localized date does not already start with it. A
        // date string not starting with "Mon" gets "Mon, " prepended; one that already starts with
        // "Mon" is left as is.
        if (!strDate.startsWith(weekday)) {
            strBuilder.append(weekday).append(", ");
        }
        strBuilder.append(strDate);

        return strBuilder.toString().trim();
    }

    public static String formatInTimeZoneId(long timeMills, String timezoneId, String format) {
        // A null or empty id means the device default zone. An unrecognized id makes
        // DateTimeZone.forID throw, and nothing here catches it.
        if (timezoneId == null || timezoneId.isEmpty()) {
            timezoneId = TimeZone.getDefault().getID();
        }
        DateTime dtTime = new DateTime(timeMills);

        return dtTime.withZone(DateTimeZone.forID(timezoneId)).toString(DateTimeFormat.forPattern(format));
    }

}
