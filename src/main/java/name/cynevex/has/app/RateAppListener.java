/*
 * Rate button handler that opens this app's own store page and closes the dialog.
 */
package name.cynevex.has.app;

import android.app.Activity;
import android.content.DialogInterface;

import name.cynevex.has.app.MitUtils.MitUtilsActions;

final class RateAppListener implements DialogInterface.OnClickListener {

    final Activity activity;

    RateAppListener(Activity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the flag makes FirstLaunchResponseListener skip its one-week wait.
        PrefsManager.getInstance().putBoolean("is_remind_me_later", false);
        MitUtilsActions.openAppPage(activity, activity.getPackageName());

        dialog.dismiss();
    }
}
