// Stand-in for Volley's Response: the listeners a request reports its outcome to.
package com.android.volley;

public class Response<T> {

    /** Called with the parsed response when a request succeeds. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Called with the error when a request fails. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
