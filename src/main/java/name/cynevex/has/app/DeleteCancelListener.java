/*
 * Negative button of the delete confirmation dialog. onClick does nothing, so the file and list
 * stay unchanged.
 */
package name.cynevex.has.app;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
