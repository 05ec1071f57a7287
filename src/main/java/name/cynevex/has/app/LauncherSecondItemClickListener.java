/*
 * Opens the link of the tapped item in the second grid. The position indexes
 * adsGridManager.exitAdsList, so that grid must show the list in the same order. The item's
 * getLink value is passed to openAdLink.
 */
package name.cynevex.has.app;

import android.view.View;
import android.widget.AdapterView;

import name.cynevex.has.app.MitUtils.MitUtilsActions;

class LauncherSecondItemClickListener implements AdapterView.OnItemClickListener {
    final LauncherActivity activity;

    LauncherSecondItemClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MitUtilsActions.openAdLink(this.activity.activity, this.activity.adsGridManager.exitAdsList.get(position).getLink());
    }
}
