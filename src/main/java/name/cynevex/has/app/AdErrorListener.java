/*
 * Volley error callback that only writes the failure's message to the error log under the "Error
 * Grid Ads" tag; nothing is retried or shown.
 */
package name.cynevex.has.app;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorListener implements Response.ErrorListener {

    final LauncherActivity launcherActivity;

    AdErrorListener(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure with no message logs as "==>null", since string concatenation turns a null
        // reference into "null".
        Log.e("Error Grid Ads", "==>" + error.getMessage());
    }

}
