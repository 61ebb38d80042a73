/*
 * Sets SplashActivity's imvSplash field from the layout, failing if the view is missing, and
 * clears it in unbind.
 */
package com.zentevel.app.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.zentevel.app.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.imvSplash = Utils.findRequiredViewAsType(source, R.id.imv_splash, "field 'imvSplash'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind call fails here because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvSplash = null;
    }
}
