/*
 * Handles the delete row of a tone's options dialog by building a confirmation AlertDialog. Its
 * positive button runs DeleteConfirmListener and its negative button runs DeleteCancelListener.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final RingtoneOptionsClickListener parent;
    final Dialog dialog;

    DeleteClickListener(RingtoneOptionsClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.adapter.activity);
        builder.setTitle(this.parent.adapter.activity.getResources().getString(R.string.dlg_confm_title));
        builder.setMessage(this.parent.adapter.activity.getResources().getString(R.string.dlg_delete_msg));
        builder.setPositiveButton(this.parent.adapter.activity.getResources().getString(R.string.okay), new DeleteConfirmListener(this));
        builder.setNegativeButton(this.parent.adapter.activity.getResources().getString(R.string.cancel), new DeleteCancelListener(this));
        builder.show();
        // show does not block, so the options dialog is dismissed and the list refreshed while the
        // confirmation is still open. The deletion itself happens later, in DeleteConfirmListener.
        this.dialog.dismiss();
        this.parent.adapter.refresh();
    }
}
