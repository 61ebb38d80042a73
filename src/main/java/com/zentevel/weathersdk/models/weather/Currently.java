/*
 * Holds one snapshot of current weather readings as plain mutable fields, read and written through
 * getters and setters. CurrentlyDao maps each field to one column of the CURRENTLY table. When
 * loading rows it builds instances with the full constructor or refills existing ones through the
 * setters. After an insert it writes the generated row id back through setId. Nothing here checks
 * values, so whatever is set is stored as given.
 */
package com.zentevel.weathersdk.models.weather;

/**
 * Current conditions of a forecast.
 */
public class Currently {

    /**
     * Nullable because null marks an object that has not been inserted yet: CurrentlyDao.hasKey
     * then returns false, and the insert binds _id as NULL so SQLite assigns one.
     */
    private Long id;
    private long time;
    /**
     * Along with icon and precipType, summary is one of the only fields that may be null; apart
     * from _id, their columns are the only ones without NOT NULL.
     */
    private String summary;
    private String icon;
    /**
     * The double fields have no null state: they default to 0 in the no-arg constructor and are
     * always bound, matching the NOT NULL REAL columns.
     */
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double uvIndex;
    private double ozone;

    /**
     * Leaves id and the three strings null and every number at 0, to be filled through setters.
     */
    public Currently() {
    }

    /**
     * Parameter order matches the column order 0 to 16 that CurrentlyDao.readEntity reads, so
     * adding a field means changing both in step.
     */
    public Currently(Long id, long time, String summary, String icon, double precipIntensity, double precipProbability, String precipType, double temperature, double apparentTemperature, double dewPoint, double humidity, double pressure, double windSpeed, double windBearing, double cloudCover, double uvIndex, double ozone) {
        this.id = id;
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.precipIntensity = precipIntensity;
        this.precipProbability = precipProbability;
        this.precipType = precipType;
        this.temperature = temperature;
        this.apparentTemperature = apparentTemperature;
        this.dewPoint = dewPoint;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.windBearing = windBearing;
        this.cloudCover = cloudCover;
        this.uvIndex = uvIndex;
        this.ozone = ozone;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by CurrentlyDao.updateKeyAfterInsert to store the row id SQLite generated.
     */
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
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

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getOzone() {
        return ozone;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

}
