/*
 * Opens a rename dialog with no title, built from the rename_d layout. It fills the text field
 * with the tone's current name and connects OK to RenameOkListener and Cancel to
 * RenameCancelListener.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

class RenameClickListener implements View.OnClickListener {
    final RingtoneOptionsClickListener parent;
    final Dialog dialog;

    RenameClickListener(RingtoneOptionsClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Dialog rename = new Dialog(this.parent.adapter.activity);
        rename.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rename.setContentView(R.layout.rename_d);
        EditText nameInput = (EditText) rename.findViewById(R.id.editText);
        Button ok = (Button) rename.findViewById(R.id.okay);
        Button cancel = (Button) rename.findViewById(R.id.cancel);
        nameInput.setText(FirstActivity.toneNames.get(this.parent.position));
        ok.setOnClickListener(new RenameOkListener(this, nameInput, rename));
        cancel.setOnClickListener(new RenameCancelListener(this, rename));
        rename.show();
        // The options dialog closes once the rename dialog is showing. The rename dialog's
        // listeners hold their own reference to it, so they keep working after the parent dialog
        // is gone.
        this.dialog.dismiss();
    }
}
