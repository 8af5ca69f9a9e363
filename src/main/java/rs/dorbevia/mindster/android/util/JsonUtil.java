package rs.dorbevia.mindster.android.util;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET of a JSON object; call it off the UI thread.
 */
public class JsonUtil {

    private static final int TimeoutMs = 4000;

    /** Returns the parsed body, or null on any failure or a non-200 answer. */
    public static JSONObject getJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The two limits are separate: up to 4 s to connect, then up to 4 s of waiting on each
            // read.
            connection.setConnectTimeout(TimeoutMs);
            connection.setReadTimeout(TimeoutMs);
            // A non-200 answer returns null before any body is read, the same result as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Line breaks are dropped. JSON allows raw line breaks only as whitespace between
            // tokens, so the joined body parses the same.
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line);
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on every path, including the early non-200 return and parse failures.
            if (connection != null) connection.disconnect();
        }
    }
}
