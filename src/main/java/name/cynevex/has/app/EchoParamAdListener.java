package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks for the echo parameter screen. Only onAdFailedToLoad and onAdLoaded do anything, and
 * each just writes a log line.
 */
class EchoParamAdListener extends AdListener {
    final EchoParamActivity activity;

    EchoParamAdListener(EchoParamActivity activity) {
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
