/*
 * Passes a button click on to MitUtilsActions.openMoreApps, handing it the object held in the
 * launcher activity's activity field.
 */
package name.cynevex.has.app;

import android.view.View;

import name.cynevex.has.app.MitUtils.MitUtilsActions;

class LauncherButtonClickListener implements View.OnClickListener {
    final LauncherActivity activity;

    LauncherButtonClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MitUtilsActions.openMoreApps(this.activity.activity);
    }
}
