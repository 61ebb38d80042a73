/*
 * Builds one card per saved address for a FlexibleAdapter list and fills it with that address's
 * current weather. Each item holds the address, a context and a load-error flag, and
 * bindViewHolder passes them to the holder's bind. bind sets the bottom margin, the title and the
 * loading spinner. It then fills in either the weather fields or placeholders, and last a
 * background image chosen from a list shared by all items. Unit and time-format choices are read
 * from the settings of the address repository singleton.
 */
package com.zentevel.app.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevel.app.R;
import com.zentevel.app.ui.customviews.RoundCornersImageView;
import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.weather.Currently;
import com.zentevel.weathersdk.models.weather.DataDay;
import com.zentevel.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import unnamed.DateFormatUtils;
import unnamed.DisplayUtils;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;
import eu.davidea.flexibleadapter.items.IFlexible;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.AddressRepository;
import unnamed.WeatherFormatter;

public class AddressItem extends AbstractFlexibleItem<AddressItem.ViewHolder> {
    private Address mAddress;
    private Context mContext;
    /**
     * Set through setGetWeatherDataError. While it is true, bind keeps the spinner hidden even
     * when a network is available.
     */
    private boolean isGetWeatherDataError = false;
    /**
     * Static, so every item passes the same list to getImageResource. It starts empty.
     */
    private static List<Integer> mListBg = new ArrayList<>();

