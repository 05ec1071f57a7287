/*
 * Restarts the activity's shared player each time playback completes, so the current audio loops
 * without end.
 */
package name.cynevex.has.app;

import android.media.MediaPlayer;

class CompletionLoopListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    CompletionLoopListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.player.start();
    }
}
