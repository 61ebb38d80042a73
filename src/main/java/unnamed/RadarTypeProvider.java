/*
 * Returns the radar layer list from RadarLayerHelper while the mutable static flag is true, its
 * default, and from RadarTypes otherwise.
 */
package unnamed;

import android.content.Context;

import com.zentevel.app.models.radar.RadarType;

import java.util.List;

public class RadarTypeProvider {

    public static boolean useAlternateRadarTypes = true;

    public static List<RadarType> getRadarTypes (Context context) {
        if (useAlternateRadarTypes) {
            return RadarLayerHelper.getRadarTypes(context);
        }

        return RadarTypes.getRadarTypes(context);
    }
}
