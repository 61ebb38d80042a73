/*
 * Robolectric tests of RadarActivity, reached as a user does: from the launcher to a place's
 * detail, then its radar link. Every test instance adds three places, in a fixed order. openRadar
 * captures the for-result intent the detail starts, then builds RadarActivity from it, and also
 * fills the main, request and radar fields that the helpers read. The assertions read what
 * Robolectric's WebView shadow recorded (the last loaded URL and last evaluated script), the saved
 * radar type, the shown place and layer, and the result handed back to the detail.
 */
package com.zentevel.app.ui.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.weatherinfo.DetailScreen;
import com.zentevel.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.AddressRepository;
import unnamed.ChangeEvent;
import unnamed.ChangeType;
import com.zentevel.app.ui.main.HomeScreen;

/**
 * The radar screen, opened by the radar link of a place's detail (MainActivity from the launcher,
 * the place's row, HomeDetailFragment) with the local server running. The map page's host is a
 * placeholder: Robolectric's WebView records the URL and the scripts it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    /**
     * The base that every expected map URL starts with; tests append the place's coordinates and
     * the layer's query.
     */
    private static final String PAGE = "https://radar.weather.example/en/radar-mobile";

    /**
     * JUnit makes a new instance for each test, so every test adds these three places in this
     * order. The wrapping in nextAndPrevious depends on that order.
     */
    private final Address hanoi = DetailScreen.add("Hanoi", 21.0285, 105.8542);
    private final Address paris = DetailScreen.add("Paris", 48.8566, 2.3522);
    private final Address sydney = DetailScreen.add("Sydney", -33.8688, 151.2093);

    /**
     * These three fields stay null until openRadar runs; the helpers below assume it has.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult request;
    private RadarActivity radar;

    /** Opens the place's detail and taps its radar link. */
    private RadarActivity openRadar(Address place) throws Exception {
        main = DetailScreen.openDetail(place);
        DetailScreen.click(DetailScreen.top(main).getView().findViewById(R.id.tv_radar));
        // The link's click starts RadarActivity for result. Taking that request keeps its intent
        // and code, so the result can be replayed later.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RadarActivity.class.getName(), request.intent.getComponent().getClassName());
        // Robolectric does not start the activity itself, so it is built from the captured intent.
        radar = Robolectric.buildActivity(RadarActivity.class, request.intent).setup().get();
        DetailScreen.idle();
        return radar;
    }

    private WebView web() {
        return radar.findViewById(R.id.web_radar);
    }

    private String text(int id) {
        return HomeScreen.text(radar.getWindow().getDecorView(), id);
    }

    /** Opens the layer menu from the toolbar and lays it out. */
    private RecyclerView openMenu() {
        shadowOf(radar).clickMenuItem(R.id.id_radar);
        ViewGroup frame = radar.findViewById(R.id.fr_drop_menu_radar);
        // A RecyclerView creates its rows only during layout. Measuring and laying out the frame
        // at 720 by 1200 gives row() children to search.
        frame.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 720, 1200);
        return frame.findViewById(R.id.menu_list);
    }

    private static View row(RecyclerView menu, String title) {
        // The search covers only the rows that were laid out, and fails the test if the title is
        // missing.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Clicks go through ButterKnife's debouncing listener, which re-arms on the main looper. */
    private void click(int id) {
        DetailScreen.click(radar.findViewById(id));
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection from this point on.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void opensOnThePlaceWithTheSavedLayer() throws Exception {
        AddressRepository.getInstance().getSettings().setRadarType("CLOUDS");
        openRadar(paris);
        // The mask keeps the low 16 bits, so any bits the fragment host adds above them do not
        // count.
        assertEquals(888, request.requestCode & 0xffff);
        // The saved CLOUDS layer and Paris's coordinates both end up in the first URL.
        assertEquals(PAGE + "?lat=48.8566&lng=2.3522&overlay=clouds&metricClouds=mm",
                shadowOf(web()).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web().getSettings().getMixedContentMode());
        assertEquals("Paris", text(R.id.tv_address_radar));
        assertEquals("Clouds", text(R.id.tv_type_radar));
    }

    @Test
    public void choosingALayerSendsItsScriptAndSavesIt() throws Exception {
        AddressRepository.getInstance().getSettings().setRadarType("TEMPERATURE");
        openRadar(hanoi);
        RecyclerView menu = openMenu();
        // The saved layer's row is marked by the primary color before any choice is made.
        assertEquals(radar.getResources().getColor(R.color.colorPrimary),
                ((TextView) row(menu, "Temperature").findViewById(R.id.title)).getCurrentTextColor());

        row(menu, "Wind").performClick();

        // Choosing Wind scripts the page with its unit, saves the layer, shows its name and hides
        // the menu.
        assertEquals("W.overlays.wind.setMetric('km/h')", shadowOf(web()).getLastEvaluatedJavascript());
        assertEquals("WIND", AddressRepository.getInstance().getSettings().getRadarType());
        assertEquals("Wind", text(R.id.tv_type_radar));
        assertEquals(View.GONE, radar.findViewById(R.id.fr_drop_menu_radar).getVisibility());

        // The pressure layer's unit follows the pressure setting.
        AddressRepository.getInstance().getSettings().setPressureUnit("inHg");
        // The menu closes after each choice, so it is reopened for every tap.
        row(openMenu(), "Pressure").performClick();
        assertEquals("W.overlays.pressure.setMetric('inHg')", shadowOf(web()).getLastEvaluatedJavascript());

        // Rain has no unit of its own: only the layer is set.
        row(openMenu(), "Rain").performClick();
        assertEquals("W.store.set('overlay', 'rain')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void followsTheHomeListsOrderAndMovesOnWhenTheShownPlaceIsRemoved() throws Exception {
        // The places were dragged into this order on the home screen.
        AddressRepository.getInstance().getSettings().saveAddressMap(Arrays.asList(sydney, hanoi, paris));
        openRadar(paris);
        assertEquals("Paris", text(R.id.tv_address_radar));
        click(R.id.iv_next_radar);
        assertEquals("Sydney", text(R.id.tv_address_radar));
        click(R.id.iv_previous_radar);

        // Paris, the last place, is removed; a unit change then shows the new last place.
        DetailScreen.repository().removeAddress(paris);
        // Posting a unit change makes the screen rebuild its places. With Paris gone, Hanoi is the
        // new last place.
        EventBus.getDefault().post(new ChangeEvent(ChangeType.TEMPERATURE_UNIT_CHANGED));
        DetailScreen.idle();
        assertEquals("Hanoi", text(R.id.tv_address_radar));
    }

    @Test
    public void nextAndPreviousMoveBetweenThePlacesAndWrap() throws Exception {
        openRadar(hanoi);
        // The order is Hanoi, Paris, Sydney. From Hanoi, next goes to Paris; two steps back go
        // Paris to Hanoi and then wrap to Sydney; next from Sydney wraps to Hanoi.
        click(R.id.iv_next_radar);
        assertEquals("Paris", text(R.id.tv_address_radar));
        click(R.id.iv_previous_radar);
        click(R.id.iv_previous_radar);
        assertEquals("Sydney", text(R.id.tv_address_radar));
        click(R.id.iv_next_radar);
        assertEquals("Hanoi", text(R.id.tv_address_radar));
    }

    @Test
    public void backReturnsTheShownPlaceToTheDetail() throws Exception {
        openRadar(hanoi);
        click(R.id.iv_next_radar);
        radar.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(radar).getResultCode());
        // The 0 default makes a missing extra fail the comparison, since the place ids are
        // compared as longs.
        assertEquals((long) paris.getId(), shadowOf(radar).getResultIntent().getLongExtra("ADDRESS_ID", 0));

        // The radar's result is replayed into the main activity with the original intent, as
        // Android would, and the detail then shows Paris.
        shadowOf(main).receiveResult(request.intent, shadowOf(radar).getResultCode(), shadowOf(radar).getResultIntent());
        DetailScreen.idle();
        assertEquals("Paris", HomeScreen.text(DetailScreen.top(main).getView(), R.id.tv_address_title));
    }

    @Test
    public void reloadRecentersALoadedMapAndReloadsAfterAnError() throws Exception {
        openRadar(sydney);
        assertNull(shadowOf(web()).getLastEvaluatedJavascript());
        // A blank page followed by a WebViewClient error leaves the map failed. Reload then loads
        // the full URL again, with the default temp layer in °C, rather than scripting the page.
        web().loadUrl("about:blank");
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "offline", PAGE);
        click(R.id.btn_reload_map);
        assertNull(shadowOf(web()).getLastEvaluatedJavascript());
        String url = shadowOf(web()).getLastLoadedUrl();
        assertEquals(PAGE + "?lat=-33.8688&lng=151.2093&overlay=temp&metric=C", url);

        // With the map loaded, reload keeps the same URL and sends the layer's script instead.
        click(R.id.btn_reload_map);
        assertEquals(url, shadowOf(web()).getLastLoadedUrl());
        assertEquals("W.overlays.temp.setMetric('°C')", shadowOf(web()).getLastEvaluatedJavascript());
    }

    @Test
    public void offlineKeepsThePlaceAndTheLayer() throws Exception {
        AddressRepository.getInstance().getSettings().setRadarType("RAIN");
        openRadar(hanoi);
        // The Wind row is taken while online. Once offline, the tap leaves RAIN saved, next stays
        // on Hanoi, a no-connection toast shows and no script is sent.
        View wind = row(openMenu(), "Wind");
        goOffline();
        wind.performClick();
        assertEquals("RAIN", AddressRepository.getInstance().getSettings().getRadarType());
        click(R.id.iv_next_radar);
        assertEquals("Hanoi", text(R.id.tv_address_radar));
        assertEquals(radar.getString(R.string.text_have_no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web()).getLastEvaluatedJavascript());
    }
}
