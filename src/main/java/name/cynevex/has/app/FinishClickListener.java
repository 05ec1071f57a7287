/*
 * Click handler that closes the MusicFilesActivity it was built with whenever a view it is
 * attached to is clicked.
 */
package name.cynevex.has.app;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MusicFilesActivity activity;

    FinishClickListener(MusicFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
