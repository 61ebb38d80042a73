/*
 * Writes every message to the Android log under one fixed tag. The error methods always write at
 * error level. The debug and info methods write only while the shared debugEnabled flag is on. The
 * other methods are aliases that pass their argument to one of these.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log. Errors are always written; debug and info lines only while debugEnabled is on.
 */
public class ErrorLogger {
    private static final String TAG = "Weather";

    /**
     * Public, static and mutable, so any code can switch debug and info output on or off for the
     * whole process.
     */
    public static boolean debugEnabled = false;

    public static void logException(Throwable throwable) {
        // String.valueOf turns a null throwable into "null" instead of failing, and the stack
        // trace is logged after the message.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logErrorMessage(String message) {
        logError(message);
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    /**
     * A String goes to debug level, so unlike log(Throwable) it is silent while debugEnabled is
     * off.
     */
    public static void log(String message) {
        debug(message);
    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void logMessage(String message) {
        debug(message);
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void logInfo(String message) {
        info(message);
    }
}
