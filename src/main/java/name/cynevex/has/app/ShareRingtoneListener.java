/*
 * Rebuilds the track's path from the activity's tone folder and the name stored at the row's
 * position, turns it into a content URI through the app's FileProvider authority, and starts a
 * chooser over an ACTION_SEND intent that carries that URI. The read grant lets the receiving app
 * open the URI. The file must lie under a path the provider exposes, or getUriForFile throws
 * IllegalArgumentException.
 */
package name.cynevex.has.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * Share row of the options dialog: sends the track through the app's FileProvider, then closes the
 * dialog.
 */
class ShareRingtoneListener implements View.OnClickListener {
    final RingtoneOptionsClickListener parent;
    final Dialog dialog;

    ShareRingtoneListener(RingtoneOptionsClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FirstActivity activity = this.parent.adapter.activity;
        // Stored names have no extension, so ".mp3" is added back here.
        File file = new File(activity.toneDirPath + "/" + FirstActivity.toneNames.get(this.parent.position) + ".mp3");
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "name.cynevex.has.app.provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/mp3");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
        this.dialog.dismiss();
    }
}
