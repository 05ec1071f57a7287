package name.cynevex.has.app;

import android.media.MediaPlayer;

/**
 * When the watched playback completes, releases the main activity's track players in reverse
 * order, third, second, then first, and nulls each field. Every one of the three must still be
 * non-null or the call throws.
 */
class ReleaseTracksInOrderListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    ReleaseTracksInOrderListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.thirdTrackPlayer.stop();
        activity.thirdTrackPlayer.reset();
        activity.thirdTrackPlayer.release();
        activity.thirdTrackPlayer = null;
        activity.secondTrackPlayer.stop();
        activity.secondTrackPlayer.reset();
        activity.secondTrackPlayer.release();
        activity.secondTrackPlayer = null;
        activity.firstTrackPlayer.reset();
        activity.firstTrackPlayer.release();
        activity.firstTrackPlayer = null;
    }
}
