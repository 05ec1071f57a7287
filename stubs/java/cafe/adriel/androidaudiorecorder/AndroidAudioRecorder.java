// Stand-in for the audio recorder library's entry point: collects the recording settings and
// starts AudioRecorderActivity for a result.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public class AndroidAudioRecorder {

    private final Activity activity;
    private String filePath;
    private int color = Color.DKGRAY;
    private int requestCode;
    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.STEREO;
    private AudioSampleRate sampleRate = AudioSampleRate.HZ_48000;
    private boolean autoStart;
    private boolean keepDisplayOn;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    /** Starts building a recorder for the given activity. */
    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    /** Sets the path of the WAV file to write. */
    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Sets the background colour of the recorder screen. */
    public AndroidAudioRecorder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Sets the request code the result comes back with. */
    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndroidAudioRecorder setSource(AudioSource source) {
        this.source = source;
        return this;
    }

    public AndroidAudioRecorder setChannel(AudioChannel channel) {
        this.channel = channel;
        return this;
    }

    public AndroidAudioRecorder setSampleRate(AudioSampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /** Sets whether recording starts as soon as the screen opens. */
    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /** Sets whether the screen stays on while the recorder is open. */
    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    /** Opens the recorder screen; the result arrives in the activity's onActivityResult. */
    public void record() {
        Intent intent = new Intent(activity, AudioRecorderActivity.class);
        intent.putExtra(AudioRecorderActivity.EXTRA_FILE_PATH, filePath);
        intent.putExtra(AudioRecorderActivity.EXTRA_COLOR, color);
        intent.putExtra(AudioRecorderActivity.EXTRA_SOURCE, audioSource(source));
        intent.putExtra(AudioRecorderActivity.EXTRA_CHANNELS, channelCount(channel));
        intent.putExtra(AudioRecorderActivity.EXTRA_SAMPLE_RATE, sampleRateHz(sampleRate));
        intent.putExtra(AudioRecorderActivity.EXTRA_AUTO_START, autoStart);
        intent.putExtra(AudioRecorderActivity.EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        activity.startActivityForResult(intent, requestCode);
    }

    private static int audioSource(AudioSource source) {
        // Every source gives MediaRecorder.AudioSource.MIC here, whereas the library also records
        // from the camcorder source when that is set.
        switch (source) {
            case MIC:
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }

    private static int channelCount(AudioChannel channel) {
        // Always 2 channels here, whereas the library records a single channel when
        // AudioChannel.MONO is set.
        switch (channel) {
            case STEREO:
            default:
                return 2;
        }
    }

    private static int sampleRateHz(AudioSampleRate sampleRate) {
        // Always 48000 Hz here, whereas the library records at the rate the chosen AudioSampleRate
        // names, down to 8000 Hz.
        switch (sampleRate) {
            case HZ_48000:
            default:
                return 48000;
        }
    }
}
