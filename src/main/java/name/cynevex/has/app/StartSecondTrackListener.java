/*
 * Chains playback: when the watched player completes, this starts the main activity's second track
 * player, which must already be non-null and prepared.
 */
package name.cynevex.has.app;

import android.media.MediaPlayer;

class StartSecondTrackListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    StartSecondTrackListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.secondTrackPlayer.start();
    }
}
