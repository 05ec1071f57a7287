// Stand-in for the ads SDK's MobileAds: there is no ad network, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Initialises the ads SDK; a no-op here. */
    public static void initialize(Context context, String appId) {
    }
}
