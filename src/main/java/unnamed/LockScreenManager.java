package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zentevel.app.receivers.ClockReceiver;
import com.zentevel.app.receivers.LockScreenReceiver;

/**
 * Keeps the lock screen's two receivers: LockScreenReceiver for screen-off and ClockReceiver for
 * the time tick. They are registered on the application context, so they live while the process
 * does, until RegisterLockScreenService stops and unregisters them.
 */
public class LockScreenManager {

    private static LockScreenManager instance;

    private Context registeredOn;
    private LockScreenReceiver lockScreenReceiver;
    private ClockReceiver clockReceiver;

    public static synchronized LockScreenManager getInstance() {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    /** Whether the receivers are registered on this context's application. */
    public synchronized boolean isRegistered(Context context) {
        return lockScreenReceiver != null && registeredOn == context.getApplicationContext();
    }

    /** Registers both receivers once; a second call while they are registered does nothing. */
    public synchronized void register(Context context) {
        if (isRegistered(context)) {
            return;
        }
        Context app = context.getApplicationContext();
        registeredOn = app;
        lockScreenReceiver = new LockScreenReceiver();
        app.registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        clockReceiver = new ClockReceiver();
        app.registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public synchronized void unregister(Context context) {
        if (!isRegistered(context)) {
            return;
        }
        registeredOn.unregisterReceiver(lockScreenReceiver);
        registeredOn.unregisterReceiver(clockReceiver);
        registeredOn = null;
        lockScreenReceiver = null;
        clockReceiver = null;
    }

    public boolean isLockScreenReady(Context context) {
        return isRegistered(context);
    }

    public void prepareLockScreen(Context context) {
        register(context);
    }

    public boolean hasOverlayPermission(Context context) {
        return PermissionChecker.hasOverlayPermission(context);
    }

    /** Opens the system page where the user lets this app draw over other apps. */
    public void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.logException(e);
        }
    }
}
