/*
 * Closes the echo parameter screen on a click by calling finish on the activity it was given.
 */
package name.cynevex.has.app;

import android.view.View;

class EchoParamFinishListener implements View.OnClickListener {
    final EchoParamActivity activity;

    EchoParamFinishListener(EchoParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
