/*
 * A severe-weather alert with a title, description, start and expiry times, and the id of the
 * weather entry it belongs to. The class serves both as a database bean, read and written by
 * AlertDao, and as an Android Parcelable. writeToParcel and the Parcel constructor must handle the
 * six fields in the same order, because a Parcel is read back in exactly the sequence it was
 * written.
 */
package com.zentevel.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A severe-weather alert of a forecast (times in unix seconds); handed to the main screen as a
 * Parcelable.
 */
public class Alert implements Parcelable {

    private Long id;
    private String title;
    /**
     * Both times are primitive longs and default to 0. The class comment gives their unit as unix
     * seconds.
     */
    private long time;
    private long expires;
    private String description;
    /**
     * The id of the owning weather entry. AlertDao._queryWeatherEntity_Alerts selects alerts by
     * this value.
     */
    private Long weatherEntityId;

    public Alert() {
    }

    /**
     * The arguments follow the field order, with the owner id last.
     */
    public Alert(Long id, String title, long time, long expires, String description, Long weatherEntityId) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.expires = expires;
        this.description = description;
        this.weatherEntityId = weatherEntityId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getWeatherEntityId() {
        return weatherEntityId;
    }

    public void setWeatherEntityId(Long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: id, title, time, expires,
     * description, owner id. Reordering either side makes every later field read the wrong bytes.
     */
    protected Alert(Parcel in) {
        // readValue is used for the boxed Longs because the matching writeValue records a type tag
        // and can carry null, which writeLong cannot.
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        time = in.readLong();
        expires = in.readLong();
        description = in.readString();
        weatherEntityId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null across the parcel; writeLong would fail on a null
        // Long.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeLong(expires);
        dest.writeString(description);
        dest.writeValue(weatherEntityId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the alert carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Alert objects and
     * arrays from a Parcel.
     */
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

}
