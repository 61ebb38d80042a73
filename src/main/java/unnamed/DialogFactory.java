/*
 * Turns app events into MaterialDialog dialogs with fixed titles, texts and button labels, handing
 * each button press or pick to the callbacks the caller passes. The single-choice pickers all go
 * through showChoiceDialog, which needs the built dialog before it is shown so the adapter can
 * hold it. listView supplies the shared vertical RecyclerView for every list dialog. The unit and
 * format pickers turn the stored setting text into the row index to check.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.app.R;
import com.zentevel.app.models.ItemWeatherDetailModel;
import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.WindSpeed;
import com.zentevel.app.ui.dialog.ItemAddressAdapter;
import com.zentevel.app.ui.dialog.RadioSelectAdapter;
import com.zentevel.weathersdk.models.weather.Alert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the app's dialogs. The create* methods return the dialog unshown; the show* methods
 * show it. List dialogs use RadioSelectAdapter (single choice) or ItemAddressAdapter (plain
 * rows), which report the pick to the callback and then dismiss the dialog.
 */
public class DialogFactory {

    public static MaterialDialog createNetworkDialog(Context context, MaterialDialog.SingleButtonCallback onSettings,
                                                     MaterialDialog.SingleButtonCallback onCancel) {
        // Both buttons only call the given callbacks; the dialog opens no settings screen itself.
        return new MaterialDialog.Builder(context)
                .title(R.string.dialog_network_title)
                .content(R.string.dialog_network_content)
                .positiveText(R.string.dialog_settings)
                .negativeText(R.string.dialog_cancel)
                .onPositive(onSettings)
                .onNegative(onCancel)
                .build();
    }

    /** onSkip goes on without GPS; onSettings opens the location settings. */
    public static MaterialDialog createGpsDialog(Context context, MaterialDialog.SingleButtonCallback onSkip,
                                                 MaterialDialog.SingleButtonCallback onSettings) {
        // Unlike createNetworkDialog, the skip callback comes first here and is bound to the
        // negative button, so callers must pass them in this order.
        return new MaterialDialog.Builder(context)
                .title(R.string.dialog_gps_title)
                .content(R.string.dialog_gps_content)
                .positiveText(R.string.dialog_settings)
                .negativeText(R.string.dialog_skip)
                .onPositive(onSettings)
                .onNegative(onSkip)
                .build();
    }

