/*
 * Connects a LockScreenHomeViewHolder to its inflated view in the form of ButterKnife's generated
 * bindings. The constructor finds each required view by id, casts it to the field's type and
 * assigns it to the holder. It also attaches debounced click listeners to three views, and these
 * call the holder's click methods. Those three views are kept in fields so unbind can detach their
 * listeners; unbind then nulls every holder view field and may run only once.
 */
package com.zentevel.app.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hanks.htextview.rainbow.RainbowTextView;
import com.zentevel.app.R;
import com.zentevel.app.ui.customviews.UnlockBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LockScreenHomeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private LockScreenHomeViewHolder target;

  /**
   * Kept only so unbind can remove the click listener; the holder's lnlUnlockScreen field is the
   * same view cast to LinearLayout.
   */
  private View lnlUnlockScreenView;

  private View openAppView;

  private View settingView;

  public LockScreenHomeViewHolder_ViewBinding(final LockScreenHomeViewHolder target,
      View view) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // description string names the field in that error.
    target.ivSlide = Utils.findRequiredViewAsType(view, R.id.ivSlide, "field 'ivSlide'", ImageView.class);
    target.ivWeatherIcon = Utils.findRequiredViewAsType(view, R.id.ivWeatherIcon, "field 'ivWeatherIcon'", ImageView.class);
    // Found as a plain View first because it serves both a field and a click method, then cast
    // separately for the field.
    View unlockView = Utils.findRequiredView(view, R.id.lnlUnlockScreen,
        "field 'lnlUnlockScreen' and method 'onClickUnlockBar'");
    target.lnlUnlockScreen = Utils.castView(unlockView, R.id.lnlUnlockScreen, "field 'lnlUnlockScreen'", LinearLayout.class);
    lnlUnlockScreenView = unlockView;
    // Clicks go through DebouncingOnClickListener and reach the holder only via doClick.
    unlockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnlockBar(p0);
      }
    });
    target.nsvLockScreen = Utils.findRequiredViewAsType(view, R.id.nsvLockScreen, "field 'nsvLockScreen'", NestedScrollView.class);
    target.rtvSlideToUnlock = Utils.findRequiredViewAsType(view, R.id.rtvSlideToUnlock, "field 'rtvSlideToUnlock'", RainbowTextView.class);
    target.rvHourly = Utils.findRequiredViewAsType(view, R.id.rvHourly, "field 'rvHourly'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(view, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(view, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(view, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(view, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvUnitTemperature = Utils.findRequiredViewAsType(view, R.id.tvUnitTemperature, "field 'tvUnitTemperature'", TextView.class);
    target.tvWinDirection = Utils.findRequiredViewAsType(view, R.id.tvWinDirection, "field 'tvWinDirection'", TextView.class);
    target.tvWinSpeed = Utils.findRequiredViewAsType(view, R.id.tvWinSpeed, "field 'tvWinSpeed'", TextView.class);
    target.unlockBar = Utils.findRequiredViewAsType(view, R.id.unlockBar, "field 'unlockBar'", UnlockBar.class);
    // openApp and ivSetting have no holder field; only their click methods are bound, and
    // onClickSetting takes no view argument.
    openAppView = Utils.findRequiredView(view, R.id.openApp,
        "method 'onClickOpenApp'");
    openAppView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpenApp(p0);
      }
    });
    settingView = Utils.findRequiredView(view, R.id.ivSetting,
        "method 'onClickSetting'");
    settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method null the
    // holder's fields.
    LockScreenHomeViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivSlide = null;
    target.ivWeatherIcon = null;
    target.lnlUnlockScreen = null;
    target.nsvLockScreen = null;
    target.rtvSlideToUnlock = null;
    target.rvHourly = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvSummary = null;
    target.tvTemperature = null;
    target.tvTime = null;
    target.tvUnitTemperature = null;
    target.tvWinDirection = null;
    target.tvWinSpeed = null;
    target.unlockBar = null;

    // Removing the listeners stops these views from keeping the holder reachable through the
    // anonymous listener objects.
    lnlUnlockScreenView.setOnClickListener(null);
    lnlUnlockScreenView = null;
    openAppView.setOnClickListener(null);
    openAppView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
