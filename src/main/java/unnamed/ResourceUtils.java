package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups by id.
 */
public class ResourceUtils {

    /** dp to pixels at the screen's density; needs no Context. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /** The string in the language chosen in the app's settings. */
    public static String getLocalizedString(Context context, int stringRes) {
        return LocaleHelper.wrap(context).getString(stringRes);
    }

    public static String[] getStringArray(Context context, int arrayRes) {
        return context.getResources().getStringArray(arrayRes);
    }
}
