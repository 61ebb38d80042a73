/*
 * Copies the radio button and text view of a radio select row into its holder by id, and unbind
 * clears both so the holder no longer references the row views.
 */
package com.zentevel.app.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class RadioSelectAdapter$RadioSelectViewHolder_ViewBinding implements Unbinder {
  private RadioSelectAdapter.RadioSelectViewHolder target;

  public RadioSelectAdapter$RadioSelectViewHolder_ViewBinding(
      RadioSelectAdapter.RadioSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, naming the field
    // from the description string.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", RadioButton.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    RadioSelectAdapter.RadioSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvText = null;
  }
}
