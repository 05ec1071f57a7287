/*
 * When the watched playback completes, releases the main activity's first, second and third track
 * players in that order and nulls each field, so later playback needs new players. All three must
 * be non-null when it fires.
 */
package name.cynevex.has.app;

import android.media.MediaPlayer;

class ReleaseAllTracksListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    ReleaseAllTracksListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.firstTrackPlayer.stop();
        activity.firstTrackPlayer.reset();
        activity.firstTrackPlayer.release();
        activity.firstTrackPlayer = null;
        activity.secondTrackPlayer.stop();
        activity.secondTrackPlayer.reset();
        activity.secondTrackPlayer.release();
        activity.secondTrackPlayer = null;
        activity.thirdTrackPlayer.reset();
        activity.thirdTrackPlayer.release();
        activity.thirdTrackPlayer = null;
    }
}
