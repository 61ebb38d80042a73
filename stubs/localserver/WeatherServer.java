// Stand-in for the app's remote proxy and the services behind it (API key, forecast, reverse
// geocode, time machine, place search, IP lookup, country code): a small HTTP server on 127.0.0.1
// that computes each answer from the request. Routes and rules: README.md in this folder.
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class WeatherServer {
    private static final Set<String> KEYS = ConcurrentHashMap.newKeySet();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    /** Runs the server until the process ends; the port is args[0], 8787 by default. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        start(port);
        System.out.println("weather server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /**
     * Starts the server on 127.0.0.1 once. A port that is already bound is taken to be a copy
     * started earlier, maybe from another class loader, and is left to it. Its threads are
     * daemons, so it never keeps a test run alive.
     */
    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/api/data", route("text/plain", WeatherServer::data));
            s.createContext("/api/search", route("application/json", WeatherServer::search));
            s.createContext("/me", route("application/json", WeatherServer::ipLookup));
            s.createContext("/pep/gcc", route("text/plain", (ex, params) -> City.forAddress(ex.getRemoteAddress().getAddress()).code));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "weather-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // Already served.
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Route {
        String answer(HttpExchange exchange, Map<String, String> params) throws Exception;
    }

    /** Answers 200 with the route's text, 401 for a SecurityException, 400 for any other failure. */
    private static HttpHandler route(String contentType, Route route) {
        return exchange -> {
            int status = 200;
            String body;
            try {
                body = route.answer(exchange, params(exchange));
            } catch (SecurityException e) {
                status = 401;
                body = e.getMessage();
            } catch (Exception e) {
                status = 400;
                body = "malformed request: " + e;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    /** The query's fields and, for a POST, the form body's, URL-decoded once. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    /** The proxy: param holds "version=1&type=N&app_id=...&request=URL" (README.md, "Wire format"). */
    private static String data(HttpExchange exchange, Map<String, String> params) throws IOException {
        String query = decodeParam(params.get("param"));
        int at = query.indexOf("&request=");
        Map<String, String> fields = new HashMap<>();
        for (String pair : query.substring(0, at).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String url = query.substring(at + "&request=".length());
        long now = System.currentTimeMillis() / 1000;
        switch (fields.get("type")) {
            case "1": // API key for the IP lookup, a new one each time
                String key = random(32);
                KEYS.add(key);
                return encodeReply(key);
            case "2": { // forecast: .../forecast/KEY/lat,lng
                double[] c = coordinates(url.substring(url.lastIndexOf('/') + 1), 2);
                return encodeReply(GSON.toJson(Forecast.forecast(c[0], c[1], now, zone(c))));
            }
            case "4": { // reverse geocode: ...json?latlng=lat,lng&key=KEY
                String latLng = url.substring(url.indexOf("latlng=") + "latlng=".length());
                double[] c = coordinates(latLng.split("&")[0], 2);
                return encodeReply(GSON.toJson(geocode(City.nearest(c[0], c[1]))));
            }
            case "5": { // time machine: .../forecast/KEY/lat,lng,time
                double[] c = coordinates(url.substring(url.lastIndexOf('/') + 1), 3);
                return encodeReply(GSON.toJson(Forecast.timeMachine(c[0], c[1], (long) c[2], zone(c))));
            }
            default:
                throw new IllegalArgumentException("unknown type " + fields.get("type"));
        }
    }

    private static double[] coordinates(String text, int count) {
        String[] parts = text.split(",");
        if (parts.length != count) throw new IllegalArgumentException("expected " + count + " values: " + text);
        double[] values = new double[count];
        for (int i = 0; i < count; i++) values[i] = Double.parseDouble(parts[i]);
        if (Math.abs(values[0]) > 90 || Math.abs(values[1]) > 180) throw new IllegalArgumentException("no such place: " + text);
        return values;
    }

    /** The place's time zone is its nearest city's. */
    private static ZoneId zone(double[] c) {
        return ZoneId.of(City.nearest(c[0], c[1]).zone);
    }

    /** Google's geocode shape: the nearest city as locality, region and country. */
    private static Map<String, Object> geocode(City city) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formatted_address", city.name + ", " + city.region + ", " + city.country);
        result.put("address_components", Arrays.asList(
                component(city.name, city.name, "locality"),
                component(city.region, city.region, "administrative_area_level_1"),
                component(city.country, city.code, "country")));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("status", "OK");
        root.put("results", Collections.singletonList(result));
        return root;
    }

    private static Map<String, Object> component(String longName, String shortName, String type) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("long_name", longName);
        component.put("short_name", shortName);
        component.put("types", Arrays.asList(type, "political"));
        return component;
    }

    /** Place search: the cities whose "name, country" contains the query, ignoring case. */
    private static String search(HttpExchange exchange, Map<String, String> params) {
        String query = params.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> results = new ArrayList<>();
        for (City city : City.ALL) {
            if (query.isEmpty() || !city.label().toLowerCase(Locale.ROOT).contains(query)) continue;
            Map<String, String> result = new LinkedHashMap<>();
            result.put("name", city.label());
            result.put("type", "city");
            result.put("c", city.code);
            result.put("lat", String.valueOf(city.lat));
            result.put("lon", String.valueOf(city.lon));
            result.put("tz", city.zone);
            results.add(result);
        }
        return GSON.toJson(Collections.singletonMap("RESULTS", results));
    }

    /** IP lookup: the client address's city, for a key handed out by type 1 only. */
    private static String ipLookup(HttpExchange exchange, Map<String, String> params) {
        String key = params.get("auth");
        if (key == null || !KEYS.contains(key)) throw new SecurityException("unknown API key");
        City city = City.forAddress(exchange.getRemoteAddress().getAddress());
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("city", city.name);
        place.put("country", city.country);
        place.put("country_code", city.code);
        place.put("latitude", city.lat);
        place.put("longitude", city.lon);
        place.put("timezone", city.zone);
        return GSON.toJson(place);
    }

    /**
     * The app's request encoding, undone: URL-decoded (again while escapes remain), the 5 random
     * characters at each end and at offset 10 dropped, then base64 and gzip.
     */
    static String decodeParam(String param) throws IOException {
        String text = param;
        while (text.contains("%")) text = URLDecoder.decode(text, "UTF-8");
        text = text.substring(5, text.length() - 5);
        byte[] gzip = Base64.getDecoder().decode(text.substring(0, 10) + text.substring(15));
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gzip))), StandardCharsets.UTF_8);
    }

    /** The app's reply encoding: URL-encoded, gzip, base64, random characters at the ends and offset 10. */
    static String encodeReply(String payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(URLEncoder.encode(payload, "UTF-8").getBytes(StandardCharsets.UTF_8));
        }
        String base64 = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return random(5) + base64.substring(0, 10) + random(5) + base64.substring(10) + random(5);
    }

    private static String random(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        return text.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
