/*
 * Click handler whose only effect is dismissing the dialog it was given; no text is read and no
 * AudioMerger is created.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;

class PlaylistDialogCancelListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final Dialog dialog;

    PlaylistDialogCancelListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
