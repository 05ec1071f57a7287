/*
 * Ad event listener for the main screen that logs load success and failure under the "TAG" tag and
 * ignores close, open and click events.
 */
package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class MainAdLoadListener extends AdListener {

    final MainActivity mainActivity;

    MainAdLoadListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorcode) {
        // The error code is not included in the log line.
        Log.e("TAG", "onAdFailedToLoad: fail");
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
