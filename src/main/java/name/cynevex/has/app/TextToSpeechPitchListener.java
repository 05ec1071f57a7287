/*
 * Maps the pitch seek bar to the speech engine. Progress divided by 10 becomes the pitch, so 10
 * gives 1.0 and 25 gives 2.5. It is stored in the static field and applied at once, whether or not
 * the user made the change.
 */
package name.cynevex.has.app;

import android.widget.SeekBar;

class TextToSpeechPitchListener implements SeekBar.OnSeekBarChangeListener {
    final TextToSpeechActivity activity;

    TextToSpeechPitchListener(TextToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextToSpeechActivity.pitch = progress / 10.0f;
        this.activity.tts.setPitch(TextToSpeechActivity.pitch);
    }
}
