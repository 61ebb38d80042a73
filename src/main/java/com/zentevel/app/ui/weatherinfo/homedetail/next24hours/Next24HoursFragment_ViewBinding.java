/*
 * Connects the fragment's annotated view fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each id in the source view and assigns the
 * result to its field. unbind sets every field back to null, so the fragment stops referencing the
 * destroyed views.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.next24hours;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class Next24HoursFragment_ViewBinding implements Unbinder {
  private Next24HoursFragment target;

  public Next24HoursFragment_ViewBinding(Next24HoursFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so the layout must contain all five ids.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.rvNext24Hours = Utils.findRequiredViewAsType(source, R.id.rv_next_24_hours, "field 'rvNext24Hours'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
    target.tvNext24hSummary = Utils.findRequiredViewAsType(source, R.id.tv_next_24h_summary, "field 'tvNext24hSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    Next24HoursFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.rvNext24Hours = null;
    target.toolbar = null;
    target.tvAddressTitle = null;
    target.tvNext24hSummary = null;
  }
}
