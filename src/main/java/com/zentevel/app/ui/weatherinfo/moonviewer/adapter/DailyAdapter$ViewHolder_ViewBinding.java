/*
 * Binds the moon weekday holder's one text view from its item view and clears that reference on
 * unbind, so a released holder no longer points at its view.
 */
package com.zentevel.app.ui.weatherinfo.moonviewer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class DailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyAdapter.ViewHolder target;

  public DailyAdapter$ViewHolder_ViewBinding(DailyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyAdapter.ViewHolder target = this.target;
    // target was nulled by the first unbind, so a second call fails fast here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
