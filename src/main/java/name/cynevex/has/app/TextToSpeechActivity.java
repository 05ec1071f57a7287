/*
 * Screen that turns typed text into speech with adjustable rate and pitch, and can add an echo.
 * The speak button either speaks the text directly or, with useFile set and ffmpeg available,
 * synthesizes it to SpeechAudio.mp3, with progress reported to TextToSpeechUtteranceListener.
 * EchoTask runs ffmpeg's aecho filter on that file into EchoTextToSpeech.mp3. EchoCallback then
 * plays the result when playWhenDone is set, or else shuts down the engine and closes the screen.
 * Echo values live in AppState's static strings, are edited in EchoParamActivity and are read back
 * in onResume.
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
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class TextToSpeechActivity extends AppCompatActivity implements View.OnClickListener{
    RelativeLayout backLayout;
    TextView nextText;
    EditText textInput;
    SeekBar rateBar,pitchBar;
    /**
     * Static, so the chosen rate and pitch outlive the screen; the seek bars show them times 10 on
     * a 0 to 20 scale.
     */
    public static float rate=1,pitch=1;
    /**
     * Rebuilt from AppState in onResume and on leaving; the reset values give
     * aecho=0.6:0.6:110:0.5.
     */
    String echoFilter = "aecho="+AppState.inGain +":"+ AppState.outGain+":"+ AppState.delay +":"+ AppState.decay;
    ImageView speakButton;
    String speechText;
    TextToSpeech tts;
    File audioFile;
    /**
     * Set by the speak button and cleared by Next. EchoCallback plays the echoed file when it is
     * true and otherwise closes the screen.
     */
    boolean playWhenDone = false;
    MediaPlayer player;
    AdView adView;

    /**
     * Left null when the check below fails; a toast is shown instead, and the speech is used
     * without the echo.
     */
    FFmpeg ffmpeg;
    /**
     * Starts true; the speak button uses file synthesis with echo only while it and ffmpeg allow
     * it.
     */
    boolean useFile=true;
    RelativeLayout ingainLayout,outgainLayout,delayLayout,decayLayout;
    TextView ingainText,outgainText,delayText,decayText;
    SwitchCompat echoSwitch;
    LinearLayout echoParams;
    /**
     * Set in EchoTask.onPreExecute; read by the ffmpeg command and by EchoCallback for playback.
     */
    String outputPath;

    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new ScanListener());
    }


    private class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    private boolean fileExists(String filePath) {
        File file = new File(filePath);

        return file.exists();
    }

    /**
     * Must run after setContentView, since it looks up views in act_tts; it also creates the
     * MediaPlayer and sets ffmpeg.
     */
    private void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        nextText = (TextView)findViewById(R.id.nextTV);
        textInput = (EditText)findViewById(R.id.speech_text);
        rateBar = (SeekBar)findViewById(R.id.speechRateSB);
        pitchBar = (SeekBar)findViewById(R.id.pitchSB);
        speakButton = (ImageView)findViewById(R.id.speakbtn);
        ingainLayout = (RelativeLayout)findViewById(R.id.ingain_rel);
        ingainText = (TextView)findViewById(R.id.ingain_tv);
        outgainLayout = (RelativeLayout)findViewById(R.id.outgain_rel);
        outgainText = (TextView)findViewById(R.id.outgain_tv);
        delayLayout = (RelativeLayout)findViewById(R.id.delay_rel);
        delayText = (TextView)findViewById(R.id.delay_tv);
        decayLayout = (RelativeLayout)findViewById(R.id.decay_rel);
        decayText = (TextView)findViewById(R.id.decay_tv);
        echoSwitch = (SwitchCompat) findViewById(R.id.echoswitch);
        echoParams =(LinearLayout) findViewById(R.id.echoParams);
        player = new MediaPlayer();
        if(FFmpeg.getInstance(this).isSupported()){
            ffmpeg = FFmpeg.getInstance(TextToSpeechActivity.this);
        }else {
            Toast.makeText(TextToSpeechActivity.this, getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
        }
        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        ingainLayout.setOnClickListener(this);
        outgainLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        decayLayout.setOnClickListener(this);
        // setText with a String shows the stored echo values exactly as kept.
        ingainText.setText(AppState.inGain);
        outgainText.setText(AppState.outGain);
        delayText.setText(AppState.delay);
        decayText.setText(AppState.decay);

    }
    /**
     * Writes the text as audio to SpeechAudio.mp3 in the hidden .TextToSpeech folder and shows the
     * helper's spinner. Blank or whitespace-only text only marks the field with an error. The
     * utterance listener is attached before synthesizeToFile, so it is in place for the callbacks
     * of this synthesis.
     */
    @SuppressLint("NewApi")
    private void synthesizeSpeech() {

        if(textInput.getText().toString().trim().isEmpty()){
            textInput.setError(getString(R.string.error_text));
            return;
        }
        // The untrimmed text is spoken; trim serves only the emptiness check.
        speechText = textInput.getText().toString();
        File root = Environment.getExternalStorageDirectory();
        final String app_name = getResources().getString(R.string.app_name);
        File folder = new File(root,"/"+app_name+"/.TextToSpeech");
        if (!folder.exists()){
            folder.mkdirs();
        }
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_name)+"/.TextToSpeech";
        audioFile = new File(folderName+"/", "SpeechAudio.mp3");
        ProgressDialogHelper.showProgress(TextToSpeechActivity.this);
        tts.setOnUtteranceProgressListener(new TextToSpeechUtteranceListener(this));
        tts.synthesizeToFile(speechText, null, audioFile, "utteranceId");
    }

    /**
     * Resets the echo values, stops and frees the speech engine and the player, and drops the
     * voice selection before leaving.
     */
    @Override
    public void onBackPressed() {
        AppState.inGain = "0.6";
        AppState.outGain = "0.6";
        AppState.delay = "110";
        AppState.decay = "0.5";
        echoFilter = "aecho="+AppState.inGain +":"+ AppState.outGain+":"+ AppState.delay +":"+ AppState.decay;
        tts.stop();
        tts.shutdown();
        player.stop();
        player.release();
        MainActivity.voicePath = null;
        MainActivity.voiceName = null;
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Same cleanup as onBackPressed, but the player is reset before release and checked
            // for null first.
            case R.id.back:
                AppState.inGain = "0.6";
                AppState.outGain = "0.6";
                AppState.delay = "110";
                AppState.decay = "0.5";
                echoFilter = "aecho="+AppState.inGain +":"+ AppState.outGain+":"+ AppState.delay +":"+ AppState.decay;
                tts.stop();
                tts.shutdown();
                if (player != null) {
                    player.stop();
                    player.reset();
                    player.release();
                }
                MainActivity.voicePath = null;
                MainActivity.voiceName=null;
                finish();
                break;
            // Stops live speech, then synthesizes with playWhenDone false, so EchoCallback closes
            // the screen instead of playing.
            case R.id.nextTV:
                if(tts.isSpeaking()){
                    tts.stop();
                }
                if(textInput.getText().toString().trim().isEmpty()){
                    textInput.setError(getString(R.string.error_text));
                    return;
                }
                // stop then reset returns the player to its idle state, ready for a new data
                // source.
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                playWhenDone = false;
                synthesizeSpeech();


                break;
            case R.id.speakbtn:
                if(player != null) {
                    player.stop();
                    player.reset();
                }
                if(tts.isSpeaking()){
                    tts.stop();
                }
                playWhenDone = true;
                if(textInput.getText().toString().trim().isEmpty()){
                    textInput.setError(getString(R.string.error_text));
                    return;
                }
                // With useFile set and ffmpeg supported, the text is recorded and echoed; otherwise
                // it is spoken directly with no echo.
                if (useFile == true && ffmpeg != null){
                    synthesizeSpeech();
                }else {
                    speechText = textInput.getText().toString();
                    tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, "utteranceId");
                }
                break;
            // All four echo rows open the same editor, passing under the "pp" extra whatever
            // EchoParamActivity.paramTypeFor returns for the row's id.
            case R.id.ingain_rel:
            case R.id.outgain_rel:
            case R.id.delay_rel:
            case R.id.decay_rel:
                Intent paramsIntent = new Intent(TextToSpeechActivity.this, EchoParamActivity.class);
                paramsIntent.putExtra("pp", EchoParamActivity.paramTypeFor(view.getId()));
                startActivity(paramsIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tts);
        adView = (AdView) findViewById(R.id.adView);
        // An ad is requested only while a network is connected or connecting; the listener is
        // attached either way.
        if(isOnline()){
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new TextToSpeechAdListener(this));

        bindViews();

        Log.d("ffmpegTesting",""+echoFilter);
        // The engine initializes asynchronously and reports to TextToSpeechInitListener.
        tts = new TextToSpeech(getApplicationContext(),new TextToSpeechInitListener(this));

        rateBar.setMax(20);
        // Rate 1.0 maps to progress 10 of 20; the cast drops fractions, so 1.25 shows as 12.
        rateBar.setProgress((int)(rate * 10));
        rateBar.setOnSeekBarChangeListener(new TextToSpeechRateListener(this));

        pitchBar.setMax(20);
        pitchBar.setProgress((int)(pitch * 10));
        pitchBar.setOnSeekBarChangeListener(new TextToSpeechPitchListener(this));

        // setChecked comes before the listener is attached, so it triggers no callback.
        echoSwitch.setChecked(true);
        echoSwitch.setOnCheckedChangeListener(new TextToSpeechCheckListener(this));
    }

    /**
     * Picks up values changed in EchoParamActivity: the labels and echoFilter are rebuilt from
     * AppState each time the screen returns.
     */
    @Override
    protected void onResume() {
        ingainText.setText(AppState.inGain);
        outgainText.setText(AppState.outGain);
        delayText.setText(AppState.delay);
        decayText.setText(AppState.decay);
        echoFilter = "aecho="+AppState.inGain +":"+ AppState.outGain+":"+ AppState.delay +":"+ AppState.decay;
        player.stop();
        super.onResume();
    }

    /**
     * True only when an active network exists and is connected or connecting; with no network the
     * info is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Runs ffmpeg on SpeechAudio.mp3 with the current echoFilter plus a volume boost and writes
     * EchoTextToSpeech.mp3.
     */
    @SuppressLint("StaticFieldLeak")
    class EchoTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // -map 0 keeps every stream of the input and -c:v copy passes video unchanged. The
            // audio goes through -af, e.g. aecho=0.6:0.6:110:0.5,volume=6.5.
            String[] cmd = new String[]{"-i",audioFile.getAbsolutePath(),"-map","0","-c:v","copy","-af",echoFilter+",volume=6.5",outputPath};
            ffmpeg.execute(cmd, new EchoCallback());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            Log.d("ffmpegTesting",""+echoFilter);

            // The command has no -y, so any earlier output is removed here before it runs.
            outputPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.app_name)+"/.TextToSpeech/EchoTextToSpeech.mp3";
            if (fileExists(outputPath)){
                File file = new File(outputPath);
                file.delete();
            }
            super.onPreExecute();
        }
    }

    private class EchoCallback extends ExecuteBinaryResponseHandler {
        @Override
        public void onProgress(String message) {
            Log.d("ffmpegExecuting","onProgress :>> "+message);
        }
        @Override
        public void onStart() {
            Log.d("ffmpegExecuting","started");
        }
        @Override
        public void onFinish() {
            Log.d("ffmpegExecuting","finished");
            // Closes the spinner shown by synthesizeSpeech.
            ProgressDialogHelper.dismissProgress();
            if (playWhenDone == true){

                try {
                    // A new player replaces the field; the earlier instance is released first.
                    player.release();
                    player = new MediaPlayer();
                    player.setDataSource(outputPath);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(TextToSpeechActivity.this, R.string.error_play, Toast.LENGTH_SHORT).show();
                }
                playWhenDone = false;
            }else {
                // On the Next path the engine is shut down and the screen closed; the echoed file
                // is left in place.
                tts.shutdown();
                finish();
            }

            // Asks the media scanner to scan the app's root folder; ScanListener ignores the
            // result.
            scanMedia(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)));

        }

        @Override
        public void onFailure(String message) {
            // Only logs the message; the user sees no toast here.
            ProgressDialogHelper.dismissProgress();
            Log.d("ffmpegExecuting","Failed :>> "+message);
        }

        @Override
        public void onSuccess(String message) {
            Log.d("ffmpegExecuting","Succeed :>> "+message);
        }


    }

}
