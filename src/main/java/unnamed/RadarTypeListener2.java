/*
 * Receives the radar type a user tapped in RadarTypeAdapter.
 */
package unnamed;

import com.zentevel.app.models.radar.RadarType;

public interface RadarTypeListener2 {
    void onRadarTypeSelected(RadarType radarType);
}
