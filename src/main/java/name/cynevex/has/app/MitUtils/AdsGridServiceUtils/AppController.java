package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import name.cynevex.has.app.PrefsManager;

/**
 * The application: sets up the preferences and holds the one queue for the web service's requests.
 */
public class AppController extends Application {
    private static AppController instance;
    private final RequestQueue requestQueue = new RequestQueue();

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsManager.getInstance().init(this);
    }

    public void addToRequestQueue(StringRequest request) {
        requestQueue.add(request);
    }
}
