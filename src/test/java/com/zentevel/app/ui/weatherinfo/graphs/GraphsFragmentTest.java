/*
 * Robolectric tests that open the graphs screen for one place by way of its detail screen, then
 * compare what the charts were given with the daily weather stored for that place. openGraphs does
 * the navigation, bars collects the rows of the temperature bar chart, and line reads the entries
 * of one line chart through reflection. The first test checks the bars and all five lines in the
 * default Celsius setting. The second test turns on Fahrenheit, posts the unit change event and
 * lets the looper run, then reads the bars again.
 */
package com.zentevel.app.ui.weatherinfo.graphs;

import static com.zentevel.app.ui.weatherinfo.DetailScreen.click;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.idle;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.rows;
import static com.zentevel.app.ui.main.HomeScreen.text;
import static com.zentevel.app.ui.weatherinfo.DetailScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.zentevel.app.R;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.weatherinfo.DetailScreen;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.DataDay;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.AddressRepository;
import unnamed.ChangeEvent;
import unnamed.ChangeType;
import unnamed.WeatherFormatter;

/**
 * The graphs screen, opened from a place's detail: a bar per day and five lines of the server's
 * daily values.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphsFragmentTest {

    /**
     * JUnit builds a new instance for each test method, so each test adds this place again; the
     * tests look its stored weather up through this address.
     */
    private final Address hanoi = DetailScreen.add("Hanoi, Vietnam", 21.03, 105.85);

    private static GraphsFragment openGraphs(Address place) throws Exception {
        MainActivity activity = DetailScreen.openDetail(place);
        // Taps the graphs entry on the detail fragment; the next line checks that this tap put a
        // GraphsFragment on top.
        click(top(activity).getView().findViewById(R.id.fl_graphs));
        assertTrue(top(activity) instanceof GraphsFragment);
        return (GraphsFragment) top(activity);
    }

    private static Fragment chart(GraphsFragment graphs, int container) {
        return graphs.getChildFragmentManager().findFragmentById(container);
    }

    /** The entries the chart was given. */
    private static List<Entry> line(GraphsFragment graphs, int container) throws Exception {
        LineChart chart = chart(graphs, container).getView().findViewById(R.id.lineChart);
        // The chart's data is read from its field named "data" through reflection, so the test
        // sees the entries handed to the chart and not the pixels drawn; only the first data set
        // is returned.
        Field data = LineChart.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((LineData) data.get(chart)).getDataSets().get(0).getEntries();
    }

    private static List<View> bars(GraphsFragment graphs) {
        // The bars are the rows of a RecyclerView inside the child fragment held in the
        // lnlBarChartTemperature container.
        return rows((RecyclerView) chart(graphs, R.id.lnlBarChartTemperature).getView().findViewById(R.id.rvGraphTemperature));
    }

    @Test
    public void showsABarPerDayAndLinesOfTheServersValues() throws Exception {
        GraphsFragment graphs = openGraphs(hanoi);
        List<DataDay> days = DetailScreen.weather(hanoi).getDaily().getData();

        List<View> bars = bars(graphs);
        // There is one bar fewer than there are days, so 8 stored days give 7 bars, and bar i is
        // matched with day i.
        assertEquals(days.size() - 1, bars.size());
        for (int i = 0; i < bars.size(); i++) {
            // Celsius is the default, so the stored maximum is converted and then truncated by the
            // int cast, e.g. 31.7 becomes "31".
            assertEquals(String.valueOf((int) WeatherFormatter.toCelsius(days.get(i).getTemperatureMax())),
                    text(bars.get(i), R.id.tv_temp_max));
        }
        int[] containers = {R.id.lnlLineChart, R.id.lnlLineChart2, R.id.lnlLineChart3, R.id.lnlLineChart4, R.id.lnlLineChart5};
        // Type 1 to 5 picks both the container and the value at index type - 1: precipitation
        // intensity, pressure, wind speed, humidity and dew point, in that order.
        for (int type = 1; type <= 5; type++) {
            List<Entry> entries = line(graphs, containers[type - 1]);
            // Unlike the bars, each line has one entry for every stored day.
            assertEquals(days.size(), entries.size());
            for (int i = 0; i < days.size(); i++) {
                DataDay day = days.get(i);
                double[] values = {day.getPrecipIntensity(), day.getPressure(), day.getWindSpeed(), day.getHumidity(), day.getDewPoint()};
                // The value is cast to float because chart entries hold floats, and a tolerance of
                // 0.001 absorbs the rounding.
                assertEquals("type " + type + " day " + i, (float) values[type - 1], entries.get(i).getY(), 0.001f);
            }
        }
    }

    @Test
    public void theChartsFollowTheTemperatureUnit() throws Exception {
        GraphsFragment graphs = openGraphs(hanoi);
        List<DataDay> days = DetailScreen.weather(hanoi).getDaily().getData();

        // The setting is changed first and the event posted after it, so subscribers read the new
        // unit; idle lets the main looper deliver the event.
        AddressRepository.getInstance().getSettings().setFahrenheitTemperature(true);
        EventBus.getDefault().post(new ChangeEvent(ChangeType.TEMPERATURE_UNIT_CHANGED));
        idle();

        List<View> bars = bars(graphs);
        for (int i = 0; i < bars.size(); i++) {
            // In Fahrenheit the stored maximum is shown without conversion, only truncated.
            assertEquals(String.valueOf((int) days.get(i).getTemperatureMax()), text(bars.get(i), R.id.tv_temp_max));
        }
        // The dew point chart is drawn again.
        assertEquals(days.size(), line(graphs, R.id.lnlLineChart5).size());
    }
}
