/*
 * Opens HTTP connections with 10-second connect and read timeouts. It sends either a form-encoded
 * POST built from a map or a plain GET, and reads the whole body as UTF-8. For status 400 and
 * above, read returns the error stream's body, so a non-null result does not by itself mean the
 * request succeeded.
 */
package io.fun.groo.plugin.base.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP for the aggregation server: a form-encoded POST or a GET. Returns the body, or null
 * on any failure; callers parse it inside try/catch.
 */
public class UrlRequest
{
    public static String request(String url, Map<String, String> params)
    {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops its pair from the form instead of sending the text null.
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes before every pair except the first, so a=1 followed by b=2
                // gives a=1&b=2.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are both percent-encoded, and URLEncoder writes a space as +.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is written and closed before read asks for the response code, which is what
            // sends the request.
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return read(connection);
        } catch (Exception e) {
            Logger.e("请求失败 " + url + "  " + e);
            return null;
        }
    }

    public static String requestGet(String url)
    {
        try {
            return read(open(url));
        } catch (Exception e) {
            Logger.e("请求失败 " + url + "  " + e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception
    {
        int code = connection.getResponseCode();
        // getErrorStream can be null for an error status. The loop's null check then yields an
        // empty body.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while (in != null && (n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        // If reading throws, this disconnect is skipped and the caller's catch logs the failure.
        connection.disconnect();
        return body.toString("UTF-8");
    }
}
