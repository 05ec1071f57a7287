/*
 * Chains playback: when the watched player completes, this starts the main activity's first track
 * player, which must already be non-null and prepared.
 */
package name.cynevex.has.app;

import android.media.MediaPlayer;

class StartFirstTrackListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    StartFirstTrackListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.firstTrackPlayer.start();
    }
}
