/*
 * Packs request parameters and unpacks responses for the remote data service. encodeParam trims
 * the text, gzips it, encodes it as Base64, and inserts three runs of five random alphanumeric
 * characters. decodeParam strips those runs, decodes the Base64, gunzips the result, and
 * URL-decodes it. The two methods are inverse only if the outer URL encoding has already been
 * removed. The class also stores and reads the API key preference that IpLocationFetcher and
 * WeatherApiRequests rely on.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ParamCodec {

    public static String encodeParam(String query) {
        // Gzip output always carries at least 18 header and trailer bytes, so the Base64 text
        // exceeds the 10 characters split off on the next lines.
        String compressed = Base64.encodeToString(gzipCompress(query.trim()), Base64.DEFAULT);
        String rand1 = randomPadding(5);
        String rand2 = randomPadding(5);
        String rand3 = randomPadding(5);
        // With Base64 text "ABCDEFGHIJKLMNOPQRSTUVWX", the result is 5 random characters, then
        // "ABCDEFGHIJ", 5 random characters, "KLMNOPQRSTUVWX", and 5 more random characters. The
        // Base64 line breaks are removed only after insertion, which is harmless because Base64
        // wraps at 76 characters.
        String encoded = rand1 + compressed.substring(0, 10) + rand2 + compressed.substring(10) + rand3;
        return urlEncode(encoded.replace("\n", ""));
    }

    public static String decodeParam(String param) {
        if (param == null || param.isEmpty()) return null;
        try {
            // Drops the 5 leading and 5 trailing padding characters. Input shorter than 20
            // characters throws and yields null.
            String decoded = param.substring(0, param.length() - 5).substring(5);
            // Skips the 5 characters inserted after the first 10 Base64 characters, mirroring
            // encodeParam.
            byte[] gzipBytes = Base64.decode(decoded.substring(0, 10) + decoded.substring(15), Base64.DEFAULT);
            return urlDecode(gunzipToString(gzipBytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] gzipCompress(String str) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            gzip.close();
            byte[] res = out.toByteArray();
            out.close();
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lines are joined without separators because readLine strips line breaks. Bytes without the
     * gzip signature are returned as text in the platform charset. Any failure, including a
     * one-byte input, yields an empty string.
     */
    private static String gunzipToString(byte[] gzip) {
        if (gzip == null || gzip.length == 0) return "";
        String result = "";
        try {
            if (isGzipped(gzip)) {
                GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(gzip));
                BufferedReader br = new BufferedReader(new InputStreamReader(gunzip, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) stringBuffer.append(line);
                result = stringBuffer.toString();
            } else {
                result = new String(gzip);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private static boolean isGzipped(byte[] gzip) {
        // Checks the two-byte gzip magic number 0x1f 0x8b.
        return gzip[0] == (byte) 0x1f && gzip[1] == (byte) 0x8b;
    }

    private static String randomPadding(int n) {
        SecureRandom random = new SecureRandom();
        // Only alphanumeric characters are used, so the padding needs no URL escaping.
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder rs = new StringBuilder();
        for (int i = 0; i < n; i++) rs.append(chars.charAt(random.nextInt(chars.length())));
        return rs.toString();
    }

    /**
     * If encoding fails, the text is returned unchanged.
     */
    private static String urlEncode(String text) {
        if (text == null) return text;
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String urlDecode(String text) {
        if (text == null) return text;
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Uses the same preference key that IpLocationFetcher checks before deciding whether to fetch
     * a new key.
     */
    static void saveApiKey(Context ctx, String key) {
        PrefsHelper.putString(ctx, "API_KEY", key);
    }

    static String loadApiKey(Context context) {
        return PrefsHelper.getString(context, "API_KEY", "");
    }
}
