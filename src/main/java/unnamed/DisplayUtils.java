package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/** 
	 * Get screen width of device
	 */
	public static int getScreenWidth(Context context) {
		// Returns the default display's width in pixels. A null context throws.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dimen = new DisplayMetrics();
	    DisplayMetrics displayMetrics = dimen;
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    return displayMetrics.widthPixels;
	}
	
	public static boolean isScreenOn(Context context) {

		boolean blnScreenOn = false;

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive exists from API 21; older releases only have isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                blnScreenOn = powerManager.isInteractive();
            } else {
                blnScreenOn = powerManager.isScreenOn();
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

		// Also false when the power service lookup or query failed.
		return blnScreenOn;
	}
	
}
