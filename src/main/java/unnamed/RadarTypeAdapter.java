/*
 * Lists radar types in a RecyclerView and highlights the one whose type string matches
 * selectedType, ignoring case. Taps are forwarded to a RadarTypeListener2. Selection changes come
 * in only through setSelectedType, which rebinds every row; a tap by itself changes no highlight.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.models.radar.RadarType;

import java.util.List;
import com.zentevel.app.R;

public class RadarTypeAdapter extends RecyclerView.Adapter<RadarTypeAdapter.RadarTypeViewHolder> {

    private Context context;
    /**
     * Compared with each RadarType.type ignoring case; a value that matches no type leaves every
     * row unhighlighted.
     */
    private String selectedType;
    private RadarTypeListener2 listener;
    private List<RadarType> radarTypes;

    public RadarTypeAdapter(Context context, List<RadarType> radarTypes, RadarTypeListener2 listener, String selectedType) {
        this.context = context;
        this.radarTypes = radarTypes;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    @Override
    public int getItemCount() {
        return this.radarTypes.size();
    }

    /**
     * Every row uses the same layout, so the view type is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        // Full refresh, because both the old and the new selected rows must be rebound.
        notifyDataSetChanged();
    }

    @Override
    public RadarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RadarTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.radar_type_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RadarTypeViewHolder holder, int position) {
        RadarType type = this.radarTypes.get(position);
        holder.titleView.setText(type.title);
        // Selected rows get the active icon, the shadow_a background and the primary text color.
        // Other rows get the plain icon, the shadow background and the secondary text color. Both
        // branches set all three, so a recycled holder never keeps the other state.
        if (type.type.equalsIgnoreCase(this.selectedType)) {
            holder.iconView.setImageResource(type.iconActive);
            holder.container.setBackgroundResource(R.drawable.shadow_a);
            holder.titleView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.iconView.setImageResource(type.icon);
            holder.container.setBackgroundResource(R.drawable.shadow);
            holder.titleView.setTextColor(this.context.getResources().getColor(R.color.colorSecondaryText));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports the tapped item only; the highlight changes once the listener calls
                // setSelectedType.
                RadarTypeAdapter.this.listener.onRadarTypeSelected(type);
            }
        });
    }

    public class RadarTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ViewGroup container;
        TextView titleView;

        public RadarTypeViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.container = (ViewGroup) view.findViewById(R.id.container);
        }
    }
}
