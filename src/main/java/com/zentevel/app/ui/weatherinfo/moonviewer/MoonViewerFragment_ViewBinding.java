/*
 * Attaches MoonViewerFragment's six view fields to the views of its inflated layout, and releases
 * them again. The constructor resolves each id in the source view and casts it to the field's
 * type. unbind clears all six, so the fragment no longer holds the destroyed views.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class MoonViewerFragment_ViewBinding implements Unbinder {
  private MoonViewerFragment target;

  public MoonViewerFragment_ViewBinding(MoonViewerFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an error naming the quoted
    // field, so the layout must contain all six ids.
    target.ivMoon = Utils.findRequiredViewAsType(source, R.id.iv_moon, "field 'ivMoon'", ImageView.class);
    target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_daily, "field 'rvDaily'", RecyclerView.class);
    target.rvMoonCalendar = Utils.findRequiredViewAsType(source, R.id.rv_moon_calendar, "field 'rvMoonCalendar'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMoonSummary = Utils.findRequiredViewAsType(source, R.id.tv_moon_summary, "field 'tvMoonSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    MoonViewerFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoon = null;
    target.rvDaily = null;
    target.rvMoonCalendar = null;
    target.toolbar = null;
    target.tvDate = null;
    target.tvMoonSummary = null;
  }
}
