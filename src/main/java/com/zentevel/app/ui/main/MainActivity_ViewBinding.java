/*
 * Wires MainActivity's four view fields to views in the inflated layout and routes clicks on the
 * splash and progress overlays to fakeClickProgress. The constructor looks each view up by id and
 * fails if a required one is missing or of the wrong type. It keeps the two clickable views so
 * unbind can later remove their listeners. unbind nulls the activity's fields and listeners, and a
 * second call throws IllegalStateException.
 */
package com.zentevel.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.zentevel.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View frSplashView;
  private View progressLoadingView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'fakeClickProgress'");
    target.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    frSplashView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeClickProgress();
      }
    });
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.pro_progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
    target.mProgressLoading = Utils.castView(view, R.id.pro_progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    progressLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fakeClickProgress();
      }
    });
    target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.rl_banner_bottom, "field 'rlBannerBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A cleared target marks the bindings as already released, so a repeat call fails here instead
    // of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frSplash = null;
    target.loadingIcon = null;
    target.mProgressLoading = null;
    target.rlBannerBottom = null;

    // Removing the listeners drops the views' references back to the activity.
    frSplashView.setOnClickListener(null);
    frSplashView = null;
    progressLoadingView.setOnClickListener(null);
    progressLoadingView = null;
  }
}
