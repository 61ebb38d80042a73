package com.zentevel.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import unnamed.AddressRepository;
import unnamed.ItemAdapter;
import unnamed.WeatherManager;

/**
 * The way to the settings screen for its tests: the home screen with the current place and its
 * weather, its settings button, and taps on the screen's views and dialogs.
 */
final class SettingsScreen {

    private SettingsScreen() {
    }

    /** The app started from its launcher, once the current place shows its weather. */
    static MainActivity home() throws Exception {
        HomeScreen.prepareDevice();
        AddressRepository.getInstance().getSettings().setSettingCurrentLocation(true);
        MainActivity activity = HomeScreen.launch().get();
        HomeScreen.waitUntil("the current place with its weather", () -> currentRow(activity) != null);
        return activity;
    }

    static View currentRow(MainActivity activity) {
        Address current = WeatherManager.getInstance().getRepository().getCurrentAddress();
        return current == null ? null : HomeScreen.rowWithWeather(activity, current);
    }

    /** Taps the home screen's settings button and starts the activity it asks for. */
    static SettingsActivity open(MainActivity home) {
        click(home.findViewById(R.id.btn_setting));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page shown in the settings screen's container. */
    static View page(SettingsActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the latest dialog's list. */
    static void pick(int row) {
        click(row(find(latestDialog().getWindow().getDecorView(), RecyclerView.class), row));
    }

    /** The list's row at the position, laid out (a list in a dialog or page is laid out here). */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of the latest dialog's list; none while it has no list. */
    static List<?> dialogRows() {
        Dialog dialog = latestDialog();
        RecyclerView list = dialog == null ? null : find(dialog.getWindow().getDecorView(), RecyclerView.class);
        return list == null ? Collections.emptyList() : ((ItemAdapter<?, ?>) list.getAdapter()).getItems();
    }

    /** The latest dialog's texts, joined. */
    static String dialogText() {
        return String.join("\n", HomeScreen.shownTexts(latestDialog().getWindow().getDecorView()));
    }
}
