// Stand-in for Volley's StringRequest: a text HTTP request with optional URL-encoded form params.
package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringRequest extends Request<String> {
    private static final int TIMEOUT_MS = 5000;

    private final int method;
    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Content type of the request body. */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Form params sent URL-encoded (as the body for POST, as the query for GET). */
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Runs the request on the calling thread (blocking) and posts the outcome to the main thread.
     * Called by RequestQueue from a background thread.
     */
    public final void perform() {
        String body = null;
        VolleyError error = null;
        try {
            body = execute();
        } catch (VolleyError e) {
            error = e;
        } catch (Exception e) {
            error = new VolleyError(e);
        }
        final String result = body;
        final VolleyError failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(failure);
                }
            } else if (listener != null) {
                listener.onResponse(result);
            }
        });
    }

    private String execute() throws Exception {
        String form = encode(getParams());
        String target = url;
        if (method == Method.GET && !form.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            if (method == Method.POST) {
                byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", getBodyContentType());
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                return read(conn.getInputStream());
            }
            String text = read(conn.getErrorStream());
            throw new VolleyError("HTTP " + status + (text.isEmpty() ? "" : ": " + text));
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
