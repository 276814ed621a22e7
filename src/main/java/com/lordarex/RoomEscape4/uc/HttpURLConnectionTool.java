/*
 * Sends GET requests for two endpoints, code and comp, to a base URL and returns the response body
 * as UTF-8 text. Each query value is URL-encoded as UTF-8. Tests reassign the static base URL to
 * point at a local server. Any IOException while connecting or reading is logged and becomes an
 * empty string, so callers cannot tell a failed request from an empty body.
 */
package com.lordarex.RoomEscape4.uc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpURLConnectionTool {
    static String baseUrl = "http://127.0.0.1:8090/";

    public static String httpURLConectionGET_CODE(String code) {
        return get("code?code=" + encode(code));
    }

    public static String httpURLConectionGET_COMP(String qq, String cont, String exchid) {
        return get("comp?qq=" + encode(qq) + "&cont=" + encode(cont) + "&exchid=" + encode(exchid));
    }

    /**
     * URLEncoder.encode declares UnsupportedEncodingException, a subclass of IOException. UTF-8 is
     * always supported, so the wrapper only satisfies the checked signature.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String get(String path) {
        try {
            // getInputStream throws an IOException for HTTP error statuses as well as for
            // connection failures, so both end in the empty-string branch.
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, which stops the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // The body is decoded as UTF-8 whatever Content-Type the server sends.
                return out.toString("UTF-8");
            } finally {
                // This runs after try-with-resources has closed the stream, and also when reading
                // fails.
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.e("HttpURLConnectionTool", "GET " + path + " failed: " + e);
            return "";
        }
    }
}
