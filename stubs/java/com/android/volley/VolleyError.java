// Stand-in for Volley's VolleyError: why a request failed.
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }

    public VolleyError(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
