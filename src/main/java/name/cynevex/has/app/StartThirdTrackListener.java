/*
 * Chains playback: when the watched player completes, this starts the main activity's third track
 * player, which must already be non-null and prepared.
 */
package name.cynevex.has.app;

import android.media.MediaPlayer;

class StartThirdTrackListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    StartThirdTrackListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.thirdTrackPlayer.start();
    }
}
