// Stand-in for the ads SDK's AdListener: callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }

    /** Called when an ad has loaded. */
    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
