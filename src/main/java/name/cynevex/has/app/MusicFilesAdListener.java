package name.cynevex.has.app;

import android.util.Log;

/**
 * Only a(int) and d() log, both under the tag "TAG"; the other callbacks do nothing.
 */
class MusicFilesAdListener extends com.google.android.gms.ads.b_2 {
    final MusicFilesActivity activity;

    MusicFilesAdListener(MusicFilesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        String tag;
        String str;
        tag = "TAG";
        str = "onAdFailedToLoad: fail";
        Log.e(tag, str);
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        String tag;
        String str;
        tag = "TAG";
        str = "onAdLoaded: loaded";
        Log.e(tag, str);
    }

    @Override
    public void e() {
    }
}
