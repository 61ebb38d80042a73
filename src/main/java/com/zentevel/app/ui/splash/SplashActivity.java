package com.zentevel.app.ui.splash;

import android.content.Intent;
import android.widget.ImageView;

import com.zentevel.app.R;
import com.zentevel.app.ui.base.BaseActivity;
import com.zentevel.app.ui.main.MainActivity;

/**
 * The splash screen a restart opens (after a language change): it shows the splash image, starts
 * MainActivity, which runs its own splash before the home screen, and closes.
 */
public class SplashActivity extends BaseActivity {

    ImageView imvSplash;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
