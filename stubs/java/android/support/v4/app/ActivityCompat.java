// Stand-in for the support library's ActivityCompat: forwards to the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions,
            int requestCode) {
        // Always calls Activity.requestPermissions, which exists only from API 23, whereas the
        // support library also handles older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
