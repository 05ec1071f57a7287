/*
 * After the user confirms, deletes the chosen tone's mp3 from the app's Merged folder, asks
 * AppState to scan that path, removes the name from the shared list and updates the screen.
 */
package name.cynevex.has.app;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // The path is rebuilt from the name at the stored position, so toneNames must not shift
        // between opening the options dialog and confirming. The code goes on whatever delete
        // returns.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + parent.parent.adapter.activity.getResources().getString(R.string.app_name) + "/Merged/" + FirstActivity.toneNames.get(this.parent.parent.position) + ".mp3");
        file.delete();
        AppState.scanMedia(parent.parent.adapter.activity, file, "audio/*");
        // Removing the entry moves every later name down by one index, which is why the adapter is
        // refreshed afterwards.
        FirstActivity.toneNames.remove(parent.parent.position);
        Toast.makeText(this.parent.parent.adapter.activity, parent.parent.adapter.activity.getResources().getString(R.string.success_file_delete), Toast.LENGTH_SHORT).show();
        this.parent.parent.adapter.refresh();
        parent.parent.adapter.activity.updateEmptyView();
    }
}
