/*
 * Shows the options dialog for one tone. It is a dialog with no title, built from the custom
 * layout, that displays the tone's file name and offers rows for share, rename and delete. Each
 * row's listener receives this object and the dialog, so it can reach the adapter, the position
 * and the dialog.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RingtoneOptionsClickListener implements View.OnClickListener {
    final int position;
    final FirstActivity.ToneAdapter adapter;

    RingtoneOptionsClickListener(FirstActivity.ToneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(this.adapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView ringtoneName = (TextView) dialog.findViewById(R.id.ringtoneName);
        RelativeLayout shareRingtone = (RelativeLayout) dialog.findViewById(R.id.shareRingtone);
        RelativeLayout renameRingtone = (RelativeLayout) dialog.findViewById(R.id.renameRingtone);
        RelativeLayout deleteRingtone = (RelativeLayout) dialog.findViewById(R.id.deleteRingtone);
        // The label is the stored name with .mp3 added, the same way the files on disk are named.
        ringtoneName.setText(FirstActivity.toneNames.get(this.position) + ".mp3");
        shareRingtone.setOnClickListener(new ShareRingtoneListener(this, dialog));
        renameRingtone.setOnClickListener(new RenameClickListener(this, dialog));
        deleteRingtone.setOnClickListener(new DeleteClickListener(this, dialog));
        dialog.show();
    }
}
