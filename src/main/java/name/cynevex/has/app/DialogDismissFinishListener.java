package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog, then finishes the activity held by the LauncherActivity.
 */
class DialogDismissFinishListener implements View.OnClickListener {

    final LauncherActivity launcherActivity;

    final Dialog dialog;

    DialogDismissFinishListener(LauncherActivity launcherActivity, Dialog dialog) {
        this.launcherActivity = launcherActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        launcherActivity.activity.finish();
    }
}
