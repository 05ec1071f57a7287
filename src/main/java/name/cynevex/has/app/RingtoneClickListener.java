/*
 * Handles a tap on one entry of the ringtone list by pointing MainActivity's music selection at a
 * copy of that entry's raw file in the hidden .Ringtones folder. The file is copied there first if
 * absent. It then records the position, closes the screen and refreshes the adapter. A failed copy
 * clears the selection and keeps the screen open.
 */
package name.cynevex.has.app;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class RingtoneClickListener implements View.OnClickListener {
    final MusicFilesActivity.MusicFilesAdapter adapter;
    final int position;

    RingtoneClickListener(MusicFilesActivity.MusicFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    @Override
    public void onClick(View view) {
        MainActivity.musicPath = Environment.getExternalStorageDirectory() + "/" + this.adapter.activity.getString(R.string.app_name) + "/.Ringtones" + File.separator + this.adapter.activity.fileNames[this.position] + ".mp3";
        MainActivity.musicName = MusicFilesActivity.titles[this.position];
        // Only a missing file is copied, and the folder is cleared before the copy.
        if (!fileExists(MainActivity.musicPath)) {
            String rootPath = String.valueOf(Environment.getExternalStorageDirectory());
            String directoryName = this.adapter.activity.getString(R.string.app_name);
            File folder = new File(rootPath + "/" + directoryName);
            if (!folder.exists()) {
                // mkdir creates one level only, so the app folder must exist before .Ringtones is
                // made.
                folder.mkdir();
            }
            File file = new File(rootPath + "/" + directoryName + "/.Ringtones");
            if (!file.exists()) {
                file.mkdir();
            }
            if (file.exists()) {
                MusicFilesActivity.clearDirectory(this.adapter.activity, file);
            }
            String updatedName = this.adapter.activity.fileNames[this.position] + ".mp3";
            try {
                MusicFilesActivity.copyRawResource(this.adapter.activity, this.adapter.activity.fileNames[this.position], file.getAbsolutePath() + File.separator + updatedName);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing usable was copied: no music is chosen and the screen stays open.
                MainActivity.musicPath = null;
                MainActivity.musicName = null;
                Toast.makeText(this.adapter.activity, R.string.error_copy, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // finish only schedules the close, so the lines below still run.
        this.adapter.activity.finish();
        AppState.selectedPosition = this.position;
        // Entry 0 ends with no music chosen, even though its file was still looked up and copied
        // above.
        if (this.position == 0) {
            MainActivity.musicPath = null;
            MainActivity.musicName = null;
        }
        this.adapter.refresh();
    }
}
