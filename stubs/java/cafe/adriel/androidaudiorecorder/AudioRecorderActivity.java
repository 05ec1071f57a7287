// Stand-in for the audio recorder library's recording screen: records 16-bit PCM from the
// microphone with the framework AudioRecord on a background thread and saves it as a WAV file.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class AudioRecorderActivity extends Activity {

    static final String EXTRA_FILE_PATH = "filePath";
    static final String EXTRA_COLOR = "color";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_CHANNELS = "channels";
    static final String EXTRA_SAMPLE_RATE = "sampleRate";
    static final String EXTRA_AUTO_START = "autoStart";
    static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    private static final int BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;

    private enum State { IDLE, RECORDING, FINISHED, FAILED }

    private State state = State.IDLE;
    private String filePath;
    private int source;
    private int channels;
    private int sampleRate;

    private TextView statusText;
    private Button button;

    private File partFile;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private volatile String threadFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        // In this stub the source, channel count and sample rate are read as plain ints with fixed
        // defaults, while the library's activity reads its AudioSource, AudioChannel and
        // AudioSampleRate enums as serializable extras.
        source = getIntent().getIntExtra(EXTRA_SOURCE, MediaRecorder.AudioSource.MIC);
        channels = getIntent().getIntExtra(EXTRA_CHANNELS, 2);
        sampleRate = getIntent().getIntExtra(EXTRA_SAMPLE_RATE, 48000);
        if (getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, Color.DKGRAY));

        statusText = new TextView(this);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        statusText.setText("Tap Record to start");
        root.addView(statusText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        button = new Button(this);
        button.setId(View.generateViewId());
        button.setText("Record");
        button.setOnClickListener(view -> onButtonClick());
        root.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        if (filePath == null) {
            fail("No file to record to");
        } else if (getIntent().getBooleanExtra(EXTRA_AUTO_START, false)) {
            startRecording();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording (for example with Back) discards the recording.
        if (state == State.RECORDING) {
            endRecording();
            partFile.delete();
            state = State.FAILED;
        }
        super.onDestroy();
    }

    private void onButtonClick() {
        switch (state) {
            case IDLE:
                startRecording();
                break;
            case RECORDING:
                stopRecording();
                break;
            case FAILED:
                finish();
                break;
            default:
                break;
        }
    }

    private void startRecording() {
        int channelConfig = channels == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize <= 0) {
            fail("Recording is not supported with these settings");
            return;
        }

        AudioRecord record;
        try {
            record = new AudioRecord(source, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        } catch (RuntimeException e) {
            fail("Could not open the microphone: " + e.getMessage());
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            fail("Could not open the microphone");
            return;
        }

        File target = new File(filePath);
        partFile = new File(target.getPath() + ".part");
        OutputStream out;
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out = new BufferedOutputStream(new FileOutputStream(partFile));
            // Room for the header, which is filled in once the data length is known.
            out.write(new byte[WAV_HEADER_SIZE]);
        } catch (IOException e) {
            record.release();
            partFile.delete();
            fail("Could not write " + filePath + ": " + e.getMessage());
            return;
        }

        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            // Falls through to the state check below.
        }
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            closeQuietly(out);
            partFile.delete();
            fail("Could not start recording");
            return;
        }

        audioRecord = record;
        threadFailure = null;
        recording = true;
        state = State.RECORDING;
        recordThread = new Thread(() -> recordLoop(record, out, minBufferSize),
                "AudioRecorderActivity");
        recordThread.start();
        statusText.setText("Recording...");
        button.setText("Stop");
    }

    /** Runs on the recording thread: copies audio into the file until told to stop. */
    private void recordLoop(AudioRecord record, OutputStream out, int chunkSize) {
        byte[] buffer = new byte[chunkSize];
        long bytesPerSecond = (long) sampleRate * channels * BYTES_PER_SAMPLE;
        long written = 0;
        long startNanos = System.nanoTime();
        try {
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    if (recording) {
                        threadFailure = "Recording failed (error " + read + ")";
                    }
                    break;
                }
                out.write(buffer, 0, read);
                written += read;
                // A real AudioRecord blocks until audio arrives; a fake one may not, so never
                // get ahead of the clock.
                long elapsedMillis = (System.nanoTime() - startNanos) / 1_000_000;
                long aheadMillis = written * 1000 / bytesPerSecond - elapsedMillis;
                if (read == 0 || aheadMillis > 0) {
                    Thread.sleep(Math.max(aheadMillis, 10));
                }
            }
        } catch (IOException e) {
            threadFailure = "Could not write " + filePath + ": " + e.getMessage();
        } catch (InterruptedException e) {
            // Asked to stop.
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                threadFailure = "Could not write " + filePath + ": " + e.getMessage();
            }
        }
        if (threadFailure != null) {
            runOnUiThread(this::stopRecording);
        }
    }

    private void stopRecording() {
        if (state != State.RECORDING) {
            return;
        }
        String failure = endRecording();
        if (failure != null) {
            partFile.delete();
            fail(failure);
            return;
        }
        try {
            writeWavHeader(partFile);
            File target = new File(filePath);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace the old file");
            }
            if (!partFile.renameTo(target)) {
                throw new IOException("cannot rename " + partFile);
            }
        } catch (IOException e) {
            partFile.delete();
            fail("Could not write " + filePath + ": " + e.getMessage());
            return;
        }
        // Here stopping saves the file and returns RESULT_OK at once, while the library's screen
        // stays open after stopping so the user can play back or restart, and only its save action
        // returns the file.
        state = State.FINISHED;
        setResult(RESULT_OK);
        finish();
    }

    /** Stops the recorder and waits for the recording thread; returns its failure, if any. */
    private String endRecording() {
        recording = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            // Already stopped.
        }
        recordThread.interrupt();
        boolean interrupted = false;
        while (recordThread.isAlive()) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
        return threadFailure;
    }

    private void writeWavHeader(File file) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            long dataLength = out.length() - WAV_HEADER_SIZE;
            int blockAlign = channels * BYTES_PER_SAMPLE;
            ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII));
            header.putInt((int) (36 + dataLength));
            header.put("WAVE".getBytes(StandardCharsets.US_ASCII));
            header.put("fmt ".getBytes(StandardCharsets.US_ASCII));
            header.putInt(16);
            header.putShort((short) 1);
            header.putShort((short) channels);
            header.putInt(sampleRate);
            header.putInt(sampleRate * blockAlign);
            header.putShort((short) blockAlign);
            header.putShort((short) (BYTES_PER_SAMPLE * 8));
            header.put("data".getBytes(StandardCharsets.US_ASCII));
            header.putInt((int) dataLength);
            out.seek(0);
            out.write(header.array());
        }
    }

    private void fail(String message) {
        state = State.FAILED;
        setResult(RESULT_CANCELED);
        statusText.setText(message);
        button.setText("Done");
    }

    private static void closeQuietly(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            // Nothing more to do.
        }
    }
}
