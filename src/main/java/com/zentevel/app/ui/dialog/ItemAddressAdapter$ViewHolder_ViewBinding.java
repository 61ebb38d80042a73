/*
 * Copies the row's text view into an address row holder's field by id and clears it on unbind, so
 * the holder stops referencing the row view.
 */
package com.zentevel.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class ItemAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemAddressAdapter.ViewHolder target;

  public ItemAddressAdapter$ViewHolder_ViewBinding(ItemAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemAddressAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
