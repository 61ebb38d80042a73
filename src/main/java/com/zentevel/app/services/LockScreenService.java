package com.zentevel.app.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.swipe.SwipeLayout;
import com.zentevel.app.R;
import com.zentevel.app.receivers.LockScreenReceiver;
import com.zentevel.app.ui.customviews.CirclePageIndicatorLockScreen;
import com.zentevel.app.ui.lockscreen.LockScreenDetailsViewHolder;
import com.zentevel.app.ui.lockscreen.LockScreenHomeViewHolder;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import unnamed.AddressRepository;
import unnamed.LockScreenManager;
import unnamed.OnClickHandler;
import unnamed.TouchCallback;
import unnamed.UnlockCallback;
import unnamed.WeatherCallback;
import unnamed.WeatherFetcher;
import unnamed.WeatherFormatter;
import unnamed.WeatherManager;

/**
 * The lock screen: started on screen-off, it puts an overlay window over everything with a
 * two-page pager (home and details) for the first place, refreshes its weather, and removes the
 * window again when the user unlocks or opens the app.
 */
public class LockScreenService extends Service implements UnlockCallback, OnClickHandler, TouchCallback {

    CirclePageIndicatorLockScreen circlePageIndicatorLockScreen;
    ImageView ivBgLockScreen;
    ImageView ivDrag;
    View llPreparingData;
    ViewPager pagerLockScreen;
    SwipeLayout swipeLayout;
    SwipeRefreshLayout swipeRefreshLayout;

    private WindowManager windowManager;
    private View lockView;
    private Unbinder unbinder;
    private LockScreenHomeViewHolder homeViewHolder;
    private LockScreenDetailsViewHolder detailsViewHolder;
    private Address address;

    private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (homeViewHolder != null) {
                homeViewHolder.updateTimeDisplay();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A screen-off while the lock screen is shown keeps the window there is.
        if (lockView == null) {
            if (LockScreenManager.getInstance().hasOverlayPermission(this)) {
                showLockScreen();
            } else {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void showLockScreen() {
        Context context = new ContextThemeWrapper(this, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        lockView = inflater.inflate(R.layout.layout_lock_screen, null);
        unbinder = ButterKnife.bind(this, lockView);

        List<Address> addresses = AddressRepository.getInstance().getAddresses();
        address = addresses.isEmpty() ? null : addresses.get(0);
        WeatherEntity entity = address == null ? null : address.getWeatherEntity();
        String name = address == null ? "" : address.getAddressName();

        final View[] pages = {
                inflater.inflate(R.layout.layout_lock_screen_home, pagerLockScreen, false),
                inflater.inflate(R.layout.layout_lock_screen_details, pagerLockScreen, false)};
        homeViewHolder = new LockScreenHomeViewHolder(context, pages[0], this, this, entity, name);
        detailsViewHolder = new LockScreenDetailsViewHolder(context, pages[1], this, entity, name);
        pagerLockScreen.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        circlePageIndicatorLockScreen.setViewPager(pagerLockScreen);

        // Unlock modes 1 and 2 unlock by a swipe up or left; mode 0 by the unlock bar.
        int unlockType = AddressRepository.getInstance().getSettings().getUnlockScreenType();
        swipeLayout.setSwipeDirection(unlockType == 1 ? Gravity.TOP : unlockType == 2 ? Gravity.LEFT : Gravity.NO_GRAVITY);
        swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onSwiped() {
                onUnlocked();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWeather();
            }
        });
        showWeather();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(lockView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT));
        IntentFilter clockFilter = new IntentFilter(WeatherFormatter.ACTION_REFRESH_CLOCK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(clockReceiver, clockFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(clockReceiver, clockFilter);
        }
        loadWeather();
    }

    /** Shows the place's stored weather; "preparing data" stands while a place has none yet. */
    private void showWeather() {
        WeatherEntity entity = address == null ? null : address.getWeatherEntity();
        if (address != null) {
            homeViewHolder.onAddressUpdated(address);
            detailsViewHolder.setAddress(address);
        } else {
            homeViewHolder.refreshWeatherViews();
            detailsViewHolder.updateViews();
        }
        String icon = entity == null || entity.getCurrently() == null ? null : entity.getCurrently().getIcon();
        ivBgLockScreen.setImageResource(WeatherFormatter.getIconResource(icon));
        llPreparingData.setVisibility(address != null && entity == null ? View.VISIBLE : View.GONE);
    }

    /** Fetches the place's weather (the fetcher answers from the database while it is fresh). */
    private void loadWeather() {
        if (address == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        new WeatherFetcher(this, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String weatherData, long addressId) {
                onWeatherResult(addressId);
            }

            @Override
            public void onWeatherError(String error, long addressId) {
                onWeatherResult(addressId);
            }
        }).fetchWeather(address.getLatitude(), address.getLongitude(), address.getId());
    }

    private void onWeatherResult(long addressId) {
        // The user may have unlocked while the weather was loading.
        if (lockView == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        Address updated = WeatherManager.getInstance().getRepository().getAddressById(addressId);
        if (updated != null) {
            address = updated;
        }
        showWeather();
    }

    @Override
    public void onUnlocked() {
        LockScreenReceiver.abandonAudioFocus(this);
        removeLockScreen();
        stopSelf();
    }

    /** A touch on a scrolling list scrolls it and does not unlock. */
    @Override
    public void onScrollTouched() {
        swipeLayout.cancelSwipe();
    }

    @Override
    public void onTouch() {
        swipeLayout.cancelSwipe();
    }

    /** The unlock bar is dragged sideways: the pager and the refresh layout leave the drag to it. */
    @Override
    public void onUnlockBarTouched() {
        pagerLockScreen.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.openApp) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            onUnlocked();
            if (launch != null) {
                startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private void removeLockScreen() {
        if (lockView == null) {
            return;
        }
        unregisterReceiver(clockReceiver);
        windowManager.removeView(lockView);
        unbinder.unbind();
        lockView = null;
        homeViewHolder = null;
        detailsViewHolder = null;
    }

    @Override
    public void onDestroy() {
        removeLockScreen();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
