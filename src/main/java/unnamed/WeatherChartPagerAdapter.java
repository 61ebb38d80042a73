/*
 * Pages six chart fragments for one address: a temperature bar chart at position 0 and a line
 * chart for each later position. Titles come from a string array. When the host changes the
 * address through setAddressId and calls notifyDataSetChanged, getItemPosition passes the new id
 * to each live fragment instead of recreating it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zentevel.app.ui.weatherinfo.graphs.BarChartTemperatureFragment;
import com.zentevel.app.ui.weatherinfo.graphs.WeatherLineChartFragment;
import com.zentevel.app.R;

public class WeatherChartPagerAdapter extends FragmentStatePagerAdapter {

    private long addressId;
    /**
     * Page titles; this array may be shorter than getCount.
     */
    private String[] titles;

    public WeatherChartPagerAdapter(FragmentManager fm, final long addressId, Context context) {
        super(fm);
        this.addressId = addressId;
        titles = ResourceUtils.getStringArray(context, R.array.details_graphs_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 5 all use the line chart fragment, and the position itself tells the
        // fragment which chart to show.
        if (position == 0) {
            return BarChartTemperatureFragment.newInstance(addressId, false);
        } else {
            return WeatherLineChartFragment.newInstance(addressId, position, false);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array get a null title instead of throwing.
        if (position < titles.length) {
            return titles[position].toUpperCase();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each existing fragment gets the current address id. The default result then keeps the
        // fragment at its position, so the page updates in place.
        if (object instanceof BarChartTemperatureFragment) {
            BarChartTemperatureFragment fragment = (BarChartTemperatureFragment) object;
            fragment.setAddressId(addressId);
        } else if (object instanceof WeatherLineChartFragment) {
            WeatherLineChartFragment fragment = (WeatherLineChartFragment) object;
            fragment.setAddressId(addressId);
        }
        return super.getItemPosition(object);
    }

    /**
     * This only changes the id for later getItem and getItemPosition calls. Existing pages see it
     * after notifyDataSetChanged.
     */
    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment state is written, so pages are rebuilt from addressId
        // after recreation.
        return null;
    }
}
