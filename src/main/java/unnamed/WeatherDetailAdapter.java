/*
 * Adapts weather detail rows to item holders, choosing a compact or extended row layout. The click
 * listener, refresh listener and item count are read when each holder is created. Setters called
 * after holders exist therefore do not reach those holders.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentevel.app.ui.weatherinfo.homedetail.adapter.ItemWeatherDetailHolder;

import java.util.List;
import com.zentevel.app.R;

public class WeatherDetailAdapter extends ItemAdapter {

    private View.OnClickListener clickListener;
    private WeatherDetailListener listener;
    private boolean compact;

    public WeatherDetailAdapter(Context context, List items) {
        super(context, items);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setListener(WeatherDetailListener listener) {
        this.listener = listener;
    }

    /**
     * This is one-way: nothing resets compact to false. It must be called before rows are inflated
     * to take effect.
     */
    public void setCompact() {
        compact = true;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (compact) {
            return R.layout.item_list_weather_detail;
        } else {
            return R.layout.item_list_weather_detail_ext;
        }
    }

    @Override
    public ItemWeatherDetailHolder createItemHolder(ViewGroup parent, int viewType) {
        // The count passed is the item count at the moment this holder is built.
        return new ItemWeatherDetailHolder(context, createItemView(parent, viewType), clickListener, getItemCount(), listener);
    }
}
