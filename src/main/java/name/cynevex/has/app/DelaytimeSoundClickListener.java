/*
 * Handles a tap on one delay entry. It builds the path of that entry's mp3 inside the hidden
 * .Silence folder under the app folder, stores the path and label in MainActivity's static gap
 * fields, and copies the raw clip there if the file is absent. mkdir creates one level at a time,
 * so the app folder is made before .Silence. If the file already existed or the copy worked, it
 * closes the screen, records the chosen index in AppState and refreshes the adapter.
 */
package name.cynevex.has.app;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class DelaytimeSoundClickListener implements View.OnClickListener {
    final int position;
    final DelaytimeActivity.DelayAdapter adapter;

    DelaytimeSoundClickListener(DelaytimeActivity.DelayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private boolean fileExists(String filePath) {
        File f = new File(filePath);
        return f.exists();
    }

    @Override
    public void onClick(View view) {
        // delayRawIds and delayLabels are read at the same position, so both arrays need an entry
        // for every row the adapter shows. The file name is the entry's raw id followed by .mp3.
        MainActivity.gapPath = Environment.getExternalStorageDirectory() + "/" + this.adapter.activity.getString(R.string.app_name) + "/.Silence" + File.separator + DelaytimeActivity.delayRawIds[this.position] + ".mp3";
        MainActivity.gapName = DelaytimeActivity.delayLabels[this.position];
        // Copy the selected clip into the hidden folder when it is not there yet
        if (!fileExists(MainActivity.gapPath)) {
            File appDir = new File(Environment.getExternalStorageDirectory() + "/" + this.adapter.activity.getString(R.string.app_name));
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File silenceDir = new File(Environment.getExternalStorageDirectory() + "/" + this.adapter.activity.getString(R.string.app_name) + "/.Silence");
            if (!silenceDir.exists()) {
                silenceDir.mkdir();
            }
            // This runs only when the clip is absent, and clearDirectory is applied to .Silence
            // before the new clip is copied in.
            if (silenceDir.exists()) {
                this.adapter.activity.clearDirectory(silenceDir);
            }
            String filename = DelaytimeActivity.delayRawIds[this.position] + ".mp3";
            try {
                this.adapter.activity.copyRawResource(DelaytimeActivity.delayRawIds[this.position], silenceDir.getAbsolutePath() + File.separator + filename);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing usable was copied: no gap is chosen and the screen stays open.
                MainActivity.gapPath = null;
                MainActivity.gapName = null;
                Toast.makeText(this.adapter.activity, R.string.error_copy, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // finish only schedules closing, so the index update and refresh below still run during
        // this call.
        this.adapter.activity.finish();
        AppState.selectedDelayIndex = this.position;
        this.adapter.refresh();
    }
}
