/*
 * Connects AppWidgetsGuideFragment's four view fields and two click handlers to a given root view,
 * and undoes both in unbind. The two clicked views are kept in fields because unbind needs them to
 * remove the listeners. Any missing or mistyped id makes the constructor throw, and a second
 * unbind throws because target is already null.
 */
package com.zentevel.app.ui.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.zentevel.app.R;
import com.zentevel.app.ui.customviews.CirclePageIndicatorLockScreen;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppWidgetsGuideFragment_ViewBinding implements Unbinder {
  private AppWidgetsGuideFragment target;

  private View viewNextGuide;

  private View viewFakeClick;

  public AppWidgetsGuideFragment_ViewBinding(final AppWidgetsGuideFragment target, View source) {
    this.target = target;

    View view;
    target.circlePager = Utils.findRequiredViewAsType(source, R.id.circle_pager, "field 'circlePager'", CirclePageIndicatorLockScreen.class);
    target.ivNextGuide = Utils.findRequiredViewAsType(source, R.id.iv_next_guide, "field 'ivNextGuide'", AppCompatImageView.class);
    target.pagerWidgetGuide = Utils.findRequiredViewAsType(source, R.id.pager_widget_guide, "field 'pagerWidgetGuide'", ViewPager.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    // findRequiredView throws when the id is missing; its message names the method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.ll_next_guide, "method 'onNextGuide'");
    // Kept so that unbind can detach this listener later.
    viewNextGuide = view;
    // Clicks go through DebouncingOnClickListener, so the handler runs from doClick rather than
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextGuide();
      }
    });
    // The ll_menu handler is empty, but setting a click listener makes the view clickable, so taps
    // on it stop here instead of reaching views underneath.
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
    AppWidgetsGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circlePager = null;
    target.ivNextGuide = null;
    target.pagerWidgetGuide = null;
    target.tvNextGuide = null;

    // Removing the listeners drops the views' hold on the fragment, which each anonymous listener
    // keeps through target.
    viewNextGuide.setOnClickListener(null);
    viewNextGuide = null;
    viewFakeClick.setOnClickListener(null);
    viewFakeClick = null;
  }
}
