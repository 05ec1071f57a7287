package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Only onAdFailedToLoad and onAdLoaded log, both under the tag "TAG"; the other callbacks do
 * nothing.
 */
class MusicFilesAdListener extends AdListener {
    final MusicFilesActivity activity;

    MusicFilesAdListener(MusicFilesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("TAG", "onAdFailedToLoad: fail");
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        Log.e("TAG", "onAdLoaded: loaded");
    }

    @Override
    public void onAdClicked() {
    }
}
