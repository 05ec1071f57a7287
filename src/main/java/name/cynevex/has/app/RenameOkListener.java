/*
 * Checks the name typed in the rename dialog and renames the tone's mp3 inside the Merged folder.
 * An empty name, a single space, or a name already in toneNames puts an error on the field and
 * leaves the dialog open. Otherwise the file is renamed on disk first, and only then are the list
 * entry, the empty view and the adapter updated and the dialog closed.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.Objects;

class RenameOkListener implements View.OnClickListener {
    final Dialog dialog;
    final RenameClickListener parent;
    final EditText nameInput;

    RenameOkListener(RenameClickListener parent, EditText nameInput, Dialog dialog) {
        this.parent = parent;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Log.e("=========", "onAdFailedToLoad: " + "fail");
        String newName = this.nameInput.getText().toString();
        // Only an empty field or exactly one space is rejected here. Two or more spaces pass this
        // check.
        if (newName.equals("") || newName.equals(" ")) {
            this.nameInput.setError(this.parent.parent.adapter.activity.getResources().getString(R.string.error_filename));
            return;
        }
        // The activity's adLoaded field is used as the duplicate flag. Each non-matching entry
        // sets it false, and a match sets it true and ends the loop. For example, with names [a,
        // b] and input b, it is set false, then true. With an empty list the loop never runs and
        // the flag keeps whatever value it already had.
        for (int i = 0; i <= FirstActivity.toneNames.size() - 1; i++) {
            if (Objects.equals(newName, FirstActivity.toneNames.get(i))) {
                this.nameInput.setError(this.parent.parent.adapter.activity.getResources().getString(R.string.error_file_exist));
                this.parent.parent.adapter.activity.adLoaded = true;
                break;
            }
            this.parent.parent.adapter.activity.adLoaded = false;
        }
        // When renameTo fails, the list entry keeps its name. On error the dialog stays open.
        if (!this.parent.parent.adapter.activity.adLoaded) {
            if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.parent.parent.adapter.activity.getResources().getString(R.string.app_name) + "/Merged/" + FirstActivity.toneNames.get(this.parent.parent.position) + ".mp3").renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.parent.parent.adapter.activity.getResources().getString(R.string.app_name) + "/Merged/" + newName + ".mp3"))) {
                this.nameInput.setError(this.parent.parent.adapter.activity.getResources().getString(R.string.error_rename));
                return;
            }
            // This is reached only after the rename on disk succeeded, so the list entry and the
            // file name stay in step.
            FirstActivity.toneNames.set(this.parent.parent.position, newName);
            this.parent.parent.adapter.activity.updateEmptyView();
            this.parent.parent.adapter.refresh();
            this.dialog.dismiss();
        }
    }
}
