/*
 * Connects a location row's holder to its checkbox and its name text by view id, and clears both
 * fields when unbind is called. A second unbind call throws, because the holder reference is
 * nulled the first time.
 */
package com.zentevel.app.ui.notification.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class LocationSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {

    private LocationSelectAdapter.MyViewHolder holder;

    public LocationSelectAdapter$MyViewHolder_ViewBinding(LocationSelectAdapter.MyViewHolder holder, View source) {
        this.holder = holder;

        holder.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", AppCompatCheckBox.class);
        holder.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tvLocationName'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationSelectAdapter.MyViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.cbSelect = null;
        holder.tvLocationName = null;
    }
}
