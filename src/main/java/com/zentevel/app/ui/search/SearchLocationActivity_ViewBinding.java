/*
 * Butter Knife binding for SearchLocationActivity. The constructor fills six of the activity's
 * view fields from the source view. It also attaches debouncing click listeners to the
 * recent-search hint and the cancel icon, which forward to the activity's handlers. unbind nulls
 * those fields, removes both listeners and can run only once; a second call throws
 * IllegalStateException.
 */
package com.zentevel.app.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View recentAddressView;

  private View cancelView;

  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.rlBannerBottom, "field 'rlBannerBottom'", RelativeLayout.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rootContainer, "field 'rootContainer'", LinearLayout.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvRecentAddressSearched, "field 'tvRecentAddressSearched' and method 'onClickLoadAddressOnServer'");
    target.tvRecentAddressSearched = Utils.castView(view, R.id.tvRecentAddressSearched, "field 'tvRecentAddressSearched'", TextView.class);
    recentAddressView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoadAddressOnServer();
      }
    });
    // The cancel icon has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'onClickCancelSearch'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchLocationActivity target = this.target;
    // target is cleared before the fields, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.progressBar = null;
    target.rlBannerBottom = null;
    target.rootContainer = null;
    target.rvAddress = null;
    target.tvRecentAddressSearched = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous classes.
    recentAddressView.setOnClickListener(null);
    recentAddressView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
