/*
 * Holds one day of forecast readings plus a dailyId field referring to an owning record, and can
 * be passed between Android components as a Parcelable. writeToParcel emits the fields in one
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order, since a Parcel stores values without names. The two nullable Longs go
 * through writeValue and readValue so null survives the round trip; primitives and Strings use the
 * typed calls.
 */
package com.zentevel.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a forecast; handed between screens as a Parcelable.
 */
public class DataDay implements Parcelable {

    /**
     * A Long rather than a long so an unsaved day can have no id at all.
     */
    private Long id;
    private long time;
    /**
     * summary, icon and precipType may be null; Parcel.writeString and readString carry null
     * through unchanged.
     */
    private String summary;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    private double moonPhase;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double temperatureMin;
    private double temperatureMax;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double cloudCover;
    private double ozone;
    /**
     * Nullable Long, so a day need not refer to any record; nothing in this class checks the
     * value.
     */
    private Long dailyId;

    /**
     * Leaves both Longs and the strings null and every number at 0.
     */
    public DataDay() {
    }

    /**
     * Takes every field in declaration order; the parcel write and read below use the same order,
     * which keeps the three lists easy to compare when adding a field.
     */
    public DataDay(Long id, long time, String summary, String icon, long sunriseTime, long sunsetTime, double moonPhase, double precipIntensity, double precipProbability, String precipType, double temperatureMin, double temperatureMax, double dewPoint, double humidity, double pressure, double windSpeed, double cloudCover, double ozone, Long dailyId) {
        this.id = id;
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.moonPhase = moonPhase;
        this.precipIntensity = precipIntensity;
        this.precipProbability = precipProbability;
        this.precipType = precipType;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.dewPoint = dewPoint;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.cloudCover = cloudCover;
        this.ozone = ozone;
        this.dailyId = dailyId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getOzone() {
        return ozone;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    /**
     * Read order must match writeToParcel exactly: swapping sunriseTime and sunsetTime here would
     * silently exchange them, and a type mismatch shifts every later read. readValue uses the
     * class loader to rebuild the boxed Long and returns null when null was written.
     */
    protected DataDay(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        time = in.readLong();
        summary = in.readString();
        icon = in.readString();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
        moonPhase = in.readDouble();
        precipIntensity = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        windSpeed = in.readDouble();
        cloudCover = in.readDouble();
        ozone = in.readDouble();
        dailyId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Writes in declaration order; flags is not used, as no field is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id is written and read back as
        // null, which writeLong could not express.
        dest.writeValue(id);
        dest.writeLong(time);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
        dest.writeDouble(moonPhase);
        dest.writeDouble(precipIntensity);
        dest.writeDouble(precipProbability);
        dest.writeString(precipType);
        dest.writeDouble(temperatureMin);
        dest.writeDouble(temperatureMax);
        dest.writeDouble(dewPoint);
        dest.writeDouble(humidity);
        dest.writeDouble(pressure);
        dest.writeDouble(windSpeed);
        dest.writeDouble(cloudCover);
        dest.writeDouble(ozone);
        dest.writeValue(dailyId);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling a DataDay, so
     * it must keep that name.
     */
    public static final Creator<DataDay> CREATOR = new Creator<DataDay>() {
        @Override
        public DataDay createFromParcel(Parcel in) {
            return new DataDay(in);
        }

        // Lets the platform allocate a typed DataDay array when unparcelling arrays; its elements
        // start as null.
        @Override
        public DataDay[] newArray(int size) {
            return new DataDay[size];
        }
    };

}
