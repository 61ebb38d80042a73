/*
 * Shows a weather summary as a system-overlay dialog. showDialog inflates the layout, binds its
 * views through ButterKnife, builds the settings-link text and configures an overlay window. It
 * then calls bindWeather to fill in time, date, icon, temperatures, wind and precipitation before
 * showing the dialog. bindWeather works out the local offset and picks today's forecast entry via
 * getTodayData; on a failure in its main block it nulls dialog, so showDialog reports a dismissal
 * instead of showing it. Click handlers wired by the generated binding class open the main screen
 * or settings, stop the lock-screen service and close the dialog.
 */
package com.zentevel.app.ui.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.zentevel.app.BaseApplication;
import com.zentevel.app.R;
import com.zentevel.app.services.LockScreenService;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.HtmlBuilder;
import unnamed.WeatherSettings;
import unnamed.WeatherNewsUtils;
import unnamed.DateFormatUtils;
import unnamed.WeatherFormatter;
import unnamed.AdHelper;
import unnamed.EventType;
import unnamed.ErrorLogger;
import unnamed.PrefsHelper;
import unnamed.AppUtils;
import org.greenrobot.eventbus.EventBus;

public class WeatherNewsDialog {
    /**
     * Sizes in the units AppUtils.toPixels converts from. The two feature heights differ by the
     * turn-off row, and adHeight is added to the background height when an ad is attached.
     */
    final int smallHeight = 150;
    final int adHeight = 103;
    final int mediumHeight = 170;
    final int heightWithFeature = 275;
    final int heightWithoutFeature = 245;
    /**
     * 150 + 176 gives a fixed card width of 326 before pixel conversion.
     */
    final int containerWidth = smallHeight + 176;
    /**
     * Counts background taps over the life of this instance and is not reset here, so the second
     * tap and every later one open the main screen.
     */
    int clickCount = 0;
    @BindView(R.id.container_weather_news)
    CardView containerWeatherNews;
    @BindView(R.id.ll_ads_weather_news)
    LinearLayout llAdsWeatherNews;
    @BindView(R.id.iv_background_weather_news)
    ImageView ivBackgroundWeatherNews;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_hour_type)
    TextView tvHourType;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_temp_max)
    TextView tvTempMax;
    @BindView(R.id.tv_temp_min)
    TextView tvTempMin;
    @BindView(R.id.tv_min_temperature)
    TextView tvMinTemperature;
    @BindView(R.id.tv_max_temperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_rain_probability)
    TextView tvRainProbability;
    @BindView(R.id.tv_temp_max_unit)
    TextView tvTempMaxUnit;
    @BindView(R.id.tv_temp_min_unit)
    TextView tvTempMinUnit;
    @BindView(R.id.ll_turn_off_feature)
    LinearLayout llTurnOffFeature;
    @BindView(R.id.ll_content_news)
    LinearLayout llContentNews;
    @BindView(R.id.tv_ads_error)
    TextView tvAdsError;
    @BindView(R.id.tv_link_to_app_settings)
    TextView tvLinkToAppSettings;
    @BindView(R.id.iv_summary)
    ImageView ivSummary;
    /**
     * Set by bindWeather from weather.getCurrently() and read for the icon, summary, wind and
     * precipitation.
     */
    private Currently currently;
    /**
     * Set to null by bindWeather's failure path and by dismissIfShowing; showDialog checks it to
     * decide whether to show.
     */
    private Dialog dialog;
    private WeatherEntity weather;
    private Address address;
    private Unbinder unbinder;
    private WeatherSettings settings;
    private Context context;
    /**
     * Milliseconds passed to DateFormatUtils for the shown time and date; bindWeather recomputes
     * it on each call.
     */
    private int timeZoneOffset = 0;

    /**
     * Every exception in here is logged by the outer catch, so a failure before bindWeather leaves
     * the dialog unshown and the listener uncalled.
     */
    public void showDialog(Context context, Address address, WeatherEntity weatherEntity, DialogInterface.OnDismissListener onDismissListener) {
        try {
            this.context = context;
            this.address = address;
            this.weather = weatherEntity;
            settings = WeatherSettings.getInstance();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent, so the dialog's window parameters below govern its width
            // and height.
            View container = layoutInflater.inflate(R.layout.dialog_weather_news, null);
            // Fills the annotated fields and click handlers through WeatherNewsDialog_ViewBinding;
            // the returned Unbinder is kept for unbindViews.
            unbinder = ButterKnife.bind(this, container);
            HtmlBuilder htmlBuilder = new HtmlBuilder();
            // Builds HTML with white hint text followed by a coloured link label for the settings
            // link.
            htmlBuilder.startStyle().color(Color.WHITE).text(context.getString(R.string.you_can_turn_off_this_feature_in_the)).endStyle().text(" ");
            htmlBuilder.endStyle().startStyle().color(Color.parseColor("#42A8D0")).text(context.getString(R.string.app_settings)).endStyle();
            // API 24 and later take the flags form of Html.fromHtml; older releases have only the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString(), 0));
            } else {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString()));
            }
            // add dialog
            dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside touch closes the dialog; only the click handlers or
            // dismissQuietly do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(container);
            // Overlay window types let the dialog appear above other apps. API 26 replaced
            // TYPE_SYSTEM_ALERT with TYPE_APPLICATION_OVERLAY, and both need the
            // draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.setOnDismissListener(onDismissListener);
            // Copying the current attributes keeps the window type just set while widening the
            // window to the screen and letting its height follow the content.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            // Runs before show so that bindWeather's failure path can null dialog and skip
            // showing.
            bindWeather(weatherEntity);
            // A failed bind drops the dialog unshown; the listener still hears of it.
            if (dialog == null) {
                onDismissListener.onDismiss(null);
                return;
            }
            dialog.show();

            // Set after bindWeather, whose updateLayoutSizes has already sized the content from
            // the same canShowTurnOffDescription check.
            if (WeatherNewsUtils.canShowTurnOffDescription(this.context)) {
                llTurnOffFeature.setVisibility(View.VISIBLE);
            } else {
                llTurnOffFeature.setVisibility(View.GONE);
            }
            // Counted after the check above, so this showing's hint decision uses the count from
            // before it.
            WeatherNewsUtils.increaseTurnOffDescriptionCount(this.context);
            WeatherNewsUtils.markWeatherNewsShown(this.context);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

    }

    /**
     * Removing the listener first keeps this close from reaching the onDismissListener passed to
     * showDialog.
     */
    public void dismissQuietly() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /**
     * The binding throws IllegalStateException if it is unbound twice without a new showDialog in
     * between.
     */
    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A null ad leaves both the ad slot and the background height unchanged.
     */
    public void attachAdView(AdView adView) {
        if (adView != null) {
            AdHelper.attachAdView(llAdsWeatherNews, adView);
            adjustBackgroundHeight(adHeight);
        }
    }

    /**
     * Background height is the content height plus the given ad height. With the turn-off row
     * visible and an ad, 275 + 103 = 378 before pixel conversion. Does nothing before the views
     * are bound or context is set, and the parameter shadows the adHeight field.
     */
    public void adjustBackgroundHeight(int adHeight) {
        if (ivBackgroundWeatherNews != null && context != null) {
            FrameLayout.LayoutParams canvasParam = (FrameLayout.LayoutParams) ivBackgroundWeatherNews.getLayoutParams();
            int heightWeatherNews = (llTurnOffFeature.getVisibility() != View.VISIBLE) ? heightWithoutFeature : heightWithFeature;
            canvasParam.height = AppUtils.toPixels(context, heightWeatherNews + adHeight);
            ivBackgroundWeatherNews.setLayoutParams(canvasParam);
        }
    }

    /**
     * Sizes the content area to 275 or 245, depending on whether the turn-off hint can show, and
     * fixes the card width at containerWidth.
     */
    private void updateLayoutSizes() {
        int heightWeatherNews = (!WeatherNewsUtils.canShowTurnOffDescription(context)) ? heightWithoutFeature : heightWithFeature;
        RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) llContentNews.getLayoutParams();
        contentParam.height = AppUtils.toPixels(context, heightWeatherNews);
        llContentNews.setLayoutParams(contentParam);

        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
        containerParam.width = AppUtils.toPixels(context, containerWidth);
        containerWeatherNews.setLayoutParams(containerParam);
    }

    @SuppressLint("DefaultLocale")
    public void bindWeather(WeatherEntity weatherEntity) {
        ErrorLogger.logMessage("");
        updateLayoutSizes();
        this.weather = weatherEntity;
        currently = weather.getCurrently();
        // Null when the daily list is missing or empty; the temperature lines then throw and take
        // the failure path.
        DataDay dataDay = getTodayData();
        containerWeatherNews.setVisibility(View.VISIBLE);
        try {
            // Converts the hour offset to milliseconds, so 5.5 h gives 19,800,000. The block below
            // overwrites it whenever it runs to completion.
            timeZoneOffset = (int) (weather.getOffset() * 60 * 60 * 1000);
        } catch (NumberFormatException e) {
            // keep the previous offset
        }
        try {
            // The device location uses the device's default zone; other locations use the zone ID
            // from the weather data, and an unrecognised ID yields GMT. DST savings are added when
            // in effect now, so a raw 3,600,000 plus 3,600,000 of DST gives 7,200,000.
            if (address.getIsCurrentAddress()) {
                int offsetNew = java.util.TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                    offsetNew += TimeZone.getDefault().getDSTSavings();
                }
                if (timeZoneOffset != offsetNew) {
                    timeZoneOffset = offsetNew;
                }
            } else {
                java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(weather.getTimezone());
                int offsetNew = timeZone.getRawOffset();
                if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                    offsetNew += timeZone.getDSTSavings();
                }
                if (timeZoneOffset != offsetNew) {
                    timeZoneOffset = offsetNew;
                }
            }

            final int iconCode = WeatherFormatter.getIconResource(currently.getIcon(), currently.getSummary());
            int icon = iconCode;
            // A summary containing Humid overrides the mapped icon with the humid drawable.
            if (currently.getSummary().contains("Humid")) icon = R.drawable.bg_humid_new;

            // Dark mode sets an image resource; otherwise the view gets a background colour chosen
            // from the icon code.
            boolean darkEnable = PrefsHelper.getBoolean(context, "KEY_DARK_BACKGROUND_ENABLE", false);
            if (darkEnable) {
                ivBackgroundWeatherNews.setImageResource(R.drawable.turn_off_news_dark_background);
            } else {
                ivBackgroundWeatherNews.setBackgroundColor(WeatherFormatter.getIconColor(context, currently.getIcon()));
            }
            ivSummary.setImageResource(icon);
            tvDate.setText(DateFormatUtils.formatDateWithWeekday(context, timeZoneOffset));
            tvHour.setText(DateFormatUtils.formatCurrentTime(timeZoneOffset, "HH:mm"));
            tvHourType.setText("");
            // The 24-hour text is set first. In 12-hour mode it is replaced with hh:mm, and the
            // AM/PM marker goes into tvHourType.
            if (settings.isFormatTime12h()) {
                tvHour.setText(DateFormatUtils.formatCurrentTime(timeZoneOffset, "hh:mm"));
                tvHourType.setText(DateFormatUtils.formatCurrentTime(timeZoneOffset, "a"));
            }

            tvSummary.setText(WeatherFormatter.getSummaryText(currently.getSummary(), context));
            tvAddressName.setText(address.getAddressName());
            // Forecast temperatures are shown as they come in Fahrenheit mode and passed through
            // toCelsius otherwise. The min/max number views get plain rounded integers.
            if (settings.isFahrenheitTemperature()) {
                tvTempMax.setText(String.format("%d", Math.round(dataDay.getTemperatureMax())));
                tvTempMin.setText(String.format("%d", Math.round(dataDay.getTemperatureMin())));

                tvMinTemperature.setText(String.format("%d", Math.round(dataDay.getTemperatureMin())));
                tvMaxTemperature.setText(String.format("%d", Math.round(dataDay.getTemperatureMax())));
                tvTempMinUnit.setText("F");
                tvTempMaxUnit.setText("F");
            } else {
                tvTempMax.setText(WeatherFormatter.formatTemperature(Math.round(WeatherFormatter.toCelsius(dataDay.getTemperatureMax()))));
                tvTempMin.setText(WeatherFormatter.formatTemperature(Math.round(WeatherFormatter.toCelsius(dataDay.getTemperatureMin()))));

                tvMinTemperature.setText(String.format("%d", Math.round(WeatherFormatter.toCelsius(dataDay.getTemperatureMin()))));
                tvMaxTemperature.setText(String.format("%d", Math.round(WeatherFormatter.toCelsius(dataDay.getTemperatureMax()))));
                tvTempMinUnit.setText("C");
                tvTempMaxUnit.setText("C");
            }

            String windSpeed = WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed(), true);
            String windDirection = WeatherFormatter.getWindDirection(currently.getWindBearing(), context);
            tvWind.setText(windSpeed + ", " + windDirection);
            StringBuilder percentProbability = new StringBuilder();
            percentProbability.append("(").append(WeatherFormatter.formatPrecipType(context, currently.getPrecipType())).append(")");
            // Probability is a fraction, so 0.37 becomes (int) 37.0 = 37 and the text reads (type)
            // 37%. A NumberFormatException writes 0 instead.
            try {
                percentProbability.append(" ").append((int) (currently.getPrecipProbability() * 100.0));
            } catch (NumberFormatException e) {
                percentProbability.append(" 0");
            }
            percentProbability.append("%");
            tvRainProbability.setText(percentProbability.toString().trim());
        } catch (Exception e) {
            dismissIfShowing();
            dialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns the daily entry whose date, formatted as dd-MM-yyyy in the forecast's zone, matches
     * today in that zone. Entry times are in seconds, hence the multiply by 1000. With no match it
     * falls back to the first entry; an empty or missing list is logged and yields null.
     */
    private DataDay getTodayData() {
        if (weather != null) {
            try {
                List<DataDay> dataDays = weather.getDaily().getData();
                for (int i = 0; i < dataDays.size(); i++) {
                    long timeDay = (long) dataDays.get(i).getTime() * 1000l;
                    String dayTimezone = AppUtils.formatTimeInZone(timeDay, weather.getTimezone(), "dd-MM-yyyy");
                    String currentTimezone = AppUtils.formatTimeInZone(System.currentTimeMillis(), weather.getTimezone(), "dd-MM-yyyy");
                    if (dayTimezone.equals(currentTimezone)) {
                        return dataDays.get(i);
                    }
                }
                return dataDays.get(0);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
        return null;
    }

    /**
     * Stops LockScreenService only when it is running; failures are printed, not rethrown.
     */
    private void stopLockScreenService() {
        if (WeatherFormatter.isServiceRunning(context, LockScreenService.class)) {
            try {
                context.stopService(new Intent(context, LockScreenService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing dialog after dismiss makes later clicks and calls no-ops.
     */
    private void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The first tap only counts; from the second on, the main screen opens and the dialog closes.
     */
    @OnClick(R.id.iv_background_weather_news)
    public void onClickContainer() {
        clickCount++;
        if (clickCount >= 2) {
            openMainActivity();
            dismissIfShowing();
        }
    }

    @OnClick(R.id.tv_link_to_app_settings)
    public void onOpenAppSettings() {
        stopLockScreenService();
        dismissIfShowing();
        // When BaseApplication.isActive() is true, no activity is started and no event is posted,
        // but the service is still stopped and the dialog closed.
        if (!BaseApplication.isActive()) {
            Intent intent = new Intent(this.context, MainActivity.class);
            intent.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
            // NEW_TASK lets startActivity work when context is not an activity; CLEAR_TOP brings
            // an existing MainActivity to the top instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
            // Bus open Navigation menu
            EventBus.getDefault().post(EventType.OPEN_NAV_MENU);
        }
    }

    @OnClick(R.id.tv_got_it)
    public void onGotIt() {
        dismissIfShowing();
    }

    /**
     * Uses the same guard as onOpenAppSettings, but without the settings extra or the navigation
     * event.
     */
    private void openMainActivity() {
        stopLockScreenService();
        if (!BaseApplication.isActive()) {
            Intent intent = new Intent(this.context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
        }
    }

    @OnClick(R.id.tv_more_details)
    public void onMoreDetails() {
        openMainActivity();
        dismissIfShowing();
    }

}
