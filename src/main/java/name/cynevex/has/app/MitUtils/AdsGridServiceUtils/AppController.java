/*
 * The application class stores itself in a static field and builds one Volley queue. As the
 * application, its onCreate runs before any activity, so getInstance and addToRequestQueue are
 * ready for activities. It also initialises PrefsManager with the application.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import name.cynevex.has.app.PrefsManager;

/**
 * The application: sets up the preferences and holds the one queue for the web service's requests.
 */
public class AppController extends Application {
    private static AppController instance;
    private RequestQueue requestQueue;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        PrefsManager.getInstance().init(this);
    }

    public void addToRequestQueue(StringRequest request) {
        requestQueue.add(request);
    }
}
