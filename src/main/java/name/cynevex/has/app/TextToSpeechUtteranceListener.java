/*
 * Receives progress events from speech synthesis and places the result in MainActivity's static
 * voice fields. onDone chooses between starting the echo task and finishing the screen directly.
 * onStart and onError only write log lines.
 */
package name.cynevex.has.app;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

class TextToSpeechUtteranceListener extends UtteranceProgressListener {
    final TextToSpeechActivity activity;

    TextToSpeechUtteranceListener(TextToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String s) {
        // With file output and ffmpeg supported, the echo task is started and the voice path is
        // set at once, before the task has finished.
        if (this.activity.useFile && this.activity.ffmpeg != null) {
            Log.d("speechTest", "elseee");
            this.activity.new EchoTask().execute();
            MainActivity.voicePath = this.activity.outputPath;
            // The name is the text after the last slash, so /a/b/out.mp3 gives out.mp3. A path
            // with no slash gives the whole string, because lastIndexOf returns -1.
            MainActivity.voiceName = MainActivity.voicePath.substring(MainActivity.voicePath.lastIndexOf("/") + 1);
        } else if (!this.activity.playWhenDone) {
            Log.d("speechTest", "ifff");
            MainActivity.voicePath = this.activity.audioFile.getAbsolutePath();
            MainActivity.voiceName = MainActivity.voicePath.substring(MainActivity.voicePath.lastIndexOf("/") + 1);
            ProgressDialogHelper.dismissProgress();
            this.activity.finish();
        }
        Log.d("speechTest", "done");
    }

    @Override
    public void onError(String s) {
        Log.d("speechTest", "error");
    }

    @Override
    public void onStart(String s) {
        Log.d("speechTest", "started");
    }
}
