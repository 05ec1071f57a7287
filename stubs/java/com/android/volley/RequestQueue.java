// Stand-in for Volley's RequestQueue: runs each added request on a background thread pool.
package com.android.volley;

import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        return t;
    });

    public RequestQueue() {
    }

    /** Sends the request off the main thread; listeners are called on the main thread. */
    public void add(StringRequest request) {
        executor.execute(request::perform);
    }
}
