/*
 * Robolectric tests of the home list of places in MainActivity, fed by the local server. twoPlaces
 * adds Singapore and then Qaanaaq to the shared repository. Most tests then launch the activity
 * through startWithWeather, which waits until both rows show weather. The tests go on to exercise
 * refresh, the timed refetch, the clock tick broadcast, drag and drop, the place dialogs and
 * navigation. The controller field holds whichever activity was launched last, so close can end
 * its lifecycle after each test. drag calls the adapter's ItemTouchHelperCallback directly with
 * the select, move and release steps of a real drag; a drag that leaves the row in place opens a
 * dialog for that place.
 */
package com.zentevel.app.ui.weatherinfo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.search.SearchLocationActivity;
import com.zentevel.app.ui.setting.SettingsActivity;
import com.zentevel.app.ui.weatherinfo.homedetail.HomeDetailFragment;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback;
import unnamed.AddressRepository;
import unnamed.WeatherManager;
import unnamed.WeatherRepository;

/**
 * The home list of places, as MainActivity shows it with the local server running.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Taken from the WeatherManager singleton; add and the stored-data assertions all go through
     * this one repository.
     */
    private final WeatherRepository repository = WeatherManager.getInstance().getRepository();
    /**
     * Stays null in a test that never launches the activity, which close checks for.
     */
    private ActivityController<MainActivity> controller;
    private Address singapore;
    private Address qaanaaq;

    @Before
    public void twoPlaces() {
        HomeScreen.prepareDevice();
        // Singapore is added first and Qaanaaq second, which is the starting order
        // reorderingIsKeptAfterARestart expects.
        singapore = add("Singapore, Singapore", 1.35, 103.82);
        qaanaaq = add("Qaanaaq, Greenland", 77.47, -69.23);
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the remaining lifecycle steps in order. reorderingIsKeptAfterARestart swaps in
            // a new controller midway, so only the latest activity is closed here.
            controller.pause().stop().destroy();
        }
    }

    private Address add(String name, double lat, double lng) {
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The stored copy is looked up by name and returned instead of the new object, so the
        // result carries the id the repository assigned; the tests use that id.
        repository.addAddress(address);
        return repository.getAddressByName(name);
    }

    private MainActivity startWithWeather() throws Exception {
        controller = HomeScreen.launch();
        final MainActivity activity = controller.get();
        // Polls until both places have a row that shows weather, not merely a row.
        HomeScreen.waitUntil("both places with their weather", () -> HomeScreen.rowWithWeather(activity, singapore) != null
                && HomeScreen.rowWithWeather(activity, qaanaaq) != null);
        return activity;
    }

    /** Picks the row up, moves it over the row at to (as ItemTouchHelper does on a drag), drops it. */
    private static void drag(MainActivity activity, int from, int to) {
        RecyclerView list = HomeScreen.places(activity);
        ItemTouchHelperCallback callback = ((FlexibleAdapter<?>) list.getAdapter()).getItemTouchHelperCallback();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        // The row is selected first, as a drag start would do; onMove is called only when the
        // target differs, and then the row is released to idle and cleared.
        callback.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG);
        // When from equals to, the row is dropped where it was picked up. The dialog tests rely on
        // this to open a place's dialog without reordering anything.
        if (from != to) {
            callback.onMove(list, row, list.findViewHolderForAdapterPosition(to));
        }
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(list, row);
    }

    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_base_content);
    }

    @Test
    public void twoPlacesAddedThroughTheRepositoryShowTheirOwnWeather() throws Exception {
        MainActivity activity = startWithWeather();

        View warm = HomeScreen.rowWithWeather(activity, singapore);
        View cold = HomeScreen.rowWithWeather(activity, qaanaaq);
        // Singapore is warm all year, Qaanaaq below 40 °F; the setting shows °C.
        assertTrue(Integer.parseInt(HomeScreen.text(warm, R.id.tvTemperature)) > 15);
        assertTrue(Integer.parseInt(HomeScreen.text(cold, R.id.tvTemperature)) < 5);
        assertEquals("C", HomeScreen.text(cold, R.id.tvUnitTemperature));
        // Different summaries show that each row carries its own place's weather, not one shared
        // result.
        assertNotEquals(HomeScreen.text(warm, R.id.tvWeatherSummary), HomeScreen.text(cold, R.id.tvWeatherSummary));
    }

    @Test
    public void pullToRefreshFetchesTheWeatherAgain() throws Exception {
        final MainActivity activity = startWithWeather();
        // Lets 1500 ms of pending work run before the stored weather is deleted.
        HomeScreen.run(1500);
        for (Address place : Arrays.asList(singapore, qaanaaq)) {
            WeatherEntity weather = repository.getWeatherForAddress(place.getId());
            // With each place's weather deleted, rowWithWeather can only find a row again after a
            // new fetch.
            repository.deleteWeatherEntity(weather);
            assertNull(repository.getWeatherForAddress(place.getId()));
        }

        // Calls the swipe-refresh callback directly instead of simulating the pull gesture.
        home(activity).onRefresh();

        HomeScreen.waitUntil("the weather fetched again", () -> HomeScreen.rowWithWeather(activity, singapore) != null
                && HomeScreen.rowWithWeather(activity, qaanaaq) != null);
    }

    @Test
    public void everyFifteenMinutesTheWeatherIsFetchedAgain() throws Exception {
        final MainActivity activity = startWithWeather();
        HomeScreen.run(1500);
        repository.deleteWeatherEntity(repository.getWeatherForAddress(singapore.getId()));

        // Moves the main looper's clock forward by 15 minutes. Only Singapore's weather was
        // deleted, so the wait covers only that row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        HomeScreen.waitUntil("the weather fetched again", () -> HomeScreen.rowWithWeather(activity, singapore) != null);
    }

    @Test
    public void theClockTickRedrawsThePlacesTimes() throws Exception {
        MainActivity activity = startWithWeather();
        TextView hour = HomeScreen.rowWithWeather(activity, singapore).findViewById(R.id.tvHour);
        String shown = hour.getText().toString();
        // The hour text is blanked so that an equal text afterwards proves the row was redrawn,
        // not just left as it was.
        hour.setText("");

        // ACTION_TIME_TICK is the broadcast Android sends each minute.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        HomeScreen.run(100);
        assertEquals(shown, ((TextView) HomeScreen.rowWithWeather(activity, singapore).findViewById(R.id.tvHour)).getText().toString());
    }

    @Test
    public void theClockTickWhileAPlacesDialogIsOpenRedrawsTheOtherPlaces() throws Exception {
        MainActivity activity = startWithWeather();
        // Leaves the dialog for the place in row 1 open. The tick must still redraw Singapore's
        // row, and the selection count of 0 below shows that no row is left selected.
        drag(activity, 1, 1);
        TextView hour = HomeScreen.rowWithWeather(activity, singapore).findViewById(R.id.tvHour);
        String shown = hour.getText().toString();
        hour.setText("");

        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        HomeScreen.run(100);
        assertEquals(shown, ((TextView) HomeScreen.rowWithWeather(activity, singapore).findViewById(R.id.tvHour)).getText().toString());
        assertEquals(0, ((FlexibleAdapter<?>) HomeScreen.places(activity).getAdapter()).getSelectedItemCount());
    }

    @Test
    public void reorderingIsKeptAfterARestart() throws Exception {
        MainActivity activity = startWithWeather();
        assertEquals(Arrays.asList(singapore.getAddressName(), qaanaaq.getAddressName()), HomeScreen.names(activity));

        // Dropping row 0 over row 1 swaps the two places.
        drag(activity, 0, 1);
        assertEquals(Arrays.asList(qaanaaq.getAddressName(), singapore.getAddressName()), HomeScreen.names(activity));

        // The restarted activity can only show the new order if it was stored, and the
        // repository's first address confirms the stored order.
        controller.pause().stop().destroy();
        controller = HomeScreen.launch();
        final MainActivity again = controller.get();
        HomeScreen.waitUntil("the list after the restart", () -> !HomeScreen.names(again).isEmpty());
        assertEquals(Arrays.asList(qaanaaq.getAddressName(), singapore.getAddressName()), HomeScreen.names(again));
        assertEquals(qaanaaq.getId(), AddressRepository.getInstance().getAddresses().get(0).getId());
    }

    @Test
    public void deletingAPlaceAsksFirstThenRemovesIt() throws Exception {
        final MainActivity activity = startWithWeather();

        drag(activity, 1, 1);
        // The drag at row 1 asks about Qaanaaq, and the place stays stored until the delete is
        // confirmed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_delete_address_title), shadowOf(dialog).getTitle().toString());
        assertNotNull(repository.getAddressById(qaanaaq.getId()));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal is waited for, because the row leaves the list only after the positive click has
        // been handled.
        HomeScreen.waitUntil("the row to go", () -> HomeScreen.names(activity).equals(Arrays.asList(singapore.getAddressName())));
        assertNull(repository.getAddressById(qaanaaq.getId()));
    }

    @Test
    public void cancellingTheDeleteKeepsThePlace() throws Exception {
        final MainActivity activity = startWithWeather();
        drag(activity, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for the negative click to close the dialog; both rows and the stored place remain.
        HomeScreen.waitUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, HomeScreen.names(activity).size());
        assertNotNull(repository.getAddressById(singapore.getId()));
    }

    @Test
    public void theOnlyPlaceCannotBeDeleted() throws Exception {
        // Qaanaaq is removed before launch, so Singapore is the only place. Its dialog then shows
        // the dismiss message instead of offering a delete, and the place stays stored.
        repository.removeAddress(qaanaaq);
        controller = HomeScreen.launch();
        final MainActivity activity = controller.get();
        HomeScreen.waitUntil("the one place", () -> HomeScreen.rowWithWeather(activity, singapore) != null);

        drag(activity, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_dismiss_content), HomeScreen.message(dialog));
        assertNotNull(repository.getAddressById(singapore.getId()));
    }

    @Test
    public void theCurrentPlaceOffersTheSettingsInsteadOfDeleting() throws Exception {
        // With the current location setting on, the list grows to three rows, one of them the
        // repository's current address. Its position is looked up by name because it is not fixed.
        AddressRepository.getInstance().getSettings().setSettingCurrentLocation(true);
        controller = HomeScreen.launch();
        final MainActivity activity = controller.get();
        HomeScreen.waitUntil("the current place", () -> HomeScreen.names(activity).size() == 3
                && repository.getCurrentAddress() != null);
        int current = HomeScreen.names(activity).indexOf(repository.getCurrentAddress().getAddressName());

        drag(activity, current, current);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_current_location_title), shadowOf(dialog).getTitle().toString());
        // The positive button starts the settings for a result instead of deleting, so all three
        // addresses stay active.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, repository.getActiveAddresses().size());
    }

    @Test
    public void anIntentForAPlaceOpensItsDetail() throws Exception {
        // The id is unboxed to a long for the ADDRESS_ID extra. The detail fragment must carry the
        // same value as a long under WEATHER_DETAIL_DATA.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ADDRESS_ID", (long) qaanaaq.getId());
        // Built directly with the intent instead of through HomeScreen.launch, so the activity
        // starts from that extra.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity activity = controller.get();
        HomeScreen.waitUntil("the detail", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_base_content) instanceof HomeDetailFragment);
        assertEquals(qaanaaq.getId().longValue(), activity.getSupportFragmentManager().findFragmentById(R.id.fl_base_content)
                .getArguments().getLong("WEATHER_DETAIL_DATA"));
    }

    @Test
    public void theButtonsOpenTheSearchAndTheSettings() throws Exception {
        MainActivity activity = startWithWeather();
        // Drains every activity started so far, so the next getNextStartedActivity returns the one
        // started by the click.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the location permission request started before
        }
        activity.findViewById(R.id.btn_add_location).performClick();
        assertEquals(SearchLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        HomeScreen.run(50); // clicks are debounced until the looper turns
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAPlaceOpensItsDetailInTheScreensContainerAndBackReturnsToTheList() throws Exception {
        final MainActivity activity = startWithWeather();
        // The detail must replace the list in the fl_base_content container; pressing back must
        // bring the list back and leave HomeFragment visible.
        HomeScreen.rowWithWeather(activity, qaanaaq).performClick();
        HomeScreen.waitUntil("the detail", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_base_content) instanceof HomeDetailFragment);

        activity.onBackPressed();
        HomeScreen.waitUntil("the list again", () -> HomeScreen.rowWithWeather(activity, qaanaaq) != null);
        assertTrue(home(activity).isVisible());
    }
}
