/*
 * Reacts to the file output checkbox. It stops and resets any player, copies the new checked state
 * into useFile, and shows the echo parameter panel when useFile is true and hides it when false.
 */
package name.cynevex.has.app;

import android.view.View;
import android.widget.CompoundButton;

class TextToSpeechCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TextToSpeechActivity activity;

    TextToSpeechCheckListener(TextToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.activity.player != null) {
            this.activity.player.stop();
            this.activity.player.reset();
        }
        this.activity.useFile = isChecked;
        if (this.activity.useFile) {
            this.activity.echoParams.setVisibility(View.VISIBLE);
        } else {
            this.activity.echoParams.setVisibility(View.GONE);
        }
    }
}
