/*
 * Supplies the fixed list of radar layers and a list of value bands. getRadarTypes builds eleven
 * RadarType entries in enum order, rebuilt on each call. Each entry pairs a localized title with
 * the name of a RadarLayer constant as its key, plus a dark and a light icon. getRadarModels
 * splits the range -50..50 into consecutive steps of 5.
 */
package unnamed;

import android.content.Context;

import com.zentevel.app.models.radar.RadarModel;
import com.zentevel.app.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;
import com.zentevel.app.R;

public class RadarTypes {

    /**
     * Constant names become string keys through toString, so renaming a constant changes the key
     * stored in its RadarType.
     */
    enum RadarLayer {
        TEMPERATURE,
        APPARENT_TEMPERATURE,
        RADAR,
        PRECIPITATION_RATE,
        WIND_SPEED,
        WIND_GUST,
        DEW_POINT,
        UV_INDEX,
        SEA_LEVEL_PRESSURE,
        OZONE,
        EMOJI,
    }

    public static List<RadarType> getRadarTypes(Context context) {
        List<RadarType> radarTypes = new ArrayList<>();
        radarTypes.add(new RadarType(context.getString(R.string.title_temperature), RadarLayer.TEMPERATURE.toString(),
                R.drawable.ic_thermometer_dark, R.drawable.ic_thermometer_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_apparent_temperature), RadarLayer.APPARENT_TEMPERATURE.toString(),
                R.drawable.ic_feels_like_dark, R.drawable.ic_feels_like_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_radar), RadarLayer.RADAR.toString(),
                R.drawable.ic_umbrella_dark, R.drawable.ic_umbrella_light));
        // Precipitation rate reuses the radar layer's umbrella icons.
        radarTypes.add(new RadarType(context.getString(R.string.title_precipitation_rate), RadarLayer.PRECIPITATION_RATE.toString(),
                R.drawable.ic_umbrella_dark, R.drawable.ic_umbrella_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_wind_speed), RadarLayer.WIND_SPEED.toString(),
                R.drawable.ic_wind_speed_dark, R.drawable.ic_wind_speed_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_wind_gust), RadarLayer.WIND_GUST.toString(),
                R.drawable.ic_wind_gust_dark, R.drawable.ic_wind_gust_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_dew_point), RadarLayer.DEW_POINT.toString(),
                R.drawable.ic_water_dark, R.drawable.ic_water_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_uv_index), RadarLayer.UV_INDEX.toString(),
                R.drawable.ic_uv_dark, R.drawable.ic_uv_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_sea_level_pressure), RadarLayer.SEA_LEVEL_PRESSURE.toString(),
                R.drawable.ic_pressure_dark, R.drawable.ic_pressure_light));
        // Strips every colon from the ozone title; the regex "\\:" matches a literal colon.
        radarTypes.add(new RadarType(context.getString(R.string.title_ozone).replaceAll("\\:", ""), RadarLayer.OZONE.toString(),
                R.drawable.ic_ozone_dark, R.drawable.ic_ozone_light));
        radarTypes.add(new RadarType(context.getString(R.string.title_emoji), RadarLayer.EMOJI.toString(),
                R.drawable.ic_emoji_dark, R.drawable.ic_emoji_light));

        return radarTypes;
    }

    public static List<RadarModel> getRadarModels () {
        List<RadarModel> radarModels = new ArrayList<>();
        // Yields 20 bands, from (-50, -45) to (45, 50). Each upper bound equals the next lower
        // bound, and the loop stops once min reaches 50.
        int min = -50;
        int max = 50;
        while (min < max) {
            radarModels.add(new RadarModel(min, min+5));
            min += 5;
        }

        return radarModels;
    }

}
