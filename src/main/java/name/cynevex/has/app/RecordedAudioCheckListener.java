/*
 * Reacts to the processing checkbox. It stops and resets any player, copies the new checked state
 * into needsProcessing, and shows the echo parameter panel when the state is true and hides it
 * when false.
 */
package name.cynevex.has.app;

import android.view.View;
import android.widget.CompoundButton;

class RecordedAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RecordedAudioActivity activity;

    RecordedAudioCheckListener(RecordedAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The null check lets the box be toggled before any player exists.
        if (activity.player != null) {
            activity.player.stop();
            activity.player.reset();
        }
        activity.needsProcessing = isChecked;
        if (activity.needsProcessing) {
            activity.echoParamsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.echoParamsLayout.setVisibility(View.GONE);
        }
    }
}
