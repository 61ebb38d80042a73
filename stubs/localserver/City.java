// Stand-in for the place data behind the remote services (place search, reverse geocode, IP lookup,
// country code): a small table of real cities with their region, country, position and time zone.
package localserver;

import java.net.InetAddress;
import java.util.Arrays;

final class City {
    final String name, region, country, code, zone;
    final double lat, lon;

    private City(String name, String region, String country, String code, double lat, double lon, String zone) {
        this.name = name;
        this.region = region;
        this.country = country;
        this.code = code;
        this.lat = lat;
        this.lon = lon;
        this.zone = zone;
    }

    static final City[] ALL = {
            // |lat| < 10: the equatorial rain belt, raining all year
            new City("Singapore", "Central Region", "Singapore", "SG", 1.35, 103.82, "Asia/Singapore"),
            new City("Kuala Lumpur", "Kuala Lumpur", "Malaysia", "MY", 3.14, 101.69, "Asia/Kuala_Lumpur"),
            new City("Jakarta", "Jakarta", "Indonesia", "ID", -6.21, 106.85, "Asia/Jakarta"),
            new City("Nairobi", "Nairobi County", "Kenya", "KE", -1.29, 36.82, "Africa/Nairobi"),
            new City("Lagos", "Lagos", "Nigeria", "NG", 6.52, 3.38, "Africa/Lagos"),
            new City("Bogota", "Bogota", "Colombia", "CO", 4.71, -74.07, "America/Bogota"),
            new City("Quito", "Pichincha", "Ecuador", "EC", -0.18, -78.47, "America/Guayaquil"),
            new City("Manaus", "Amazonas", "Brazil", "BR", -3.12, -60.02, "America/Manaus"),
            // 10 <= |lat| < 25
            new City("Hanoi", "Hanoi", "Vietnam", "VN", 21.03, 105.85, "Asia/Ho_Chi_Minh"),
            new City("Ho Chi Minh City", "Ho Chi Minh City", "Vietnam", "VN", 10.82, 106.63, "Asia/Ho_Chi_Minh"),
            new City("Bangkok", "Bangkok", "Thailand", "TH", 13.76, 100.50, "Asia/Bangkok"),
            new City("Manila", "Metro Manila", "Philippines", "PH", 14.60, 120.98, "Asia/Manila"),
            new City("Mumbai", "Maharashtra", "India", "IN", 19.08, 72.88, "Asia/Kolkata"),
            new City("Hong Kong", "Hong Kong", "Hong Kong", "HK", 22.32, 114.17, "Asia/Hong_Kong"),
            new City("Riyadh", "Riyadh Province", "Saudi Arabia", "SA", 24.71, 46.68, "Asia/Riyadh"),
            new City("Mexico City", "Mexico City", "Mexico", "MX", 19.43, -99.13, "America/Mexico_City"),
            new City("Honolulu", "Hawaii", "United States", "US", 21.31, -157.86, "Pacific/Honolulu"),
            new City("Lima", "Lima", "Peru", "PE", -12.05, -77.04, "America/Lima"),
            new City("Rio de Janeiro", "Rio de Janeiro", "Brazil", "BR", -22.91, -43.17, "America/Sao_Paulo"),
            // 25 <= |lat| < 45
            new City("Dubai", "Dubai", "United Arab Emirates", "AE", 25.20, 55.27, "Asia/Dubai"),
            new City("Cairo", "Cairo Governorate", "Egypt", "EG", 30.04, 31.24, "Africa/Cairo"),
            new City("Delhi", "Delhi", "India", "IN", 28.61, 77.21, "Asia/Kolkata"),
            new City("Shanghai", "Shanghai", "China", "CN", 31.23, 121.47, "Asia/Shanghai"),
            new City("Beijing", "Beijing", "China", "CN", 39.90, 116.41, "Asia/Shanghai"),
            new City("Tokyo", "Tokyo", "Japan", "JP", 35.68, 139.69, "Asia/Tokyo"),
            new City("Seoul", "Seoul", "South Korea", "KR", 37.57, 126.98, "Asia/Seoul"),
            new City("Istanbul", "Istanbul", "Turkey", "TR", 41.01, 28.98, "Europe/Istanbul"),
            new City("Rome", "Lazio", "Italy", "IT", 41.90, 12.50, "Europe/Rome"),
            new City("Madrid", "Community of Madrid", "Spain", "ES", 40.42, -3.70, "Europe/Madrid"),
            new City("New York", "New York", "United States", "US", 40.71, -74.01, "America/New_York"),
            new City("Toronto", "Ontario", "Canada", "CA", 43.65, -79.38, "America/Toronto"),
            new City("Los Angeles", "California", "United States", "US", 34.05, -118.24, "America/Los_Angeles"),
            new City("Sydney", "New South Wales", "Australia", "AU", -33.87, 151.21, "Australia/Sydney"),
            new City("Cape Town", "Western Cape", "South Africa", "ZA", -33.92, 18.42, "Africa/Johannesburg"),
            new City("Santiago", "Santiago Metropolitan Region", "Chile", "CL", -33.45, -70.67, "America/Santiago"),
            new City("Buenos Aires", "Buenos Aires", "Argentina", "AR", -34.60, -58.38, "America/Argentina/Buenos_Aires"),
            // 40 <= -lat <= 60: the southern storm belt, a high wind warning all year
            new City("Wellington", "Wellington", "New Zealand", "NZ", -41.29, 174.78, "Pacific/Auckland"),
            new City("Hobart", "Tasmania", "Australia", "AU", -42.88, 147.33, "Australia/Hobart"),
            new City("Punta Arenas", "Magallanes", "Chile", "CL", -53.16, -70.91, "America/Punta_Arenas"),
            new City("Ushuaia", "Tierra del Fuego", "Argentina", "AR", -54.80, -68.30, "America/Argentina/Ushuaia"),
            // 45 <= |lat| < 66
            new City("Paris", "Ile-de-France", "France", "FR", 48.86, 2.35, "Europe/Paris"),
            new City("London", "England", "United Kingdom", "GB", 51.51, -0.13, "Europe/London"),
            new City("Berlin", "Berlin", "Germany", "DE", 52.52, 13.40, "Europe/Berlin"),
            new City("Moscow", "Moscow", "Russia", "RU", 55.76, 37.62, "Europe/Moscow"),
            new City("Stockholm", "Stockholm County", "Sweden", "SE", 59.33, 18.07, "Europe/Stockholm"),
            new City("Seattle", "Washington", "United States", "US", 47.61, -122.33, "America/Los_Angeles"),
            new City("Vancouver", "British Columbia", "Canada", "CA", 49.28, -123.12, "America/Vancouver"),
            new City("Anchorage", "Alaska", "United States", "US", 61.22, -149.90, "America/Anchorage"),
            new City("Reykjavik", "Capital Region", "Iceland", "IS", 64.15, -21.94, "Atlantic/Reykjavik"),
            // |lat| >= 66: polar, snowing all year from 77 degrees
            new City("Tromso", "Troms", "Norway", "NO", 69.65, 18.96, "Europe/Oslo"),
            new City("Utqiagvik", "Alaska", "United States", "US", 71.29, -156.79, "America/Anchorage"),
            new City("Qaanaaq", "Avannaata", "Greenland", "GL", 77.47, -69.23, "America/Thule"),
            new City("Longyearbyen", "Svalbard", "Svalbard and Jan Mayen", "SJ", 78.22, 15.65, "Arctic/Longyearbyen"),
    };

    /** "Hanoi, Vietnam": the name the search shows and matches. */
    String label() {
        return name + ", " + country;
    }

    /** The city closest to a point, by great-circle distance. */
    static City nearest(double lat, double lon) {
        // Reverse geocoding here never goes beyond the fixed table of cities, so any point, even
        // far out at sea, gets the closest listed city, unlike a real reverse geocoder, which
        // names the actual place.
        City best = ALL[0];
        double bestDistance = Double.MAX_VALUE;
        for (City c : ALL) {
            double dLat = Math.toRadians(c.lat - lat), dLon = Math.toRadians(c.lon - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            if (h < bestDistance) {
                bestDistance = h;
                best = c;
            }
        }
        return best;
    }

    /** The IP lookup's answer: the same city for the same client address. */
    static City forAddress(InetAddress address) {
        // The city comes from a hash of the address bytes reduced modulo the table size, so it
        // bears no relation to where the address actually is, unlike a real IP geolocation lookup.
        return ALL[Math.floorMod(Arrays.hashCode(address.getAddress()), ALL.length)];
    }
}
