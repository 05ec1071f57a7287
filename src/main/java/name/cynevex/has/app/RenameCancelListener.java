/*
 * Cancel button of the rename dialog. It only dismisses that dialog, so the file and toneNames are
 * left unchanged.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final RenameClickListener parent;
    final Dialog dialog;

    RenameCancelListener(RenameClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
