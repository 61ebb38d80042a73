/*
 * Callback that receives a RadarType when the radar type changes.
 */
package unnamed;

import com.zentevel.app.models.radar.RadarType;

public interface RadarTypeListener {
    void onRadarTypeChanged(RadarType type);
}
