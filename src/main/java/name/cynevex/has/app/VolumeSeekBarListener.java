/*
 * Sets the music stream's volume to the seek bar's position each time it changes.
 */
package name.cynevex.has.app;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity mainActivity;

    final AudioManager audioManager;

    VolumeSeekBarListener(MainActivity mainActivity, AudioManager audioManager) {
        this.mainActivity = mainActivity;
        this.audioManager = audioManager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress is used as the volume index itself. fromUser is ignored, so a setProgress call
        // from code also changes the volume. Flags of 0 show no system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
