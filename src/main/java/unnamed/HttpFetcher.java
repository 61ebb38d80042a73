/*
 * Performs a blocking HTTP GET and returns the response body as one string, or null when the
 * request fails.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
	public HttpFetcher() {
	}

	public String fetch(String urlString) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String result = null;

		try {
			URL url = new URL(urlString);
			// Any failure here is printed and leaves result null. That includes a malformed URL, a
			// connect error, or an error status that makes getInputStream throw.
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			inputStream = conn.getInputStream();
			result = readStream(inputStream);
			Log.d("response", result);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;

	}

	private String readStream(InputStream is) throws Exception {
		// available() only sets the builder's starting capacity; the loop reads until the end of
		// the stream. Lines are joined without separators, so a body of "a" and "b" on two lines
		// returns "ab". A read error partway through returns the text read so far.
		StringBuilder sb = new StringBuilder(is.available());
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
