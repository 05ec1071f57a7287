package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;

/**
 * Button handler that closes the given dialog and leaves the activity running.
 */
class DialogDismissListener implements View.OnClickListener {

    final LauncherActivity launcherActivity;

    final Dialog dialog;

    DialogDismissListener(LauncherActivity launcherActivity, Dialog dialog) {
        this.launcherActivity = launcherActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
