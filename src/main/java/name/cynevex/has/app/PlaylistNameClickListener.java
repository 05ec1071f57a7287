/*
 * On click, passes the dialog field's trimmed text, the fixed index and the main activity's
 * mergeSource to a new AudioMerger.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

// Validates the entered name, then starts the merge
class PlaylistNameClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    final EditText input;

    final Dialog dialog;

    final int index;

    PlaylistNameClickListener(MainActivity mainActivity, EditText input, Dialog dialog, int index) {
        this.mainActivity = mainActivity;
        this.input = input;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input such as "   " trims to empty, so the field shows the error and the
        // dialog stays open.
        if (input.getText().toString().trim().isEmpty()) {
            input.setError(mainActivity.getString(R.string.error_name));
            return;
        }

        dialog.dismiss();

        // The dialog is dismissed before the merger is created, and "  song " is passed as "song".
        new AudioMerger(mainActivity.getApplicationContext(), index, mainActivity.mergeSource,
                input.getText().toString().trim());
    }
}
