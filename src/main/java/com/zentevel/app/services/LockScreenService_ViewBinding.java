/*
 * Binds seven views from a source View onto fields of a LockScreenService and later clears them.
 * The constructor looks each view up by resource id through ButterKnife's Utils helpers. Those
 * helpers fail with an exception when a required view is missing or has the wrong type, so a
 * layout without one of these ids stops binding at once. unbind nulls every field and works only
 * once.
 */
package com.zentevel.app.services;

import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.daimajia.swipe.SwipeLayout;
import com.zentevel.app.ui.customviews.CirclePageIndicatorLockScreen;

import butterknife.internal.Utils;
import com.zentevel.app.R;

public class LockScreenService_ViewBinding implements Unbinder {
  private LockScreenService target;

  public LockScreenService_ViewBinding(LockScreenService target, View source) {
    this.target = target;

    target.circlePageIndicatorLockScreen = Utils.findRequiredViewAsType(source, R.id.circlePageIndicatorLockScreen, "field 'circlePageIndicatorLockScreen'", CirclePageIndicatorLockScreen.class);
    target.ivBgLockScreen = Utils.findRequiredViewAsType(source, R.id.ivBgLockScreen, "field 'ivBgLockScreen'", ImageView.class);
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.ivDrag, "field 'ivDrag'", ImageView.class);
    // llPreparingData is looked up without a type check, so it is bound as a plain View.
    target.llPreparingData = Utils.findRequiredView(source, R.id.llPreparingData, "field 'llPreparingData'");
    target.pagerLockScreen = Utils.findRequiredViewAsType(source, R.id.pagerLockScreen, "field 'pagerLockScreen'", ViewPager.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LockScreenService target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so even a partial unbind marks the
    // bindings as released.
    this.target = null;

    target.circlePageIndicatorLockScreen = null;
    target.ivBgLockScreen = null;
    target.ivDrag = null;
    target.llPreparingData = null;
    target.pagerLockScreen = null;
    target.swipeLayout = null;
    target.swipeRefreshLayout = null;
  }
}
