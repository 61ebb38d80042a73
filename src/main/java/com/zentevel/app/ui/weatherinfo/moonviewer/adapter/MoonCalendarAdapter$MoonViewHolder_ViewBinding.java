/*
 * Connects a moon calendar cell holder to its three views: the moon image, the selection marker
 * image and the day label. Each is looked up by id and type, and unbind drops all three
 * references.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class MoonCalendarAdapter$MoonViewHolder_ViewBinding implements Unbinder {
  private MoonCalendarAdapter.MoonViewHolder target;

  public MoonCalendarAdapter$MoonViewHolder_ViewBinding(MoonCalendarAdapter.MoonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type. A
    // layout change therefore fails when the holder is created rather than later in bindData.
    target.imvMoon = Utils.findRequiredViewAsType(source, R.id.imv_moon, "field 'imvMoon'", ImageView.class);
    target.ivClicked = Utils.findRequiredViewAsType(source, R.id.iv_clicked, "field 'ivClicked'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MoonCalendarAdapter.MoonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvMoon = null;
    target.ivClicked = null;
    target.tvDate = null;
  }
}
