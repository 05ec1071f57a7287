/*
 * Builds ffmpeg commands that join a voice clip and a music track into one MP3 in the app's Merged
 * folder. The commands run from AsyncTasks, with progress shown in one shared MaterialDialog. The
 * constructor prepares the folders and reads the other track's duration. When fileCount exceeds 1,
 * it also builds a concat command that writes a joined track into the hidden mid folder, and
 * starts it. FfmpegCallback chains the steps: the merge's finish launches MixTask, which overlays
 * the joined track on the unrepeated one. The mix's finish clears the selections held in
 * MainActivity's static fields, closes that activity and scans the media.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class AudioMerger {

    /**
     * The complete concat command, filled only when fileCount exceeds 1 and read by MergeTask.
     */
    private ArrayList<String> ffmpegArgs = new ArrayList<>();
    /**
     * Set once the concat command is built; MixTask then uses silencePath in place of the repeated
     * input.
     */
    private boolean concatenated = false;
    /**
     * Number of repeats; above 1 the merge runs before the mix. FfmpegCallback lowers it to 1
     * after starting the mix, so it also tells a finish which step it ends.
     */
    private int fileCount;
    private String silencePath;
    /**
     * When true the music track is repeated alone; when false each repeat is the voice followed by
     * the gap clip.
     */
    private boolean useFirstTrack;
    private String mergedPath;
    FFmpeg ffmpeg;
    MaterialDialog progressDialog;
    private  Context context;
    /**
     * Length in milliseconds of the track that is not repeated; onProgress divides ffmpeg's
     * elapsed time by it.
     */
    int durationMs;

    /**
     * Hidden work folder for the joined track, emptied on each construction.
     */
    File midFolder ;
    AudioMerger(Context context,int fileCount,boolean useFirstTrack,String name) {
        this.context = context;
        this.fileCount = fileCount;
        this.useFirstTrack = useFirstTrack;
        File root = Environment.getExternalStorageDirectory();
        String folderName = root.getAbsolutePath()+"/"+context.getString(R.string.app_name)+"/Merged";
        File folder = new File(folderName);
        if (!folder.exists()){
            folder.mkdirs();
        }
        String midPath = root.getAbsolutePath()+"/"+context.getString(R.string.app_name)+"/.MidFolder";
        midFolder = new File(midPath);
        if (!midFolder.exists()){
            midFolder.mkdirs();
        }
        if (midFolder != null && midFolder.exists()) {
            // Deletes leftovers of earlier runs; File.delete removes only files and empty
            // subfolders.
            clearDirectory(midFolder);
        }
        mergedPath = root.getAbsolutePath()+"/"+context.getString(R.string.app_name)+"/Merged"+"/"+name+".mp3";
        // The timestamp gives each run's joined track a new name in the mid folder.
        silencePath = root.getAbsolutePath()+"/"+context.getString(R.string.app_name)+"/.MidFolder"+"/silenceMerged"+System.currentTimeMillis()+".mp3";
        if(FFmpeg.getInstance(context).isSupported()){
            ffmpeg = FFmpeg.getInstance(context);
        }else {
            Toast.makeText(context, context.getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
        }
        String inputFiles = "";
        // With no ffmpeg or no gap selected, no arguments are built and no task starts.
        if (ffmpeg != null && MainActivity.gapPath != null){
            Collection ffmpegAargs = new ArrayList<String>();
            // Repeating the music: it is input 0, and the divisor comes from the voice, the track
            // mixed in unchanged.
            if (useFirstTrack){
                ffmpegAargs.add("-i");
                ffmpegAargs.add(MainActivity.musicPath);
                inputFiles+="[0:0]";
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(context, Uri.parse(MainActivity.voicePath));
                String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // METADATA_KEY_DURATION is a decimal string of milliseconds, so "30000" becomes
                // 30000.
                durationMs = Integer.parseInt(time);
                try {
                    retr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                // Repeating voice plus gap: inputs 0 and 1 form the first pair, and the music
                // length sets the divisor.
                ffmpegAargs.add("-i");
                ffmpegAargs.add(MainActivity.voicePath);
                ffmpegAargs.add("-i");
                ffmpegAargs.add(MainActivity.gapPath);
                inputFiles+="[0:0][1:0]";
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(context, Uri.parse(MainActivity.musicPath));
                String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMs = Integer.parseInt(time);
                try {
                    retr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileCount>1){
                // each extra voice/gap pair takes the next two input indices
                int index=2;
                // Adds fileCount - 1 more copies; for fileCount 3 without useFirstTrack it adds
                // inputs 2 to 5, so the labels run [0:0] through [5:0].
                for (int i=1;i < fileCount;i++){
                    if (useFirstTrack){
                        ffmpegAargs.add("-i");
                        ffmpegAargs.add(MainActivity.musicPath);
                        // Each copy adds one input here, so the loop counter is the input index:
                        // fileCount 3 gives [0:0][1:0][2:0].
                        inputFiles+="["+ i +":0"+"]";
                    }else {
                        ffmpegAargs.add("-i");
                        ffmpegAargs.add(MainActivity.voicePath);
                        ffmpegAargs.add("-i");
                        ffmpegAargs.add(MainActivity.gapPath);
                        inputFiles+="["+ index++ +":0"+"]"+"["+ index++ +":0"+"]";

                    }
                }
                if (useFirstTrack){
                    ffmpegArgs.addAll(ffmpegAargs);
                    ffmpegArgs.add("-filter_complex");
                    // concat's n must equal the number of labelled inputs, e.g.
                    // concat=n=3:v=0:a=1[out] for 3 repeats.
                    ffmpegArgs.add(inputFiles+"concat=n="+fileCount+":v="+"0"+":a="+"1[out]");
                    ffmpegArgs.add("-map");
                    ffmpegArgs.add("[out]");
                    ffmpegArgs.add(silencePath);
                    Log.d("ffmpegCommand",""+ffmpegArgs);
                }else {
                    ffmpegArgs.addAll(ffmpegAargs);
                    ffmpegArgs.add("-filter_complex");
                    // Each repeat contributes two inputs, so n is fileCount*2, e.g. 6 for 3
                    // repeats.
                    ffmpegArgs.add(inputFiles+"concat=n="+(fileCount*2)+":v="+"0"+":a="+"1[out]");
                    ffmpegArgs.add("-map");
                    ffmpegArgs.add("[out]");
                    ffmpegArgs.add(silencePath);
                }
                // Tells MixTask to read the joined track at silencePath.
                concatenated = true;
                // Built on MainActivity.instance and shared by both steps; each task's
                // onPreExecute changes its text and shows it. The bar is determinate out of 100
                // and cannot be cancelled.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.instance);
                builder.title("Generating Audio")
                        .progress(false, 100, false)
                        .cancelable(false);
                progressDialog = builder.build();
                // Starts the merge; the mix follows from FfmpegCallback.onFinish.
                startTask();
            }
        }
    }

    /**
     * Chooses the first step by fileCount: MergeTask above 1, MixTask otherwise. Neither task
     * reads the one empty-string parameter.
     */
    private void startTask() {

        AsyncTask task;
        String[] para = new String[]{""};
        if (fileCount>1){
            task = new MergeTask();
            task.execute(para);
        }else {
            task = new MixTask();
            task.execute(para);
        }
    }

    /**
     * The scan result goes to ScanListener, which ignores it.
     */
    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new ScanListener());
    }


    private class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Deletes only the direct entries of dir; a path that is not a directory is left alone.
     */
    private void clearDirectory(File dir) {
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * A new instance is made for each command, so failed only tracks the command it was passed to.
     */
    private class FfmpegCallback extends ExecuteBinaryResponseHandler {
        boolean failed;
        @Override
        public void onProgress(String message) {
            // Reads the elapsed time from ffmpeg log lines shaped like "time=00:00:15.00
            // bitrate=". A line missing either marker leaves the bar as it is.
            int positionOfTimeIndex = message.indexOf("time=");
            int positionOfTimeIndexEnd = message.indexOf(" bitrate");
            String completedStr;
            int percentage = 0;
            if(positionOfTimeIndex != -1 && positionOfTimeIndexEnd != -1){
                completedStr = message.substring(
                        positionOfTimeIndex + "time=".length(), positionOfTimeIndexEnd);
                if(completedStr != ""){
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try{
                        Date completedToDate = format.parse("1970-01-01 " + completedStr);
                        // The time is parsed as milliseconds after the epoch in UTC, so
                        // "00:00:15.00" of a 30-second track gives 15000 * 100 / 30000 = 50.
                        percentage = (int) (completedToDate.getTime() * 100 / durationMs);
                        progressDialog.setProgress(percentage);
                    } catch (final java.text.ParseException e){
                        // An unparsable time is logged and the bar is left unchanged.
                        e.printStackTrace();
                    }
                }
            }

        }
        @Override
        public void onStart() {}
        @Override
        public void onFinish() {
            // After a failure nothing more runs and the selections stay. The first finish belongs
            // to the merge and starts the mix. Setting fileCount to 1 makes the mix's finish take
            // the cleanup branch.
            if (failed){
                return;
            }
            if (fileCount>1){
                AsyncTask task;
                String[] para = new String[]{""};
                task = new MixTask();
                task.execute(para);
                fileCount = 1;
            }else {
                // Clears the music, voice and gap selections held in MainActivity's static fields.
                MainActivity.musicPath = null;
                MainActivity.voicePath = null;
                MainActivity.musicName = null;
                MainActivity.voiceName = null;
                MainActivity.gapPath = null;
                MainActivity.gapName=null;
                MainActivity.instance.finish();
                progressDialog.setProgress(100);
                progressDialog.dismiss();
                // Asks the media scanner to scan the app's root folder path.
                scanMedia(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name)));            }
        }
        @Override
        public void onFailure(String message) {
            // Dismisses the shared helper dialog and progressDialog, and tells the user.
            ProgressDialogHelper.dismissProgress();
            failed = true;
            progressDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.error_save), Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onSuccess(String message) {
        }
    }

    /**
     * Overlays two tracks into mergedPath. It runs on its own when no concat was built, or after
     * the merge finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class MixTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String firstInput = MainActivity.musicPath;
            String secondInput = MainActivity.voicePath;

            // A joined track takes the place of whichever input was repeated: the music when
            // useFirstTrack is set, the voice otherwise.
            if(useFirstTrack && concatenated) {
                firstInput = silencePath;
                secondInput = MainActivity.voicePath;
            } else if(!useFirstTrack && concatenated) {
                secondInput = silencePath;
                firstInput = MainActivity.musicPath;
            }

            // With duration=shortest, the output ends when the shorter input ends. -y replaces a
            // track saved before under the same name.
            String[] cmd = new String[]{
                    "-y", "-i", firstInput, "-i", secondInput,
                    "-filter_complex", "amix=inputs=2:duration=shortest:dropout_transition=2,volume=4",
                    mergedPath
            };

            // The returned string goes unused; the outcome is reported through the new
            // FfmpegCallback.
            ffmpeg.execute(cmd, new AudioMerger.FfmpegCallback());
            return "executed";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Changes the shared dialog's text; after a merge the dialog is already showing.
            progressDialog.setContent("Saving File");
            progressDialog.show();
        }
    }

    /**
     * Runs the concat command built by the constructor. Its callback starts MixTask when the
     * command finishes without failure.
     */
    @SuppressLint("StaticFieldLeak")
    private class MergeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Copies ffmpegArgs into a String[] of the same size for the library.
            ffmpeg.execute(ffmpegArgs.toArray(new String[ffmpegArgs.size()]),new AudioMerger.FfmpegCallback());
            return "executed";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setContent("Generating Audio");
            progressDialog.show();
        }
    }
}
