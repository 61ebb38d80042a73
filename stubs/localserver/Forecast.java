// Stand-in for the forecast service behind the app's proxy (Dark Sky's forecast and time-machine
// JSON in "us" units: F, mph, in/h, hPa, unix seconds). Every value is derived from latitude,
// longitude and time with the rules below (README.md lists which places they make cold, wet or
// windy); nothing is random or fixed.
package localserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Forecast {
    private static final double YEAR = 365.2422 * 86400, LUNATION = 29.530588853 * 86400;
    private static final long JULY_20_2000 = 964051200L, MARCH_EQUINOX_2000 = 953537700L, NEW_MOON_2000 = 947182440L;
    static final double ALERT_WIND = 30;

    /** Type 2: currently, 48 hours from the current hour, 8 days from today, alerts. */
    static Map<String, Object> forecast(double lat, double lon, long now, ZoneId zone) {
        Map<String, Object> root = root(lat, lon, now, zone);
        ZonedDateTime hour = Instant.ofEpochSecond(now).atZone(zone).truncatedTo(ChronoUnit.HOURS);
        List<Map<String, Object>> hours = new ArrayList<>();
        for (int i = 0; i < 48; i++) hours.add(point(lat, lon, hour.plusHours(i).toEpochSecond()));
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 8; i++) days.add(day(lat, lon, hour.toLocalDate().plusDays(i), zone));
        root.put("hourly", block(hours, " over the next 48 hours."));
        root.put("daily", block(days, " this week."));
        List<Map<String, Object>> alerts = windAlert((Map<String, Object>) root.get("currently"), hours);
        if (!alerts.isEmpty()) root.put("alerts", alerts);
        return root;
    }

    /** Type 5: currently at t, and the 24 hours and the day of t's date in the place's zone. */
    static Map<String, Object> timeMachine(double lat, double lon, long t, ZoneId zone) {
        Map<String, Object> root = root(lat, lon, t, zone);
        LocalDate date = Instant.ofEpochSecond(t).atZone(zone).toLocalDate();
        ZonedDateTime midnight = date.atStartOfDay(zone);
        List<Map<String, Object>> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) hours.add(point(lat, lon, midnight.plusHours(i).toEpochSecond()));
        List<Map<String, Object>> days = new ArrayList<>();
        days.add(day(lat, lon, date, zone));
        root.put("hourly", block(hours, " throughout the day."));
        root.put("daily", block(days, "."));
        return root;
    }

    private static Map<String, Object> root(double lat, double lon, long t, ZoneId zone) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("latitude", lat);
        root.put("longitude", lon);
        root.put("timezone", zone.getId());
        root.put("offset", zone.getRules().getOffset(Instant.ofEpochSecond(t)).getTotalSeconds() / 3600f);
        root.put("currently", point(lat, lon, t));
        return root;
    }

    /** The weather at one place and instant (a "currently" block or an hourly point). */
    static Map<String, Object> point(double lat, double lon, long t) {
        double solarHour = ((t % 86400) / 3600.0 + lon / 15 + 48) % 24;
        // Temperature: a mean that falls with latitude, a seasonal swing that grows with it
        // (warmest on July 20 north, January 20 south), a daily swing peaking at 3 pm solar time,
        // and passing weather of +-4 F.
        double a = Math.abs(lat);
        double season = Math.cos(2 * Math.PI * (t - JULY_20_2000) / YEAR) * Math.signum(lat);
        double temperature = 84 - 0.0135 * a * a + 0.28 * a * season
                + 8 * Math.cos(Math.toRadians(lat)) * Math.cos(2 * Math.PI * (solarHour - 15) / 24) + 4 * wave(lat, lon, t, 3);
        // Wetness: a climate by latitude band plus passing weather; it precipitates from 0.6.
        double wet = (a < 10 ? 0.95 : a < 25 ? 0.35 : a < 45 ? 0.45 : a < 66 ? 0.6 : 0.95) + 0.3 * wave(lat, lon, t, 0);
        // Wind: 40 mph in the southern storm belt (40 to 60 S), elsewhere strongest around 50 degrees.
        double wind = (lat <= -40 && lat >= -60 ? 40 : 4 + 10 * Math.exp(-Math.pow((a - 50) / 15, 2)))
                + 6 * wave(lat, lon, t, 1) + 2 * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        double cloud = clamp(wet * 1.3 - 0.1);
        double humidity = Math.min(0.98, clamp(0.35 + 0.6 * wet));
        double intensity = wet >= 0.6 ? (wet - 0.55) * 0.3 : 0;
        double sun = sinElevation(lat, lon, t);

        Map<String, Object> p = new LinkedHashMap<>();
        p.put("time", t);
        p.put("precipIntensity", round(intensity));
        p.put("precipProbability", round(wet >= 0.6 ? Math.min(1, 0.5 + wet / 2) : clamp(wet * 0.6)));
        p.put("precipType", temperature <= 32 ? "snow" : temperature <= 35 ? "sleet" : "rain");
        p.put("temperature", round(temperature));
        p.put("apparentTemperature", round(apparent(temperature, wind, humidity)));
        p.put("dewPoint", round(temperature - 36 * (1 - humidity)));
        p.put("humidity", round(humidity));
        p.put("pressure", round(1028 - 25 * wet));
        p.put("windSpeed", round(wind));
        p.put("windBearing", (double) Math.floorMod(Math.round((a > 30 && a < 60 ? 270 : 90) + 40 * wave(lat, lon, t, 2)), 360L));
        p.put("cloudCover", round(cloud));
        p.put("uvIndex", (double) Math.round(12 * Math.max(0, sun) * (1 - 0.6 * cloud)));
        p.put("ozone", round(300 + 40 * Math.sin(Math.toRadians(lat)) + 10 * wave(lat, lon, t, 4)));
        describe(p, intensity > 0, sun > 0);
        return p;
    }

    /** A day from local midnight: extremes and means of its 24 hours, sun and moon. */
    private static Map<String, Object> day(double lat, double lon, LocalDate date, ZoneId zone) {
        long start = date.atStartOfDay(zone).toEpochSecond();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, probability = 0;
        int wetHours = 0;
        Map<String, Double> sums = new HashMap<>();
        Map<String, Integer> types = new HashMap<>();
        String[] averaged = {"precipIntensity", "dewPoint", "humidity", "pressure", "windSpeed", "cloudCover", "ozone"};
        for (int i = 0; i < 24; i++) {
            Map<String, Object> h = point(lat, lon, start + 3600L * i);
            double temperature = (Double) h.get("temperature");
            min = Math.min(min, temperature);
            max = Math.max(max, temperature);
            probability = Math.max(probability, (Double) h.get("precipProbability"));
            for (String key : averaged) sums.merge(key, (Double) h.get(key) / 24, Double::sum);
            if ((Double) h.get("precipIntensity") > 0) {
                wetHours++;
                types.merge((String) h.get("precipType"), 1, Integer::sum);
            }
        }
        long noon = date.toEpochDay() * 86400 + Math.round((12 - lon / 15) * 3600);
        double cosHalfDay = -Math.tan(Math.toRadians(lat)) * Math.tan(declination(noon));
        long halfDay = Math.round(Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHalfDay)))) / 15 * 3600);

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("time", start);
        d.put("sunriseTime", noon - halfDay);
        d.put("sunsetTime", noon + halfDay);
        d.put("moonPhase", round(((noon - NEW_MOON_2000) / LUNATION % 1 + 1) % 1));
        d.put("precipProbability", probability);
        d.put("precipType", types.isEmpty() ? (min <= 32 ? "snow" : "rain")
                : types.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey());
        d.put("temperatureMin", min);
        d.put("temperatureMax", max);
        for (String key : averaged) d.put(key, round(sums.get(key)));
        describe(d, wetHours >= 3, true);
        return d;
    }

    /** Icon and summary from the values: precipitation first, then wind, then clouds. */
    private static void describe(Map<String, Object> p, boolean precipitating, boolean daylight) {
        double intensity = (Double) p.get("precipIntensity"), cloud = (Double) p.get("cloudCover");
        String icon;
        String summary;
        if (precipitating) {
            icon = (String) p.get("precipType");
            String word = icon.equals("snow") ? "Snow" : icon.equals("sleet") ? "Sleet" : "Rain";
            summary = (intensity >= 0.3 ? "Heavy " : intensity < 0.1 ? "Light " : "") + word;
        } else if ((Double) p.get("windSpeed") >= 25) {
            icon = "wind";
            summary = "Windy";
        } else if (cloud >= 0.6) {
            icon = "cloudy";
            summary = "Overcast";
        } else if (cloud >= 0.25) {
            icon = daylight ? "partly-cloudy-day" : "partly-cloudy-night";
            summary = "Partly Cloudy";
        } else {
            icon = daylight ? "clear-day" : "clear-night";
            summary = "Clear";
        }
        p.put("summary", summary);
        p.put("icon", icon);
    }

    /** The hourly or daily block: its points, with the most frequent icon and summary. */
    private static Map<String, Object> block(List<Map<String, Object>> data, String span) {
        Map<String, Integer> counts = new HashMap<>();
        for (Map<String, Object> p : data) counts.merge(p.get("icon") + "|" + p.get("summary"), 1, Integer::sum);
        String[] top = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey().split("\\|");
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("summary", top[1] + span);
        block.put("icon", top[0]);
        block.put("data", data);
        return block;
    }

    /** A High Wind Warning from the first to the end of the last hour at ALERT_WIND mph or more. */
    private static List<Map<String, Object>> windAlert(Map<String, Object> currently, List<Map<String, Object>> hours) {
        long from = 0, to = 0;
        double peak = (Double) currently.get("windSpeed");
        if (peak >= ALERT_WIND) {
            from = (Long) hours.get(0).get("time");
            to = from + 3600;
        }
        for (Map<String, Object> h : hours) {
            double wind = (Double) h.get("windSpeed");
            if (wind < ALERT_WIND) continue;
            long time = (Long) h.get("time");
            if (from == 0 || time < from) from = time;
            to = time + 3600;
            peak = Math.max(peak, wind);
        }
        List<Map<String, Object>> alerts = new ArrayList<>();
        if (from == 0) return alerts;
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("title", "High Wind Warning");
        alert.put("time", from);
        alert.put("expires", to);
        alert.put("description", "Sustained winds of " + ALERT_WIND + " mph or more, up to " + Math.round(peak)
                + " mph. Secure loose objects and avoid exposed places.");
        alerts.add(alert);
        return alerts;
    }

    /** Passing weather in [-1, 1]: two slow waves, in phase by position; k picks the quantity. */
    private static double wave(double lat, double lon, long t, int k) {
        double days = t / 86400.0;
        return 0.6 * Math.sin(2 * Math.PI * days / (3.1 + k) + lon * 0.05 + lat * 0.03 + k)
                + 0.4 * Math.sin(2 * Math.PI * days / (1.7 + 0.6 * k) + lat * 0.11 - lon * 0.02 + 2 * k);
    }

    private static double declination(long t) {
        return Math.toRadians(23.44) * Math.sin(2 * Math.PI * (t - MARCH_EQUINOX_2000) / YEAR);
    }

    private static double sinElevation(double lat, double lon, long t) {
        double decl = declination(t), phi = Math.toRadians(lat);
        double hourAngle = Math.toRadians(15 * (((t % 86400) / 3600.0 + lon / 15 + 48) % 24 - 12));
        return Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(hourAngle);
    }

    /** Wind chill at 50 F and below, a humid heat index from 80 F. */
    private static double apparent(double t, double wind, double humidity) {
        if (t <= 50 && wind >= 3) {
            double v = Math.pow(wind, 0.16);
            return 35.74 + 0.6215 * t - 35.75 * v + 0.4275 * t * v;
        }
        return t >= 80 ? t + 15 * (humidity - 0.4) : t;
    }

    private static double clamp(double x) {
        return Math.max(0, Math.min(1, x));
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }
}
