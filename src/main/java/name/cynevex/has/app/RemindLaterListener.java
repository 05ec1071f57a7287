/*
 * Remind-later button handler that saves when the dialog was first deferred, then closes it.
 */
package name.cynevex.has.app;

import android.content.DialogInterface;

final class RemindLaterListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first press in a process records the time; later presses keep it, because
        // lastTime is then non-zero.
        if (LauncherActivity.lastTime == 0) {
            LauncherActivity.lastTime = System.currentTimeMillis();
            PrefsManager.getInstance().putLong("date_first_launch", LauncherActivity.lastTime);
            PrefsManager.getInstance().putBoolean("is_remind_me_later", true);
        }
        dialog.dismiss();
    }
}
