/*
 * Drives the search screen end to end under Robolectric, reaching it each time through the home
 * activity's add button. Each test types into the search field and polls the result list until it
 * holds the expected address names, then checks the highlight, the saved place, the toasts or the
 * header. The helpers read the adapter's items into a sorted set, so comparisons ignore row order,
 * and read the recent-searches header's visibility. The home controller is kept in a field so the
 * @After hook can take it down after each test. The search activity is built from the intent the
 * home screen started.
 */
package com.zentevel.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.HomeScreen;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.search.adapter.AddressSearchAdapter;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.search.AddressComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import unnamed.WeatherManager;

/**
 * Adding a place by search, opened from the home list's add button with the local server running.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    /**
     * Set by openSearchFromHome; it stays null when a test fails before launching, which is why
     * close() checks it.
     */
    private ActivityController<MainActivity> home;
    /**
     * The home activity, kept so a test can look for the picked place's row on it after the search
     * screen closes.
     */
    private MainActivity main;

    @After
    public void close() {
        if (home != null) {
            // Takes the home activity through the rest of its lifecycle so the next test launches
            // a fresh one.
            home.pause().stop().destroy();
        }
    }

    /**
     * The assertion fails fast if the button starts any other activity. setup() takes the new
     * activity through create, start and resume before it is returned.
     */
    private SearchLocationActivity openSearchFromHome() {
        HomeScreen.prepareDevice();
        home = HomeScreen.launch();
        main = home.get();
        main.findViewById(R.id.btn_add_location).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchLocationActivity.class, next).setup().get();
    }

    /**
     * Replaces the whole text in one edit; typing "" between two identical queries makes the
     * second one a new edit.
     */
    private static void type(SearchLocationActivity search, String text) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
    }

    /**
     * Set.equals compares contents only, so this TreeSet equals the HashSet from setOf whatever
     * order the adapter holds London and Longyearbyen in.
     */
    private static Set<String> rows(SearchLocationActivity search) {
        RecyclerView list = search.findViewById(R.id.rvAddress);
        Set<String> names = new TreeSet<>();
        for (AddressComponent component : ((AddressSearchAdapter) list.getAdapter()).getItems()) {
            names.add(component.formatted_address);
        }
        return names;
    }

    private static Set<String> setOf(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * One of View.VISIBLE, INVISIBLE or GONE.
     */
    private static int headerVisibility(SearchLocationActivity search) {
        return search.findViewById(R.id.tvRecentAddressSearched).getVisibility();
    }

    @Test
    public void searchingTwoNamesListsTheServersMatchesForEachWithTheKeywordHighlighted() throws Exception {
        final SearchLocationActivity search = openSearchFromHome();

        type(search, "lon");
        final Set<String> lon = setOf("London, United Kingdom", "Longyearbyen, Svalbard and Jan Mayen");
        // The whole set must match, so an extra or a missing match keeps the condition false and
        // the wait goes on.
        HomeScreen.waitUntil("the matches of lon", () -> rows(search).equals(lon));
        RecyclerView list = search.findViewById(R.id.rvAddress);
        // Returns null for a position that has no laid-out holder, hence the check. Row 0 may be
        // either match, and both begin with "Lon".
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        Spanned text = (Spanned) ((TextView) first.itemView.findViewById(R.id.tv_search_address)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The typed "lon" is lower case but the one coloured span covers "Lon", the row's own
        // casing, so the highlight matches without regard to case.
        assertEquals(1, spans.length);
        assertEquals("Lon", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // The new query must replace the list entirely; rows of "lon" left behind would make the
        // set unequal.
        type(search, "Hanoi");
        HomeScreen.waitUntil("the matches of Hanoi", () -> rows(search).equals(setOf("Hanoi, Vietnam")));
    }

    @Test
    public void pickingAResultReturnsToTheHomeListWithThePlaceAndItsWeather() throws Exception {
        final SearchLocationActivity search = openSearchFromHome();
        type(search, "Wellington");
        HomeScreen.waitUntil("the matches of Wellington", () -> rows(search).equals(setOf("Wellington, New Zealand")));

        ((RecyclerView) search.findViewById(R.id.rvAddress)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // isFinishing turns true once the activity has called finish() after the tap.
        HomeScreen.waitUntil("the search screen to close", search::isFinishing);
        // The place is stored under its formatted address name, with the coordinates checked to
        // within 1e-6.
        final Address saved = WeatherManager.getInstance().getRepository().getAddressByName("Wellington, New Zealand");
        assertNotNull(saved);
        assertEquals(-41.29, saved.getLatitude(), 1e-6);
        assertEquals(174.78, saved.getLongitude(), 1e-6);

        // The home list only shows the row once the place's weather is there, so this waits for
        // both.
        HomeScreen.waitUntil("the home row of Wellington with its weather", () -> HomeScreen.rowWithWeather(main, saved) != null);
    }

    @Test
    public void aQueryMatchingNothingShowsTheEmptyResult() throws Exception {
        final SearchLocationActivity search = openSearchFromHome();
        type(search, "Zzyzx");
        // Read from resources so the check follows the app's own wording.
        final String nothingFound = search.getString(R.string.error_no_address);
        // equals is called on the expected text, so the null returned before any toast just keeps
        // the wait going.
        HomeScreen.waitUntil("the nothing-found toast", () -> nothingFound.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(search).isEmpty());
        // With no matches, the recent-searches header stays hidden.
        assertEquals(View.GONE, headerVisibility(search));
    }

    @Test
    public void searchingTheSameTextAgainIsAnsweredFromTheCacheAndItsHeaderAsksTheServer() throws Exception {
        final SearchLocationActivity search = openSearchFromHome();
        type(search, "Santiago");
        final Set<String> santiago = setOf("Santiago, Chile");
        HomeScreen.waitUntil("the server's matches", () -> rows(search).equals(santiago));
        // A server answer leaves the recent-searches header hidden.
        assertEquals(View.GONE, headerVisibility(search));

        type(search, "");
        type(search, "Santiago");
        // Only the cached path shows the recent-searches header.
        HomeScreen.waitUntil("the cached matches", () -> headerVisibility(search) == View.VISIBLE);
        // The cached answer holds the same places as the server's.
        assertEquals(santiago, rows(search));

        // Tapping the header hides it and asks the server again; the progress bar is shown while
        // that runs.
        search.findViewById(R.id.tvRecentAddressSearched).performClick();
        assertEquals(View.GONE, headerVisibility(search));
        // isShown is false once the bar or any of its parents is hidden.
        HomeScreen.waitUntil("the server's answer again", () -> !search.findViewById(R.id.progressBar).isShown());
        assertEquals(santiago, rows(search));
    }

    @Test
    public void withoutNetworkTheSearchKeySaysSoAndAsksNothing() throws Exception {
        SearchLocationActivity search = openSearchFromHome();
        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(search, "Paris");
        // Checked before the main looper turns, so the debounced search of the typed text can't run.
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        // The bar stays GONE because no request was started.
        assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void theClearButtonEmptiesTheSearchThenLeavesTheScreen() throws Exception {
        final SearchLocationActivity search = openSearchFromHome();
        type(search, "Hanoi");
        HomeScreen.waitUntil("the matches of Hanoi", () -> !rows(search).isEmpty());

        search.findViewById(R.id.ivCancel).performClick();
        HomeScreen.run(300);
        assertEquals("", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        assertTrue(rows(search).isEmpty());
        // The first tap only empties the field and the list.
        assertFalse(search.isFinishing());

        search.findViewById(R.id.ivCancel).performClick();
        // With the field already empty, the second tap finishes the screen.
        assertTrue(search.isFinishing());
        // Lets the debounced click listeners take clicks again in the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
