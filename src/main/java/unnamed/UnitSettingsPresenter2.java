/*
 * Edits unit and format settings as a draft. attachView copies the stored values into fields and
 * shows them; the picker dialogs and setters change only those fields and the labels; saveSettings
 * writes each value that differs from storage. Each write posts its own ChangeEvent on the default
 * EventBus, and the temperature and time format writes also restart the ongoing notification when
 * it is on. Widgets are refreshed on every save.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zentevel.app.models.Precipitation;
import com.zentevel.app.models.Pressure;
import com.zentevel.app.models.WindSpeed;
import org.greenrobot.eventbus.EventBus;
import com.zentevel.app.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class UnitSettingsPresenter2 extends BasePresenter<UnitSettingsView2> {
    /**
     * Held as enum text and later parsed with valueOf, so it must be an exact constant name or
     * valueOf throws.
     */
    private String windSpeedUnit;

    private String pressureUnit;

    private String precipitationUnit;

    /**
     * Empty or SYSTEM_DATE_FORMAT means the system date format; any other value is a pattern
     * passed to AppUtils.formatDate.
     */
    private String dateFormat;

    /**
     * Kept as the inverse of the stored Fahrenheit flag.
     */
    private boolean celsius;

    /**
     * Kept as the inverse of the stored 12-hour flag.
     */
    private boolean use24HourFormat;

    public UnitSettingsPresenter2(Context context) {
        super(context);
    }

    @Override
    public void attachView(UnitSettingsView2 view) {
        // The fields are reloaded on every attach, so picks that were not saved are dropped when
        // the view attaches again.
        super.attachView(view);
        use24HourFormat = !getSettings().isFormatTime12h();
        celsius = !getSettings().isFahrenheitTemperature();
        // A missing date format reads as empty, which is shown as the system format.
        dateFormat = getSettings().getDateFormatOr("");
        windSpeedUnit = getSettings().getWindSpeedUnit();
        pressureUnit = getSettings().getPressureUnit();
        precipitationUnit = getSettings().getPrecipitationUnit();

        if (getView() != null) {
            getView().setTimeFormat24h(use24HourFormat);
            getView().setCelsius(celsius);

            String dateText;
            if (TextUtils.isEmpty(dateFormat) || "SYSTEM_DATE_FORMAT".equals(dateFormat)) {
                dateText = context.getString(R.string.system_date_format);
            } else {
                // The label is today's date in the chosen pattern, giving a live example.
                dateText = AppUtils.formatDate(System.currentTimeMillis(), dateFormat);
            }
            getView().setDateFormatText(dateText);

            // valueOf throws if the stored text is not a WindSpeed constant name; the same holds
            // for pressure and precipitation below.
            String windSpeed = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.valueOf(windSpeedUnit));
            getView().setWindSpeedText(windSpeed);

            String pressureText = WeatherFormatter.formatPressureUnit(context, Pressure.valueOf(pressureUnit));
            getView().setPressureText(pressureText);

            String precipitationText = WeatherFormatter.formatPrecipitationUnit(context,
                    Precipitation.valueOf(precipitationUnit));
            getView().setPrecipitationText(precipitationText);
        }
    }

    public void saveSettings() {
        // The field is the inverse of the stored flag, so equality means a change: celsius true
        // with Fahrenheit stored as true writes false.
        if (celsius == getSettings().isFahrenheitTemperature()) {
            getSettings().setFahrenheitTemperature(!celsius);
            // Restarting the ongoing notification, only when it is turned on, lets it pick up the
            // new unit.
            if (getSettings().isOnGoingNotification()) {
                NotificationController.startOngoingNotification(context);
            }
            EventBus.getDefault().post(new ChangeEvent(ChangeType.TEMPERATURE_UNIT_CHANGED));
        }

        // Same inverse check as above: 24-hour true with 12-hour stored as true is a change.
        if (use24HourFormat == getSettings().isFormatTime12h()) {
            getSettings().setFormatTime12h(!use24HourFormat);
            if (getSettings().isOnGoingNotification()) {
                NotificationController.startOngoingNotification(context);
            }
            EventBus.getDefault().post(new ChangeEvent(ChangeType.TIME_FORMAT_CHANGED));
        }

        // TextUtils.equals accepts null on either side.
        if (!TextUtils.equals(dateFormat, getSettings().getDateFormat())) {
            getSettings().setDateFormat(dateFormat);
            EventBus.getDefault().post(new ChangeEvent(ChangeType.DATE_FORMAT_CHANGED));
        }

        if (!TextUtils.equals(windSpeedUnit, getSettings().getWindSpeedUnit())) {
            getSettings().setWindSpeedUnit(windSpeedUnit);
            EventBus.getDefault().post(new ChangeEvent(ChangeType.WIND_SPEED_UNIT_CHANGED));
        }

        if (!TextUtils.equals(pressureUnit, getSettings().getPressureUnit())) {
            getSettings().setPressureUnit(pressureUnit);
            EventBus.getDefault().post(new ChangeEvent(ChangeType.PRESSURE_FORMAT_CHANGED));
        }

        if (!TextUtils.equals(precipitationUnit, getSettings().getPrecipitationUnit())) {
            getSettings().setPrecipitationUnit(precipitationUnit);
            EventBus.getDefault().post(new ChangeEvent(ChangeType.PRECIPITATION_FORMAT_CHANGED));
        }
        // Runs even when nothing changed.
        WeatherFormatter.updateWidgets(context);
    }

    public void showDateFormatPicker() {
        DialogFactory.showDateFormatDialog(context, dateFormat, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                String dateText;
                // Entry 0 is the system format, so later entries are shifted by one: which 3 picks
                // FORMATS[2].
                if (which == 0) {
                    dateFormat = "SYSTEM_DATE_FORMAT";
                    dateText = context.getString(R.string.system_date_format);
                } else {
                    dateFormat = DateFormatOptions.FORMATS[which - 1];
                    dateText = AppUtils.formatDate(System.currentTimeMillis(), dateFormat);
                }
                if (getView()!= null) {
                    getView().setDateFormatText(dateText);
                }
                // Returning true accepts the choice.
                return true;
            }
        });
    }

    public void showWindSpeedPicker() {
        DialogFactory.showWindSpeedDialog(context, windSpeedUnit, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                String windSpeedText = null;
                // The indexes follow the dialog's list order; an unknown index leaves the unit
                // unchanged, and its null text skips the view update.
                if (which == 0) {
                    windSpeedUnit = WindSpeed.Mph.toString();
                    windSpeedText = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.Mph);
                } else if (which == 1) {
                    windSpeedUnit = WindSpeed.Kmh.toString();
                    windSpeedText = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.Kmh);
                } else if (which == 2) {
                    windSpeedUnit = WindSpeed.Ms.toString();
                    windSpeedText = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.Ms);
                } else if (which == 3) {
                    windSpeedUnit = WindSpeed.Knot.toString();
                    windSpeedText = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.Knot);
                } else if (which == 4) {
                    windSpeedUnit = WindSpeed.Fts.toString();
                    windSpeedText = WeatherFormatter.formatWindSpeedUnit(context, WindSpeed.Fts);
                }

                if (getView() != null && !TextUtils.isEmpty(windSpeedText)) {
                    getView().setWindSpeedText(windSpeedText);
                }
                return true;
            }
        });
    }

    public void showPressurePicker() {
        DialogFactory.showPressureDialog(context, pressureUnit, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                String pressureText = null;
                // Same mapping scheme as the wind picker, with four pressure units.
                if (which == 0) {
                    pressureUnit = Pressure.mmHg.toString();
                    pressureText = WeatherFormatter.formatPressureUnit(context, Pressure.mmHg);
                } else if (which == 1) {
                    pressureUnit = Pressure.inHg.toString();
                    pressureText = WeatherFormatter.formatPressureUnit(context, Pressure.inHg);
                } else if (which == 2) {
                    pressureUnit = Pressure.hPa.toString();
                    pressureText = WeatherFormatter.formatPressureUnit(context, Pressure.hPa);
                } else if (which == 3) {
                    pressureUnit = Pressure.mbar.toString();
                    pressureText = WeatherFormatter.formatPressureUnit(context, Pressure.mbar);
                }

                if (getView() != null && !TextUtils.isEmpty(pressureText)) {
                    getView().setPressureText(pressureText);
                }
                return true;
            }
        });
    }

    public void showPrecipitationPicker() {
        DialogFactory.showPrecipitationDialog(context, precipitationUnit, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                String precipitationText = null;
                // Only two entries exist; any other index changes nothing.
                if (which == 0) {
                    precipitationUnit = Precipitation.mm.toString();
                    precipitationText = WeatherFormatter.formatPrecipitationUnit(context, Precipitation.mm);
                } else if (which == 1) {
                    precipitationUnit = Precipitation.in.toString();
                    precipitationText = WeatherFormatter.formatPrecipitationUnit(context, Precipitation.in);
                }

                if (getView()!= null && !TextUtils.isEmpty(precipitationText)) {
                    getView().setPrecipitationText(precipitationText);
                }
                return true;
            }
        });
    }

    /**
     * Changes the draft only; saveSettings writes it.
     */
    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }

    /**
     * Changes the draft only, like setCelsius.
     */
    public void setUse24HourFormat(boolean use24HourFormat) {
        this.use24HourFormat =use24HourFormat;
    }
}
