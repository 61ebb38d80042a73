/*
 * Holds one entry of a moon calendar: a date, an icon resource, an int array and a phase name, all
 * set once in the constructor.
 */
package com.zentevel.app.models;

import java.util.Date;

public class MoonCalendarItem {

    private Date date;
    private int resIcon;
    private int[] locationInResArr;
    private String moonPhaseName;

    public MoonCalendarItem(Date date, int resIcon, int[] locationInResArr, String moonPhaseName) {
        this.date = date;
        this.resIcon = resIcon;
        this.locationInResArr = locationInResArr;
        this.moonPhaseName = moonPhaseName;
    }

    public Date getDate() {
        return date;
    }

    public int getResIcon() {
        return resIcon;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this item.
     */
    public int[] getLocationInResArr() {
        return locationInResArr;
    }

    public String getMoonPhaseName() {
        return moonPhaseName;
    }
}
