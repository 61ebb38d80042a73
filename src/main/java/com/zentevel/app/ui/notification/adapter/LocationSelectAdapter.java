/*
 * Shows a list of LocationSelect items as checkbox rows and writes each tick back into the item at
 * that row. It then notifies an optional listener. Text color and the enabled state are set on the
 * adapter and applied in bindData, so they reach only rows bound after the setter is called.
 */
package com.zentevel.app.ui.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.zentevel.app.models.LocationSelect;

import java.util.List;

import unnamed.AdapterItemHolder;
import unnamed.ItemAdapter;
import unnamed.WeatherFormatter;
import com.zentevel.app.R;

public class LocationSelectAdapter extends ItemAdapter<LocationSelect, LocationSelectAdapter.MyViewHolder> {

    private OnSelectionChangedListener listener;
    /**
     * Read on every bind. Changing it does not refresh rows that are already on screen.
     */
    private boolean enabled = true;
    /**
     * Picks between the compact and the regular row layout. It is set once in the constructor.
     */
    private boolean compactLayout;
    /**
     * Zero means "keep the color from the layout". Any other value is applied to the location name
     * on bind.
     */
    private int itemTextColor = 0;

    public LocationSelectAdapter(final Context context, final List<LocationSelect> items,
                                 OnSelectionChangedListener listener, boolean compactLayout) {
        super(context, items);
        this.listener = listener;
        this.compactLayout = compactLayout;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return compactLayout ? R.layout.item_location_select_compact : R.layout.item_location_select;
    }

    @Override
    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Rows get no item-click listener. All interaction goes through the checkbox and the name
        // text.
        return new MyViewHolder(context, createItemView(parent, viewType), null);
    }

    class MyViewHolder extends AdapterItemHolder<LocationSelect> {

        @BindView(R.id.cb_select)
        AppCompatCheckBox cbSelect;

        @BindView(R.id.tv_location_name)
        TextView tvLocationName;

        MyViewHolder(Context context, View itemView, ItemAdapter.OnItemClickListener itemListener) {
            super(context, itemView, itemListener, null);
        }

        @Override
        public void bindData(final LocationSelect locationSelect) {
            tvLocationName.setText(locationSelect.getFormattedAddress());
            // The old listener is removed before setChecked. Otherwise, when a recycled holder is
            // rebound, restoring its state would write into the item and fire the selection
            // callback.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(locationSelect.isSelected());

            // Tapping the name flips the checkbox, which then runs the checked-change listener
            // below just as a direct tap would.
            tvLocationName.setOnClickListener(v -> cbSelect.setChecked(!cbSelect.isChecked()));
            cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The write-back is skipped when the list is empty or the position is unknown or
                // past its end. The selection callback still fires.
                if (!WeatherFormatter.isEmpty(items) && getAdapterPosition() >= 0
                        && items.size() > getAdapterPosition()) {
                    // The adapter position is read at tap time, not captured at bind time, so a
                    // tick lands on the item the row shows now.
                    items.get(getAdapterPosition()).setSelected(isChecked);
                }
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            });

            // If no custom color has been set, the text keeps whatever color the row already has,
            // including one left from an earlier bind.
            if (itemTextColor != 0) {
                tvLocationName.setTextColor(itemTextColor);
            }

            // Both the checkbox and the name are disabled together, so the name cannot toggle a
            // disabled checkbox.
            cbSelect.setEnabled(enabled);
            tvLocationName.setEnabled(enabled);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
