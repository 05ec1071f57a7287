/*
 * Dialog button callback for the main screen with an empty click body; choosing its button runs
 * nothing from this class.
 */
package name.cynevex.has.app;

import android.content.DialogInterface;

class MainNoOpDialogListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    MainNoOpDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
