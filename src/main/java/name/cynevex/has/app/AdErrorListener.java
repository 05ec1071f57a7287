package name.cynevex.has.app;

import android.util.Log;

class AdErrorListener implements b.b.a.s.a_2 {

    final LauncherActivity launcherActivity;

    AdErrorListener(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    /**
     * Only logs the error message; no retry or visible change follows.
     */
    @Override
    public void a(b.b.a.x error) {
        Log.e("Error Grid Ads", "==>" + error.getMessage());
    }

}
