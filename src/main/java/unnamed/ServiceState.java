package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zentevel.app.R;

/**
 * The feedback prompt offered when the user leaves the app. Closing it marks the exit as
 * finished, which MainPresenter's wait task polls before closing the screen.
 */
public class ServiceState {
    private static final String KEY_FEEDBACK_SHOWN = "KEY_FEEDBACK_PROMPT_COUNT";
    private static volatile boolean finished;

    public static boolean isFinished() {
        return finished;
    }

    public static void setFinished(boolean value) {
        finished = value;
    }

    /**
     * Shows the prompt if it has been shown fewer than maxTimes before and returns true; the app
     * then stays open until the prompt closes. Returns false when the prompt is not shown.
     */
    public static boolean showFeedbackDialog(final Context context, int maxTimes, final String email, String title) {
        int shown = PrefsHelper.getValue(context, KEY_FEEDBACK_SHOWN, 0);
        if (shown >= maxTimes) {
            return false;
        }
        PrefsHelper.putValue(context, KEY_FEEDBACK_SHOWN, shown + 1);
        setFinished(false);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(R.string.feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ErrorLogger.logException(e);
                        }
                    }
                })
                .setNegativeButton(R.string.feedback_exit, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setFinished(true);
                    }
                })
                .show();
        return true;
    }
}
