package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The draw-over-other-apps permission the lock screen needs.
 */
public class PermissionChecker {

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
