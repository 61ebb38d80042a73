package com.zentevel.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.app.BaseApplication;

import butterknife.ButterKnife;
import unnamed.AddressRepository;
import unnamed.LocaleHelper;
import unnamed.WeatherSettings;

/**
 * Base screen: sets the layout from getLayoutId, binds its views, then runs initData and
 * initView in that order. It marks the app active while a screen is in the foreground and shows
 * progress, messages and toasts for its fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The progress dialog while one is shown; subclasses check it before handling back. */
    protected Dialog dialog;

    public abstract int getLayoutId();

    /** Creates presenters and reads the intent; runs before initView. */
    public abstract void initData();

    public abstract void initView();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activate();
    }

    @Override
    protected void onPause() {
        BaseApplication.deactivate();
        super.onPause();
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public WeatherSettings getSettings() {
        return AddressRepository.getInstance().getSettings();
    }

    public WeatherSettings getWeatherSettings() {
        return AddressRepository.getInstance().getWeatherSettings();
    }

    /** Called by a BaseFragment when it attaches to this activity. */
    public void onFragmentAttached() {
    }

    public void showProgress() {
        if (dialog == null) {
            dialog = new AppCompatDialog(this);
            dialog.setContentView(new ProgressBar(this));
            dialog.setCancelable(false);
        }
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showMessage(String message) {
        new MaterialDialog.Builder(this).content(message).positiveText(android.R.string.ok).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
