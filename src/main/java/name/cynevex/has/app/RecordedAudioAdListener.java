package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks for the recorded audio screen. Only onAdFailedToLoad and onAdLoaded do anything, and
 * each just writes a log line.
 */
class RecordedAudioAdListener extends AdListener {
    final RecordedAudioActivity activity;

    RecordedAudioAdListener(RecordedAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e("TAG", "onAdFailedToLoad: " + "fail");
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        Log.e("TAG", "onAdLoaded: " + "loaded");
    }

    @Override
    public void onAdClicked() {
    }
}
