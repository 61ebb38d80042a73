/*
 * Renders one RecyclerView row per RadarModel with its minimum and maximum temperature, and
 * converts from Celsius when the settings unit is not "C". Each row's background color is picked
 * by its position band. The list and the settings are kept as passed in and read at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.models.AppSettings;
import com.zentevel.app.models.radar.RadarModel;

import java.util.List;
import com.zentevel.app.R;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.TemperatureViewHolder> {

    private Context context;
    /**
     * Only its temperature field is read. "C" in any case shows the stored values as they are, and
     * any other value takes the Fahrenheit path.
     */
    private AppSettings settings;
    private List<RadarModel> radarModels;

    public TemperatureAdapter(
            Context context, List<RadarModel> radarModels, AppSettings settings) {
        this.context = context;
        this.radarModels = radarModels;
        this.settings = settings;
    }

    /**
     * Caches the two temperature views and the row's background layout, looked up once for each
     * inflated view.
     */
    class TemperatureViewHolder extends RecyclerView.ViewHolder {

        TextView minTemperatureView;
        TextView maxTemperatureView;
        LinearLayout rowLayout;

        TemperatureViewHolder(View view) {
            super(view);
            minTemperatureView = (TextView) view.findViewById(R.id.min_temperature);
            maxTemperatureView = (TextView) view.findViewById(R.id.max_temperature);
            rowLayout = (LinearLayout) view.findViewById(R.id.background_layout);
        }
    }

    @Override
    public TemperatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemperatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.temperature_row_view, parent, false));
    }

    @Override
    public void onBindViewHolder(TemperatureViewHolder holder, int position) {
        // Celsius values are printed as stored with String.valueOf, without rounding. The
        // Fahrenheit path converts, rounds to a whole number and formats through WeatherFormatter.
        // Math.round sends 70.5 to 71 and -0.5 to 0.
        if (settings.temperature.equalsIgnoreCase("C")) {
            holder.minTemperatureView.setText(String.valueOf(this.radarModels.get(position).minTemperature));
            holder.maxTemperatureView.setText(String.valueOf(this.radarModels.get(position).maxTemperature));
        } else {
            long minTemperature = Math.round(WeatherFormatter.celsiusToFahrenheit(this.radarModels.get(position).minTemperature));
            long maxTemperature = Math.round(WeatherFormatter.celsiusToFahrenheit(this.radarModels.get(position).maxTemperature));
            holder.minTemperatureView.setText(WeatherFormatter.formatTemperature(minTemperature));
            holder.maxTemperatureView.setText(WeatherFormatter.formatTemperature(maxTemperature));
        }
        // Position bands pick the color, from RadarBackground_23 down to _14. The bands are 0–2,
        // 3–5, 6–8, 9–11, 12–14 and 15–17, then 18–19 with two rows, 20–22, 23–25, and 26–30 with
        // five rows. Positions above 30 match no branch and are not recolored.
        if (position >= 0 && position < 3) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_23));
        } else if (position < 6) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_22));
        } else if (position < 9) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_21));
        } else if (position < 12) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_20));
        } else if (position < 15) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_19));
        } else if (position < 18) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_18));
        } else if (position < 20) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_17));
        } else if (position < 23) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_16));
        } else if (position < 26) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_15));
        } else if (position <= 30) {
            holder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.RadarBackground_14));
        }
    }

    @Override
    public int getItemCount() {
        return this.radarModels.size();
    }
}
