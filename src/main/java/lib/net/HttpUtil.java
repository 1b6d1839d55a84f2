package lib.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {

    /** The app's own server; the stand-in of stubs/ answers it on a development machine. */
    public static final String API_URL = "http://config.example/Television/index.php?s=/api/";

    /**
     * GET request; returns the body, or null when the request fails or the server does not
     * answer 200.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Calls api NAME of the app's server with the given name, value pairs as URL parameters. */
    public static String api(String name, String... params) {
        StringBuilder url = new StringBuilder(API_URL).append(name);
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return get(url.toString());
    }
}