    public static void showLocationModeDialog(Context context, MaterialDialog.SingleButtonCallback onSettings,
                                              MaterialDialog.SingleButtonCallback onSkip) {
        // Same argument order as createNetworkDialog: settings first, skip second.
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_location_mode_title)
                .content(R.string.dialog_location_mode_content)
                .positiveText(R.string.dialog_settings)
                .negativeText(R.string.dialog_skip)
                .onPositive(onSettings)
                .onNegative(onSkip)
                .show();
    }

    public static void showAlertDialog(Context context, Alert alert) {
        // The alert's title and description are shown as given, with only an OK button.
        new MaterialDialog.Builder(context)
                .title(alert.getTitle())
                .content(alert.getDescription())
                .positiveText(android.R.string.ok)
                .show();
    }

    /** The exit question, with the banner ad below it when there is one. */
    public static void showExitDialog(Context context, View adView, MaterialDialog.SingleButtonCallback onExit) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .positiveText(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .onPositive(onExit);
        // Without an ad, the plain content text is enough; with one, the text and the ad go into a
        // custom body.
        if (adView == null) {
            builder.content(R.string.dialog_exit_content);
        } else {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            // 24 dp turned into pixels by the screen density: at density 2.0 that is 48 px, with
            // no padding at the bottom so the ad sits at the edge.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            body.setPadding(padding, padding, padding, 0);
            TextView message = new TextView(context);
            message.setText(R.string.dialog_exit_content);
            body.addView(message);
            // A view can have one parent only, and adding one still attached elsewhere throws, so
            // the ad is taken from wherever it was shown before.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            body.addView(adView);
            // Here true wraps the body in a scroll view, unlike the list dialogs, whose
            // RecyclerView scrolls itself.
            builder.customView(body, true);
        }
        builder.show();
    }

    public static void showDisableLockScreenDialog(Context context, MaterialDialog.SingleButtonCallback onTurnOff,
                                                   MaterialDialog.SingleButtonCallback onKeep) {
        // The negative button calls onKeep, so the caller learns of a cancel as well as a
        // turn-off.
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_lock_screen_title)
                .content(R.string.dialog_lock_screen_content)
                .positiveText(R.string.dialog_turn_off)
                .negativeText(R.string.dialog_cancel)
                .onPositive(onTurnOff)
                .onNegative(onKeep)
                .show();
    }

    /** Picks how the lock screen unlocks; the stored unlock type is checked. */
    public static void showOptionDialog(Context context, MaterialDialog.ListCallbackSingleChoice callback) {
        // The stored unlock type is used directly as the row index, so the order of
        // R.array.unlock_modes must match the stored values.
        List<String> modes = Arrays.asList(context.getResources().getStringArray(R.array.unlock_modes));
        int selected = AddressRepository.getInstance().getSettings().getUnlockScreenType();
        showChoiceDialog(context, R.string.dialog_unlock_mode_title, modes, selected, callback);
    }

    public static void showLanguageListDialog(Context context, List<String> languages, int selected,
                                              MaterialDialog.ListCallbackSingleChoice callback) {
        // Here the checked row comes from the caller, not from the settings.
        showChoiceDialog(context, R.string.dialog_language_title, languages, selected, callback);
    }

    public static void showLastLocationDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        // Only text and OK; onDismiss runs however the message is closed.
        showMessage(context, R.string.dialog_last_location_content, onDismiss);
    }

    public static void showBackgroundLocationDialog(Context context, boolean cancelable) {
        // cancelable decides whether back or a tap outside may close it; otherwise only OK closes
        // it.
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_background_location_title)
                .content(R.string.dialog_background_location_content)
                .positiveText(android.R.string.ok)
                .cancelable(cancelable)
                .show();
    }

    /** Background location is a system permission, so turning it off happens in the app's system settings. */
    public static void showDisableBackgroundLocationDialog(final Context context, DialogInterface.OnDismissListener onDismiss) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_background_location_title)
                .content(R.string.dialog_disable_background_location_content)
                .positiveText(R.string.dialog_settings)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // A package: URI with this app's name opens its own details page in the
                        // system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // The context may not be an activity, and starting an activity from such a
                        // context without NEW_TASK throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .dismissListener(onDismiss)
                .show();
    }

    /** A notice that leaves things as they are; only closing it is offered. */
    public static void showDismissDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        showMessage(context, R.string.dialog_dismiss_content, onDismiss);
    }

    public static void showOnlyAddressDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        showMessage(context, R.string.dialog_only_address_content, onDismiss);
    }

    /** The current-location place can't be deleted; onSettings opens the settings to turn it off. */
    public static MaterialDialog createCurrentLocationDialog(Context context, MaterialDialog.SingleButtonCallback onSettings,
                                                             DialogInterface.OnDismissListener onDismiss) {
        // There is no negative callback: cancel only closes the dialog, and onDismiss runs in both
        // cases.
        return new MaterialDialog.Builder(context)
                .title(R.string.dialog_current_location_title)
                .content(R.string.dialog_current_location_content)
                .positiveText(R.string.dialog_settings)
                .negativeText(R.string.dialog_cancel)
                .onPositive(onSettings)
                .dismissListener(onDismiss)
                .build();
    }

    public static MaterialDialog createDeleteAddressDialog(Context context, MaterialDialog.SingleButtonCallback onDelete,
                                                           DialogInterface.OnDismissListener onDismiss) {
        // As with the current-location dialog, only the delete button has an action; onDismiss
        // sees every close.
        return new MaterialDialog.Builder(context)
                .title(R.string.dialog_delete_address_title)
                .content(R.string.dialog_delete_address_content)
                .positiveText(R.string.dialog_delete)
                .negativeText(R.string.dialog_cancel)
                .onPositive(onDelete)
                .dismissListener(onDismiss)
                .build();
    }

    public static void showAddressPickerDialog(Context context, String[] names, MaterialDialog.ListCallback callback) {
        // The adapter is made before the dialog and given it at setDialog once built, so a picked
        // row can close it.
        ItemAddressAdapter adapter = new ItemAddressAdapter(context, Arrays.asList(names), callback);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_address_picker_title)
                .customView(listView(context, adapter), false)
                .negativeText(R.string.dialog_cancel)
                .build();
        adapter.setDialog(dialog);
        dialog.show();
    }

    /** Row 0 is the system format, then DateFormatOptions.FORMATS shown with today's date. */
    public static void showDateFormatDialog(Context context, String current, MaterialDialog.ListCallbackSingleChoice callback) {
        List<String> rows = new ArrayList<>();
        rows.add(context.getString(R.string.system_date_format));
        long now = System.currentTimeMillis();
        for (String format : DateFormatOptions.FORMATS) {
            // Each pattern is shown as today's date in the device's zone and language, so the user
            // picks by example.
            rows.add(AppUtils.formatDate(now, format));
        }
        // indexOf gives -1 for a value not in FORMATS, such as the system format, and +1 turns
        // that into row 0. "dd/MM/yyyy" is at 1, so it checks row 2.
        int selected = Arrays.asList(DateFormatOptions.FORMATS).indexOf(current) + 1;
        showChoiceDialog(context, R.string.dialog_date_format_title, rows, selected, callback);
    }

    public static void showWindSpeedDialog(Context context, String current, MaterialDialog.ListCallbackSingleChoice callback) {
        // -1 stays when no unit name matches, case ignored. The ordinal is used as the row index,
        // so WindSpeed.getList must list the units in enum order.
        int selected = -1;
        for (WindSpeed unit : WindSpeed.values()) {
            if (unit.toString().equalsIgnoreCase(current)) {
                selected = unit.ordinal();
            }
        }
        showChoiceDialog(context, R.string.dialog_wind_speed_title, WindSpeed.getList(context), selected, callback);
    }

    public static void showPressureDialog(Context context, String current, MaterialDialog.ListCallbackSingleChoice callback) {
        // Same matching as for wind speed: Pressure.getList must follow the enum order for the
        // checked row to be right.
        int selected = -1;
        for (Pressure unit : Pressure.values()) {
            if (unit.toString().equalsIgnoreCase(current)) {
                selected = unit.ordinal();
            }
        }
        showChoiceDialog(context, R.string.dialog_pressure_title, Pressure.getList(context), selected, callback);
    }

    public static void showPrecipitationDialog(Context context, String current, MaterialDialog.ListCallbackSingleChoice callback) {
        // Same matching again; -1 when the stored text names no Precipitation unit.
        int selected = -1;
        for (Precipitation unit : Precipitation.values()) {
            if (unit.toString().equalsIgnoreCase(current)) {
                selected = unit.ordinal();
            }
        }
        showChoiceDialog(context, R.string.dialog_precipitation_title, Precipitation.getList(context), selected, callback);
    }

    /** All the details in one list, so that no label is cut short. */
    public static void showDetailsDialog(Context context, List<ItemWeatherDetailModel> details) {
        // Unlike the pickers, no callback and no dialog are handed to the adapter; OK only closes.
        WeatherDetailAdapter adapter = new WeatherDetailAdapter(context, details);
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_details_title)
                .customView(listView(context, adapter), false)
                .positiveText(android.R.string.ok)
                .show();
    }

    /** Gives the dialog's buttons the app's button colour. */
    public static MaterialDialog applyTheme(MaterialDialog dialog) {
        // create() builds the dialog's views so its buttons can be looked up; a button still
        // missing is skipped, not coloured.
        dialog.create();
        int color = ContextCompat.getColor(dialog.getContext(), R.color.dialog_button);
        // Only the positive and negative buttons are recoloured; any neutral button keeps its
        // colour.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
        // The same dialog comes back unshown, so the caller still decides when to show it.
        return dialog;
    }

    private static void showMessage(Context context, int content, DialogInterface.OnDismissListener onDismiss) {
        // Messages have no title and a single OK button.
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(android.R.string.ok)
                .dismissListener(onDismiss)
                .show();
    }

    private static void showChoiceDialog(Context context, int title, List<String> rows, int selected,
                                         MaterialDialog.ListCallbackSingleChoice callback) {
        // selected is only passed on to the adapter; an index outside the rows, such as -1, is
        // left for the adapter to handle.
        RadioSelectAdapter adapter = new RadioSelectAdapter(context, rows, selected, callback);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(listView(context, adapter), false)
                .negativeText(R.string.dialog_cancel)
                .build();
        // The adapter can only get the dialog after build, which is why the dialog is built first
        // and shown last.
        adapter.setDialog(dialog);
        dialog.show();
    }

    private static RecyclerView listView(Context context, RecyclerView.Adapter adapter) {
        // The root of R.layout.dialog_list must be a RecyclerView, or this cast throws.
        RecyclerView list = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        // A default LinearLayoutManager lays the rows out vertically.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }
}
