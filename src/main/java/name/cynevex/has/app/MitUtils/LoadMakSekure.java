/*
 * Wraps an activity only to read a string resource. MitAdsService returns that value unchanged, so
 * the resource itself must carry the trailing slash that callers append paths to.
 */
package name.cynevex.has.app.MitUtils;

import android.app.Activity;

import name.cynevex.has.app.R;

/**
 * Gives the base URL of the app's web service (version check and ads list), read from the
 * ads_service_url setting.
 */
public class LoadMakSekure {
    private final Activity activity;

    public LoadMakSekure(Activity activity) {
        this.activity = activity;
    }

    /**
     * The base URL, ending with "/", that the service's paths are appended to.
     */
    public String MitAdsService() {
        return activity.getString(R.string.ads_service_url);
    }
}
