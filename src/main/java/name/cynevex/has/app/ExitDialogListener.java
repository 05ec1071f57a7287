/*
 * Dialog button callback for the main screen whose click body is empty, so choosing that button
 * runs nothing from this class.
 */
package name.cynevex.has.app;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;
    ExitDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
