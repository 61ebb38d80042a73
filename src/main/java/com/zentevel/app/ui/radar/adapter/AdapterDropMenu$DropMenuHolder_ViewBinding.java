/*
 * Generated-style ButterKnife binding for the drop menu row holder: the constructor looks up three
 * child views of the row by id and stores them in the holder, and unbind clears them. It is found
 * by its name when the holder calls ButterKnife.bind.
 */
package com.zentevel.app.ui.radar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class AdapterDropMenu$DropMenuHolder_ViewBinding implements Unbinder {
  public AdapterDropMenu.DropMenuHolder target;

  public AdapterDropMenu$DropMenuHolder_ViewBinding(AdapterDropMenu.DropMenuHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so binding fails at once if the row layout lacks the id or the view
    // is not of the requested type.
    target.ivTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.iv_type_map_radar, "field 'ivTypeMapRadar'", ImageView.class);
    target.tvTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_map_radar, "field 'tvTypeMapRadar'", TextView.class);
    target.viewGroupRadar = Utils.findRequiredViewAsType(source, R.id.view_type_radar_item, "field 'viewGroupRadar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdapterDropMenu.DropMenuHolder target = this.target;
    // Unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTypeMapRadar = null;
    target.tvTypeMapRadar = null;
    target.viewGroupRadar = null;
  }
}
