/*
 * Maps the rate seek bar to the speech engine. Progress divided by 10 becomes the speech rate, so
 * 10 gives 1.0 and 5 gives 0.5. It is stored in the static field and applied at once, whether or
 * not the user made the change.
 */
package name.cynevex.has.app;

import android.widget.SeekBar;

class TextToSpeechRateListener implements SeekBar.OnSeekBarChangeListener {
    final TextToSpeechActivity activity;

    TextToSpeechRateListener(TextToSpeechActivity activity) {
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
        TextToSpeechActivity.rate = progress / 10.0f;
        this.activity.tts.setSpeechRate(TextToSpeechActivity.rate);
    }
}
