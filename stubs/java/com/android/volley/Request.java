// Stand-in for Volley's Request: the HTTP method codes a request is built with.
package com.android.volley;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}
