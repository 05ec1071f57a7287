/*
 * Opens a tone's mp3 from the activity's tone folder in another app, using an ACTION_VIEW intent
 * typed audio/mp3 that grants read access to its URI.
 */
package name.cynevex.has.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

class FirstShareClickListener implements View.OnClickListener {
    final int position;
    final FirstActivity.ToneAdapter adapter;

    FirstShareClickListener(FirstActivity.ToneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The name is read from the shared toneNames list at the position fixed when this listener
        // was created.
        File file = new File(this.adapter.activity.toneDirPath + "/" + FirstActivity.toneNames.get(this.position) + ".mp3");
        Intent share = new Intent(Intent.ACTION_VIEW);
        // addFlags below ORs in the read grant rather than replacing these.
        share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        // From API 22 (LOLLIPOP_MR1) upward, the URI comes from FileProvider under this authority,
        // which has to match the provider the app declares. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(this.adapter.activity.getApplicationContext(), "name.cynevex.has.app.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        share.setDataAndType(uri, "audio/mp3");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.adapter.activity.startActivity(share);
    }
}