    public AddressItem(Address address, Context appInstance) {
        this.mAddress = address;
        this.mContext = appInstance;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AddressItem)) {
            return false;
        }
        // Two items are equal when their address ids compare as equal, so the adapter treats two
        // items for the same address as one. Both addresses and their ids must be non-null.
        return mAddress.getId().compareTo(((AddressItem) object).getAddress().getId()) == 0;
    }

    @Override
    public int hashCode() {
        return mAddress.getId().hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_address;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address mAddress) {
        this.mAddress = mAddress;
    }

    public void setGetWeatherDataError(boolean getWeatherDataError) {
        isGetWeatherDataError = getWeatherDataError;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder viewHolder, int position, List<Object> payloads) {
        // The position argument is used only for the margin. The background image uses the
        // holder's own adapter position.
        viewHolder.bind(mAddress, mContext, adapter, position, isGetWeatherDataError, mListBg);
    }

    public static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.imvWeatherStatus)
        ImageView imvWeatherStatus;
        @BindView(R.id.ivBackgroundImage)
        RoundCornersImageView ivBackgroundImage;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvHour)
        TextView tvHour;
        @BindView(R.id.tvHourType)
        TextView tvHourType;
        @BindView(R.id.tvMaxTemperature)
        TextView tvMaxTemperature;
        @BindView(R.id.tvMinTemperature)
        TextView tvMinTemperature;
        @BindView(R.id.tvPlaceDate)
        TextView tvPlaceDate;
        @BindView(R.id.tvPlaceWindDirection)
        TextView tvPlaceWindDirection;
        @BindView(R.id.tvPlaceWindSpeed)
        TextView tvPlaceWindSpeed;
        @BindView(R.id.tvTemperature)
        TextView tvTemperature;
        @BindView(R.id.tvUnitTemperature)
        TextView tvUnitTemperature;
        @BindView(R.id.tvWeatherSummary)
        TextView tvWeatherSummary;
        @BindView(R.id.viewBackgroundColor)
        View viewBackgroundColor;

        private View mItemView;

        public ViewHolder(View view, FlexibleAdapter flexibleAdapter) {
            super(view, flexibleAdapter);
            mItemView = view;
            // Fills the @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }

        public void bind(Address address, Context context,
                         FlexibleAdapter<IFlexible> adapter, int position, boolean isGetWeatherDataError, List<Integer> listBg) {
            // Runs before the null check, so the margin is set even when there is no address or
            // context to show.
            setMarginBottom(adapter.getItemCount(), position);
            if (address != null && context != null) {
                // A non-empty name wins over the current-location label. A current address that
                // has a name skips this spinner step.
                if (!TextUtils.isEmpty(address.getAddressName())) {
                    tvAddress.setText(address.getAddressName());
                } else if (address.getIsCurrentAddress()) {
                    tvAddress.setText(R.string.current_location);
                    if (AppUtils.isNetworkAvailable(context)) {
                        if (progressBar.getVisibility() != View.VISIBLE && !isGetWeatherDataError) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                WeatherEntity entity = address.getWeatherEntity();
                if (entity != null && entity.getCurrently() != null) {
                    // With data present, the spinner is hidden whatever the network or error
                    // state.
                    progressBar.setVisibility(View.GONE);
                    Currently currently = entity.getCurrently();
                    imvWeatherStatus.setImageResource(WeatherFormatter.getWeatherIconRes(currently.getIcon(), currently.getSummary()));
                    tvWeatherSummary.setText(WeatherFormatter.getSummaryText(currently.getSummary(), context));
                    tvPlaceWindDirection.setText(WeatherFormatter.getWindDirection(currently.getWindBearing(), context));

                    setDateTime(context, currently, entity);
                    setTemperature(currently, entity);
                    tvPlaceWindSpeed.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed(), true));
                    WeatherFormatter.applyBackground(viewBackgroundColor, WeatherFormatter.getBackgroundColor(context, currently.getIcon()));
                } else {
                    setLayoutDefault(context);
                    // Without data, the spinner shows only while a network is available and the
                    // last load has not failed. Otherwise it is hidden and the placeholders
                    // remain.
                    if (AppUtils.isNetworkAvailable(context) && !isGetWeatherDataError) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                // change background image address
                int idBg = WeatherFormatter.getImageResource(listBg, getAdapterPosition());
                address.setBackground(idBg);
                WeatherFormatter.loadBackgroundImage(context, idBg, idBg, ivBackgroundImage);

            }
        }

        public void setMarginBottom(int itemCount, int position) {
            // The cast requires the item's layout params to be MarginLayoutParams. Any other kind
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mItemView.getLayoutParams();
            // Only the last card gets the larger margin. With itemCount 3, position 2 gets 65 dp
            // and positions 0 and 1 get 10 dp.
            if (position == (itemCount - 1))
                params.bottomMargin = DisplayUtils.dpToPx(65);
            else {
                params.bottomMargin = DisplayUtils.dpToPx(10);
            }
            mItemView.setLayoutParams(params);
        }

        private void setLayoutDefault(Context context) {
            // apply background color
            WeatherFormatter.applyBackground(viewBackgroundColor, WeatherFormatter.getBackgroundColor(context, (String) null));
            imvWeatherStatus.setImageResource(WeatherFormatter.getWeatherIconRes("", ""));
            tvWeatherSummary.setText(R.string.placeholder_data);

            tvPlaceDate.setText(R.string.placeholder_date);
            tvHour.setText(R.string.placeholder_time);

            tvTemperature.setText(R.string.placeholder_data);
            tvMinTemperature.setText(R.string.placeholder_data);
            tvMaxTemperature.setText(R.string.placeholder_data);

            tvPlaceWindDirection.setText(R.string.placeholder_data);
            tvPlaceWindSpeed.setText(R.string.placeholder_data);
        }

        private void setTemperature(Currently currentWeather, WeatherEntity weatherResponse) {
            if (currentWeather != null) {
                tvTemperature.setText(WeatherFormatter.formatTemperature(currentWeather.getTemperature()));
                tvUnitTemperature.setText(WeatherFormatter.getTemperatureUnit());
            }
            // Min and max keep their previous text unless current weather and a non-empty daily
            // list are both present.
            if (currentWeather != null
                    && weatherResponse != null
                    && weatherResponse.getDaily() != null
                    && weatherResponse.getDaily().getData() != null
                    && !weatherResponse.getDaily().getData().isEmpty()) {
                // Only the first entry of the daily list supplies the min and max, and it is cast
                // to DataDay.
                DataDay dailyWeather = (DataDay) weatherResponse.getDaily().getData().get(0);

                // Daily values are shown unconverted when the Fahrenheit setting is on and passed
                // through convertTemperature otherwise, so they are treated as Fahrenheit.
                // Math.round gives whole degrees, so 71.6 becomes 72.
                if (AddressRepository.getInstance().getSettings().isFahrenheitTemperature()) {
                    tvMinTemperature.setText(String.valueOf(Math.round(dailyWeather.getTemperatureMin())));
                    tvMaxTemperature.setText(String.valueOf(Math.round(dailyWeather.getTemperatureMax())));
                } else {
                    tvMinTemperature.setText(String.valueOf(Math.round(WeatherFormatter.convertTemperature(dailyWeather.getTemperatureMin()))));
                    tvMaxTemperature.setText(String.valueOf(Math.round(WeatherFormatter.convertTemperature(dailyWeather.getTemperatureMax()))));
                }
            }
        }

        public void setDateTime(Context context, Currently currentWeather, WeatherEntity weatherResponse) {
            if (weatherResponse == null || context == null) {
                return;
            }
            // One offset is derived from the entity's timezone and shared by the clock and the
            // date, so the two agree.
            int mGMT = WeatherFormatter.getTimezoneOffset(weatherResponse.getTimezone());
            setTimeClock(mGMT);

            if (currentWeather != null) {
                // getTime is in seconds and multiplying by 1000L gives milliseconds as a long, so
                // 60 becomes 60000.
                tvPlaceDate.setText(DateFormatUtils.formatDateLocalized(context, currentWeather.getTime() * 1000L, mGMT));
            } else {
                // Without current weather, the date falls back to the device clock.
                tvPlaceDate.setText(DateFormatUtils.formatDateLocalized(context, System.currentTimeMillis(), mGMT));
            }
        }

        private void setTimeClock(int offset) {
            try {
                if (AddressRepository.getInstance().getSettings().isFormatTime12h()) {
                    // With the standard patterns, 14:05 shows as 02:05 with the AM/PM marker in
                    // its own view. In 24h mode it shows 14:05 and the marker view is emptied.
                    tvHour.setText(DateFormatUtils.formatCurrentTime(offset, "hh:mm"));
                    tvHourType.setText(DateFormatUtils.formatCurrentTime(offset, "a"));
                } else {
                    tvHour.setText(DateFormatUtils.formatCurrentTime(offset, "HH:mm"));
                    tvHourType.setText("");
                }
            } catch (Exception e) {
                // Any failure is logged, and the clock views keep their previous text.
                ErrorLogger.logException(e);
            }
        }
    }
}
