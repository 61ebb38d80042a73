/*
 * RecyclerView adapter that shows a list of drop menu items, one row each from item_menu_drop, and
 * highlights the row whose key matches selectedKey. Changing the key with setSelectedKey redraws
 * every row, and tapping a row passes its item to the listener. Each holder gets its three views
 * through the ButterKnife binding class above.
 */
package com.zentevel.app.ui.radar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zentevel.app.R;

import java.util.List;

import unnamed.DropMenuListener;
import unnamed.DropMenuItem;

public class AdapterDropMenu extends RecyclerView.Adapter<AdapterDropMenu.DropMenuHolder> {

    public Context context;
    public List<DropMenuItem> menuItems;
    public DropMenuListener listener;
    public String selectedKey;

    /**
     * Keeps the given list by reference, so getItemCount and binding read it as it stands at that
     * moment.
     */
    public AdapterDropMenu(Context context, List<DropMenuItem> menuItems, DropMenuListener listener, String selectedKey) {
        this.context = context;
        this.menuItems = menuItems;
        this.listener = listener;
        this.selectedKey = selectedKey;
    }

    /**
     * Rebinding every row clears the old highlight and sets the new one, since only
     * onBindViewHolder applies the active style.
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        notifyDataSetChanged();
    }

    @Override
    public DropMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_drop, parent, false);
        return new DropMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(DropMenuHolder holder, int position) {
        // The title is set for every row, while icon, background and text colour depend on
        // selection below.
        final DropMenuItem dropMenuItem = menuItems.get(position);
        holder.tvTypeMapRadar.setText(dropMenuItem.title);
        // The selected item gets the active icon, background and text colour
        if (dropMenuItem.key.equalsIgnoreCase(selectedKey)) {
            holder.ivTypeMapRadar.setImageResource(dropMenuItem.iconActive);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ivTypeMapRadar.setImageResource(dropMenuItem.iconNormal);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar);
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The lambda captures this row's item, so a tap reports the item as bound rather than a
        // position that may have moved.
        holder.viewGroupRadar.setOnClickListener(view -> listener.onMenuItemClick(dropMenuItem));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class DropMenuHolder extends RecyclerView.ViewHolder {
        public ImageView ivTypeMapRadar;
        public TextView tvTypeMapRadar;
        public ViewGroup viewGroupRadar;

        public DropMenuHolder(View itemView) {
            super(itemView);
            // Fills ivTypeMapRadar, tvTypeMapRadar and viewGroupRadar before onBindViewHolder uses
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
