/*
 * Performs one blocking HTTP request and parses the whole response body as a single JSON object.
 * The params are URL-encoded into one form string. POST writes that string as the request body,
 * and any other method appends it to the URL as a query. IO and JSON errors are logged and turned
 * into a null return, so callers must check for null.
 */
package com.veldara.picture.lockscreen;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a form to a URL and reads the answer as a JSON object: "POST" sends the params as a
 * UTF-8 form body, "GET" appends them to the URL as a query. Any failure gives null.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // The separator goes only between pairs, giving e.g. name=a&id=3; an empty params
                // list yields an empty form.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            boolean post = method.equals("POST");
            if (!post) {
                url = url + (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (post) {
                // setDoOutput has to be set before getOutputStream, which is what sends the body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws an IOException here for error statuses such as 404, so
            // those also end in the null return.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until end of stream, then decodes all bytes as UTF-8 at once,
            // so no multi-byte character is split between chunks.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return null;
        }
    }
}
