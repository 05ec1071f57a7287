/*
 * Every helper ends in openAdLink, which fires an ACTION_VIEW intent for its link.
 */
package name.cynevex.has.app.MitUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import name.cynevex.has.app.AppLinks;
import name.cynevex.has.app.R;

/**
 * Opens the app's outside pages in a viewer.
 */
public class MitUtilsActions {

    public static void openPrivacyPolicy(Context context) {
        openAdLink(context, context.getString(R.string.privacy_policy_url));
    }

    public static void openMoreApps(Context context) {
        openAdLink(context, AppLinks.developerUrl);
    }

    public static void openAppPage(Context context, String packageName) {
        // The package name is appended as the store page's id query parameter.
        openAdLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openAdLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK. An activity caller starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
