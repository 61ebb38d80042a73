/*
 * Binds Next7DaysFragment's five view fields to its layout and unbinds them. The constructor
 * resolves each id in the source view into its field. unbind clears them all to null, which
 * marqueeRunnable's null check relies on.
 */
package com.zentevel.app.ui.weatherinfo.homedetail.next7days;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class Next7DaysFragment_ViewBinding implements Unbinder {
  private Next7DaysFragment target;

  public Next7DaysFragment_ViewBinding(Next7DaysFragment target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.rvNext7Days = Utils.findRequiredViewAsType(source, R.id.rv_next_7_days, "field 'rvNext7Days'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
    // The view with id tv_next_7d_summary goes into the field named tvSummary, and the quoted text
    // is what a lookup error reports.
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_next_7d_summary, "field 'tvSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    Next7DaysFragment target = this.target;
    // Bindings can be cleared only once, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.rvNext7Days = null;
    target.toolbar = null;
    target.tvAddressTitle = null;
    target.tvSummary = null;
  }
}
