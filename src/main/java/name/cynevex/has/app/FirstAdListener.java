package name.cynevex.has.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Unlike the other ad listeners, a failed load here is not logged. Only d() writes a log line.
 */
class FirstAdListener extends AdListener {
    final FirstActivity activity;

    FirstAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        Log.e("TAG", "onAdLoaded: " + "loaded");
    }

    @Override
    public void e() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }
}
