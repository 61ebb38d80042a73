/*
 * Attaches a HomeFragment to its inflated layout. The constructor fills the four view fields from
 * source and keeps each clicked view so unbind can remove its listener. unbind reverses all of
 * this and may run only once; a second call finds target null and throws.
 */
package com.zentevel.app.ui.weatherinfo.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the fragment's views. Each click goes through a DebouncingOnClickListener and calls the
 * matching fragment method.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View giftView;

    private View addLocationView;

    private View settingView;
    
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        
        target.ivBackgroundHome = Utils.findRequiredViewAsType(source, R.id.iv_background_home, "field 'ivBackgroundHome'", ImageView.class);
        View gift;
        // The gift view is both a field and a click target, so it is found once as a plain View
        // and then cast; the description names both uses for any error message.
        gift = Utils.findRequiredView(source, R.id.iv_gift, "field 'ivGift' and method 'onClickGift'");
        target.ivGift = Utils.castView(gift, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        giftView = gift;
        // DebouncingOnClickListener drops taps that arrive while a previous tap is still being
        // handled, so a quick double tap calls onClickGift once.
        gift.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGift();
            }
        });
        target.rvMyPlaces = Utils.findRequiredViewAsType(source, R.id.rv_my_places, "field 'rvMyPlaces'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        View addLocation;
        // The add-location and settings buttons have no field in the fragment, so only this
        // binding keeps their views, for unbind.
        addLocation = Utils.findRequiredView(source, R.id.btn_add_location, "method 'addLocation'");
        addLocationView = addLocation;
        addLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addLocation();
            }
        });
        View setting;
        setting = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSetting'");
        settingView = setting;
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetting();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.ivBackgroundHome = null;
        target.ivGift = null;
        target.rvMyPlaces = null;
        target.swipeRefreshLayout = null;

        // Removing each listener keeps the views from calling into the fragment after unbinding.
        giftView.setOnClickListener(null);
        giftView = null;

        addLocationView.setOnClickListener(null);
        addLocationView = null;

        settingView.setOnClickListener(null);
        settingView = null;
    }
}
