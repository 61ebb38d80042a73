/*
 * Opens store pages, a feedback email and a share chooser through implicit intents. The three
 * store openers try a market: URI first. If no activity handles it, they retry the same intent
 * with the web listing URL, and any failure of that second attempt is swallowed. Sharing matches
 * keywords against installed package and activity names. The first match becomes the chooser's
 * main target and the rest are added as extra choices.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.zentevel.app.R;

public class AppStoreHelper {

    public static void openProPlayListing (Context context) {

        Intent iPlayStore = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a context that is not an Activity, such as the application
        // context.
        iPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            String proId = "com.example.weather.forecast.pro.v2.pro.v2";
            iPlayStore.setData(Uri.parse("market://details?id=" + proId));
            context.startActivity(iPlayStore);
        } catch (ActivityNotFoundException anfex) {
            try {
                String proId = "com.example.weather.forecast.pro.v2.pro.v2";
                iPlayStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + proId));
                context.startActivity(iPlayStore);
            } catch (Exception ex) {
                // No browser to open
            }
        }
    }

    public static void openDeveloperPageOrWarn (Context context) {

        if (!AppUtils.isStoreAvailable(context)) {
           AppUtils.showMessage(context, context.getString(R.string.message_app_uninstalled));
        } else {
            openDeveloperPage(context);
        }
    }

    /**
     * Only reached through openDeveloperPageOrWarn, after its store check.
     */
    private static void openDeveloperPage (Context context) {

        Intent iPlayStore = new Intent(Intent.ACTION_VIEW);
        iPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The id is a URL query value, so the space in the developer name is written as '+'.
            String developerId = "Example+Developer";
            iPlayStore.setData(Uri.parse("market://developer?id=" + developerId));
            context.startActivity(iPlayStore);
        } catch (ActivityNotFoundException anfex) {
            try {
                String developerId = "Example+Developer";
                iPlayStore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId));
                context.startActivity(iPlayStore);
            } catch (Exception ex) {
                // No browser to open
            }
        }
    }

    public static void openPlayListing (Context context) {
        Intent iPlayStore = new Intent(Intent.ACTION_VIEW);
        iPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            String packageName = "com.example.weather.forecast.pro.v2";
            iPlayStore.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(iPlayStore);
        } catch (ActivityNotFoundException anfex) {
            try {
                String packageName = "com.example.weather.forecast.pro.v2";
                iPlayStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(iPlayStore);
            } catch (Exception ex) {
                // No browser to open
            }
        }
    }

    /**
     * Sending email to developer
     */
    public static void sendFeedbackEmail(Context context) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.feedback) + " " + context.getString(R.string.clock_app_name));
        // Unlike the store openers, no NEW_TASK flag is set and nothing is caught, so this expects
        // an Activity context.
        context.startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
    }

    public static void shareApp(Context context) {
        List<Intent> intents = new ArrayList<>();
        String[] medias = new String[]{"facebook", "twitter", "plus", "line",
                "zalo", "gmail"};
        for (String media : medias) {
            Intent intent = createShareIntent(context, media);
            if (intent != null) {
                intents.add(intent);
            }
        }
        // If no keyword matched an installed app, nothing is started.
        if (!intents.isEmpty()) {
            // The first intent is removed from the list so it is not offered twice. The remaining
            // intents go in EXTRA_INITIAL_INTENTS and are listed alongside the chooser's own
            // matches.
            Intent chooser = Intent.createChooser(intents.remove(0),
                    "Share app");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));
            context.startActivity(chooser);
        }

    }

    private static Intent createShareIntent(Context context, String media) {
        Intent it = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        if (media.equals("gmail")) {
            // The gmail keyword uses a wildcard type and the others use plain text, which changes
            // which activities the query below returns.
            it.setType("*/*");
        } else {
            it.setType("text/plain");
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(it, 0);
        // No app accepts this send type, so there is nothing to match.
        if (activityList.isEmpty()) {
            return null;
        }
        boolean found = false;
        for (final ResolveInfo termActInfo : activityList) {
            // Names are lowercased before the substring test, so the lowercase keywords match any
            // casing.
            if (termActInfo.activityInfo.packageName.toLowerCase().contains(
                    media)
                    || termActInfo.activityInfo.name.toLowerCase().contains(media)) {
                it.putExtra(Intent.EXTRA_SUBJECT, "Android Weather Timeline app");
                it.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.weather.forecast.pro.v2");
                // Each match rewrites the same intent, so when several apps match, the last one
                // returned by the query is kept.
                it.setPackage(termActInfo.activityInfo.packageName);
                found = true;
            }
        }
        if (!found) {
            return null;

        }
        return it;
    }
}
