/*
 * Shows one audio file, passed in the "path" extra, and lets the user hear or keep it with an echo
 * applied through ffmpeg. The echo settings live in static AppState strings, and the activity
 * turns them into an aecho filter string. Play and Next both run ProcessAudioTask, whose ffmpeg
 * command writes a fixed EchoAudio.mp3 and reports to FfmpegCallback. Its onFinish then either
 * plays the result or closes the screen. Leaving by Back resets the settings and clears
 * MainActivity's static voice path and name, while Next leaves voicePath set to the output or
 * input file.
 */
package name.cynevex.has.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class RecordedAudioActivity extends AppCompatActivity implements View.OnClickListener{

    TextView decayText, delayText, outgainText, ingainText, audioNameText, nextText;
    RelativeLayout backLayout, ingainLayout, outgainLayout,delayLayout,decayLayout;
    AdView adView;
    ImageView playButton;
    LinearLayout echoParamsLayout;
    SwitchCompat echoSwitch;
    FFmpeg ffmpeg;
    /**
     * While true and ffmpeg is supported, both Next and Play run the echo command before using
     * the audio. Otherwise the unprocessed input path is used directly.
     */
    boolean needsProcessing = true;
    /**
     * Play sets this before starting the task so that onFinish plays the output instead of
     * finishing; it is cleared after each play attempt or failure.
     */
    boolean playAfterProcessing = false;
    /**
     * Built from AppState when the activity object is made, in the order in gain, out gain, delay,
     * decay, e.g. "aecho=0.6:0.6:110:0.5". Back, onBackPressed and onResume rebuild it because
     * AppState can change while the activity lives.
     */
    String echoFilter = "aecho="+AppState.inGain+":"+AppState.outGain+":"+AppState.delay+":"+AppState.decay;
    /**
     * inputPath comes from the "path" extra, while outputPath is one fixed file that ffmpeg
     * overwrites on every run, so each run replaces the previous result.
     */
    String inputPath, outputPath;
    MediaPlayer player;

    /**
     * Asks the media scanner to index the given path so that written audio shows up in other apps;
     * the completion listener does nothing with the result.
     */
    private void scanFile(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString() }, null, new MediaScanListener());
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        nextText = (TextView) findViewById(R.id.nextTV);

        audioNameText = (TextView) findViewById(R.id.audioName);
        ingainLayout = (RelativeLayout)findViewById(R.id.ingain_rel);
        ingainText = (TextView)findViewById(R.id.ingain_tv);
        outgainLayout = (RelativeLayout)findViewById(R.id.outgain_rel);
        outgainText = (TextView)findViewById(R.id.outgain_tv);
        delayLayout = (RelativeLayout)findViewById(R.id.delay_rel);
        delayText = (TextView)findViewById(R.id.delay_tv);
        decayLayout = (RelativeLayout)findViewById(R.id.decay_rel);
        decayText = (TextView)findViewById(R.id.decay_tv);
        playButton = (ImageView) findViewById(R.id.playbtn);

        // If this check fails, ffmpeg stays null, a toast is shown and the audio is used unprocessed.
        if(FFmpeg.getInstance(this).isSupported())
            ffmpeg = FFmpeg.getInstance(this);
        else
            Toast.makeText(this,getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();

        player = new MediaPlayer();

        echoSwitch = (SwitchCompat) findViewById(R.id.echoswitch);
        echoParamsLayout = (LinearLayout)findViewById(R.id.echoParams);

        // Output lands in a hidden .Recordings folder under the app-named directory on external
        // storage.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)+ "/.Recordings/EchoAudio.mp3";

        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        ingainLayout.setOnClickListener(this);
        outgainLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        decayLayout.setOnClickListener(this);
        ingainText.setText(AppState.inGain);
        outgainText.setText(AppState.outGain);
        delayText.setText(AppState.delay);
        decayText.setText(AppState.decay);
    }

    @Override
    public void onBackPressed() {
        // Resets the echo settings and clears the chosen voice so that the main screen sees
        // nothing selected; the player is also released here before the activity closes.
        AppState.inGain = "0.6"; AppState.outGain = "0.6"; AppState.delay = "110"; AppState.decay = "0.5";
        echoFilter = "aecho="+AppState.inGain+":"+AppState.outGain+":"+AppState.delay+":"+AppState.decay;
        player.stop();
        player.release();
        MainActivity.voicePath = null;
        MainActivity.voiceName = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                // Every branch first stops and resets the player so that a playing clip ends
                // before the screen changes or new audio is prepared.
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                AppState.inGain = "0.6"; AppState.outGain = "0.6"; AppState.delay = "110"; AppState.decay = "0.5";
                echoFilter = "aecho=" + AppState.inGain + ":" + AppState.outGain + ":" + AppState.delay + ":" + AppState.decay;
                MainActivity.voicePath = null;MainActivity.voiceName = null;
                finish();
                break;

            case R.id.nextTV:
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                // Next hands the result to the main activity through the static voicePath: the
                // echo output when processing runs, the untouched input otherwise. When processing
                // runs, closing happens later in onFinish.
                if(needsProcessing && ffmpeg != null)
                {
                    ProgressDialogHelper.showProgress(RecordedAudioActivity.this);
                    MainActivity.voicePath = outputPath;
                    new ProcessAudioTask().execute();
                }
                else
                {
                    MainActivity.voicePath = inputPath;
                    finish();
                }
                break;

            case R.id.ingain_rel:
            case R.id.outgain_rel:
            case R.id.delay_rel:
            case R.id.decay_rel:
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                // Opens the parameter screen with extra "pp" 1 to 4 for the row tapped. The edited
                // values are read back from AppState in onResume.
                Intent paramsIntent = new Intent(RecordedAudioActivity.this, EchoParamActivity.class);
                paramsIntent.putExtra("pp", EchoParamActivity.paramTypeFor(view.getId()));
                startActivity(paramsIntent);
                break;

            case R.id.playbtn:
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                Log.d("recordedPath",""+inputPath);
                // Each tap re-runs ffmpeg, so edited parameters take effect at once; playback then
                // starts in FfmpegCallback.onFinish rather than here.
                if(needsProcessing && ffmpeg != null)
                {
                    ProgressDialogHelper.showProgress(RecordedAudioActivity.this);
                    playAfterProcessing = true;
                    new ProcessAudioTask().execute();
                }
                else
                {
                    Log.d("recordedPath","IN ELSE:>>"+inputPath);
                    // A fresh player is made for every play; the previous one is released first.
                    player.release();
                    player = new MediaPlayer();
                    try{
                        // prepare loads the file synchronously; an IOException leaves the new
                        // player unstarted and shows a toast.
                        player.setDataSource(inputPath);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.error_play, Toast.LENGTH_SHORT).show();}
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recorded_audio);

        adView = (AdView) findViewById(R.id.adView);
        // The ad request is made only when a network is up, but the listener is attached either
        // way.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new RecordedAudioAdListener(this));
        initViews();
        // The "path" extra must be present, and its part after the last "/" becomes the shown
        // name, e.g. "a/b/song.mp3" shows "song.mp3". With no "/", lastIndexOf gives -1, so the
        // index becomes 0 and the whole path is shown.
        inputPath = getIntent().getStringExtra("path");
        audioNameText.setText(inputPath.substring(inputPath.lastIndexOf("/") + 1));
        Log.d("recordedPath",""+inputPath);
        // Checked before the listener is attached, so this call does not fire
        // RecordedAudioCheckListener.
        echoSwitch.setChecked(true);
        echoSwitch.setOnCheckedChangeListener(new RecordedAudioCheckListener(this));
    }

    @Override
    protected void onResume() {
        ingainText.setText(AppState.inGain);
        outgainText.setText(AppState.outGain);
        delayText.setText(AppState.delay);
        decayText.setText(AppState.decay);
        // Rebuilding on every resume makes the next ffmpeg run use any values just edited on the
        // parameter screen.
        echoFilter = "aecho=" + AppState.inGain + ":" + AppState.outGain + ":" + AppState.delay + ":" + AppState.decay;
        super.onResume();
    }

    /**
     * Builds the ffmpeg arguments off the main thread and passes them to execute; the outcome
     * arrives through FfmpegCallback, not through onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class ProcessAudioTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d("ffmpegTesting",""+echoFilter);
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // -y overwrites the output, -map 0 keeps all input streams, -c:v copy copies video,
            // and -af applies the echo and then a 6.5x volume boost, e.g.
            // "aecho=0.6:0.6:110:0.5,volume=6.5".
            String[] cmd = new String[]{
                    "-y",
                    "-i",
                    inputPath,
                    "-map",
                    "0",
                    "-c:v",
                    "copy",
                    "-af",
                    echoFilter+",volume=6.5",

                    outputPath};

            ffmpeg.execute(cmd, new FfmpegCallback());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * A new instance is made for each run, so failed starts false every time.
     */
    private class FfmpegCallback extends ExecuteBinaryResponseHandler {
        /**
         * Set by onFailure so that onFinish, which follows either outcome, can tell a failed run
         * from a good one.
         */
        boolean failed;

        @Override
        public void onProgress(String s) {
            Log.d("ffmpegExecuting", "onProgress :>> " + s);
        }

        @Override
        public void onFailure(String s) {
            ProgressDialogHelper.dismissProgress();
            failed = true;
            Log.d("ffmpegExecuting", "Failed :>> " + s);
        }

        @Override
        public void onSuccess(String s) {
            Log.d("ffmpegExecuting", "Succeed :>> " + s);
        }

        @Override
        public void onStart() {

            Log.d("ffmpegExecuting", "started");
        }

        @Override
        public void onFinish() {
            Log.d("ffmpegExecuting", "finished");
            ProgressDialogHelper.dismissProgress();
            // After a failure the user is told and the screen stays. Play requests play the output
            // and stay on screen. A Next request closes the activity, leaving voicePath on the output.
            if(failed)
            {
                Toast.makeText(RecordedAudioActivity.this, R.string.error_echo, Toast.LENGTH_SHORT).show();
                playAfterProcessing = false;
            }
            else if(playAfterProcessing)
            {
                try {
                    player.release();
                    player = new MediaPlayer();
                    player.setDataSource(outputPath);
                    Log.d("ffmpegExecuting", "finished>>"+outputPath);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(RecordedAudioActivity.this, R.string.error_play, Toast.LENGTH_SHORT).show();
                }
                playAfterProcessing = false;
            }
            else {
                finish();
            }

            // Runs after every outcome and asks the scanner to index the app's folder so that the
            // written file becomes visible.
            scanFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)));
        }

    }

    /**
     * True when an active network is connected or connecting; a null network info counts as
     * offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    private class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String s, Uri uri) {

        }
    }

}
