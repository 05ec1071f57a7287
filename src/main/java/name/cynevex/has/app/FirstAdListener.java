package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Unlike the other ad listeners, a failed load here is not logged. Only onAdLoaded writes a log
 * line.
 */
class FirstAdListener extends AdListener {
    final FirstActivity activity;

    FirstAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.e("TAG", "onAdLoaded: " + "loaded");
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
