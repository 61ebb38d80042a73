/*
 * Binds ChangeOpacityFragment's preview image and seek bar, wires its apply and ll_menu clicks,
 * and keeps both clicked views so unbind can detach their listeners. Construction fails if any of
 * the four ids is missing or has the wrong type, and unbind is allowed only once.
 */
package com.zentevel.app.ui.widget_guide;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeOpacityFragment_ViewBinding implements Unbinder {
  private ChangeOpacityFragment target;

  private View viewApply;

  private View viewFakeClick;

  public ChangeOpacityFragment_ViewBinding(final ChangeOpacityFragment target, View source) {
    this.target = target;

    View view;
    target.ivBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.iv_background_preview, "field 'ivBackgroundPreview'", ImageView.class);
    target.seekBarOpacity = Utils.findRequiredViewAsType(source, R.id.seek_bar_opacity, "field 'seekBarOpacity'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.ib_apply, "method 'onApply'");
    // Stored for unbind; without it the listener, which holds the fragment, would stay attached to
    // the view.
    viewApply = view;
    // Apply goes through DebouncingOnClickListener, which calls doClick for each tap it passes on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onApply();
      }
    });
    // The handler is empty, but it still makes ll_menu clickable, so taps there are taken by this
    // view instead of reaching views underneath.
    view = Utils.findRequiredView(source, R.id.ll_menu, "method 'fakeClick'");
    viewFakeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeOpacityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is set to null first, so a second unbind throws instead of clearing the fields again.
    this.target = null;

    target.ivBackgroundPreview = null;
    target.seekBarOpacity = null;

    viewApply.setOnClickListener(null);
    viewApply = null;
    viewFakeClick.setOnClickListener(null);
    viewFakeClick = null;
  }
}
