/*
 * Closes the delay time screen on a click by calling finish on the activity it was given.
 */
package name.cynevex.has.app;

import android.view.View;

class DelaytimeFinishListener implements View.OnClickListener {
    final DelaytimeActivity activity;

    DelaytimeFinishListener(DelaytimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
