/*
 * Plain holder for a minimum and maximum temperature, both public mutable ints set by the
 * constructor.
 */
package com.zentevel.app.models.radar;

public class RadarModel {
    public int minTemperature;
    public int maxTemperature;
    public RadarModel(int minTemperature, int maxTemperature){
        this.minTemperature = minTemperature;
        this.maxTemperature = maxTemperature;
    }
}
