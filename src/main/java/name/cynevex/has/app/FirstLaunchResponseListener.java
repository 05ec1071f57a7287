/*
 * Handles the server reply that decides whether the launcher shows its update dialog. The reply's
 * "flag" sets enabled. If remind-me-later was chosen, the dialog waits a week from the saved time;
 * otherwise it shows at once. A malformed reply only prints its stack trace.
 */
package name.cynevex.has.app;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FirstLaunchResponseListener implements Response.Listener<String> {

    final LauncherActivity launcherActivity;

    FirstLaunchResponseListener(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("TAG", "onResponse: " + response);
        try {
            JSONObject obj = new JSONObject(response);
            // getBoolean throws JSONException when "flag" is absent or not a boolean, which skips
            // every step below.
            launcherActivity.enabled = obj.getBoolean("flag");
            launcherActivity.accessPerms= PrefsManager.getInstance().getBoolean(
                            "is_remind_me_later");
            // Defaults to 0 when no time was saved.
            Long lastBackPressTime = PrefsManager.getInstance()
                            .getLong("date_first_launch", 0);


            Log.e("TAG", "onCreate: " + launcherActivity.enabled);
            // A launcher that the user has left shows no dialog.
            if (launcherActivity.enabled && !launcherActivity.isFinishing()) {
                    if (launcherActivity.accessPerms) {
                        // wait one week after "remind me later"
                        if (System.currentTimeMillis() < lastBackPressTime+ 604800000L) {
                            return;
                        }
                        LauncherActivity.showUpdateDialog(launcherActivity.activity);
                    } else {
                        LauncherActivity.showUpdateDialog(launcherActivity.activity);
                    }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
