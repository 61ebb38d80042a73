/*
 * Plain holder for one radar choice: a title, a type string and two int icons, the second named
 * for the active state.
 */
package com.zentevel.app.models.radar;

public class RadarType {
    public int icon = 0;
    public int iconActive = 0;
    public String title = "";
    public String type = "";

    public RadarType(String title, String type, int icon, int iconActive){
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.iconActive = iconActive;
    }
}
