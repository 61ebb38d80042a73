/*
 * Reads screen size, status-bar height, dp-to-pixel density and whether the screen is interactive
 * from Android system services and resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/** 
	 * Get screen width of device
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dimen = new DisplayMetrics();
	    DisplayMetrics displayMetrics = dimen;
	    // getMetrics fills the DisplayMetrics object in place for the default display.
	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    return displayMetrics.widthPixels;
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Height of the system status bar in pixels, 0 where the system defines none.
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the dimension by name in the framework's "android" package. getIdentifier
		// returns 0 when the name is absent.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * dp to pixels at the screen's density.
	 */
	public static int dpToPx(int dp) {
		// Uses the system resources, so no context is needed. For example, 16 dp at density 2.625
		// gives 42 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static boolean isScreenOn(Context context) {

		boolean blnScreenOn = false;

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive is available from Lollipop; older versions use isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                blnScreenOn = powerManager.isInteractive();
            } else {
                blnScreenOn = powerManager.isScreenOn();
            }
        } catch (Exception ex) {
            // Any failure, such as a null PowerManager, is logged and reported as screen off.
            ErrorLogger.logException(ex);
        }

		return blnScreenOn;
	}
	
}
