/*
 * Finds four views of AppWidgetsGuideActivity in a given root view, stores them in the activity's
 * fields, and sets those fields back to null on unbind. All lookups happen in the constructor, so
 * each id must be in the layout with the expected type.
 */
package com.zentevel.app.ui.widget_guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class AppWidgetsGuideActivity_ViewBinding implements Unbinder {
  private AppWidgetsGuideActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has another class, so renaming
   * or retyping one of these views fails here at bind time.
   */
  public AppWidgetsGuideActivity_ViewBinding(AppWidgetsGuideActivity target, View source) {
    this.target = target;

    target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
    target.rvAppWidgets = Utils.findRequiredViewAsType(source, R.id.rv_app_widgets, "field 'rvAppWidgets'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AppWidgetsGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.frAdsContainer = null;
    target.ivDarkBackground = null;
    target.rvAppWidgets = null;
    target.toolbar = null;
  }
}
