/*
 * canShowAds returns true unconditionally, so any check that goes through it lets ads show.
 */
package name.cynevex.has.app.MitUtils.AdsGridServiceUtils;

/**
 * Whether the app may show ads. The app sells no ad-free version, so it always may.
 */
public class AdsUtils {

    public static boolean canShowAds() {
        return true;
    }
}
