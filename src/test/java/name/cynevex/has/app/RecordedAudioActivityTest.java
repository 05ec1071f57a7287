/*
 * Robolectric tests that take a voice clip from the recorder or from a picked file through
 * RecordedAudioActivity and back to MainActivity. The first test turns espeak-ng speech into raw
 * PCM with ffmpeg and feeds it to the shadowed AudioRecord. It then runs the recorder screen,
 * applies an echo with a new decay, and checks that the echoed MP3 plays, is the last logged
 * filter's output and is handed on louder. The second test copies a picked content URI, uses it
 * without echo, and clears the choice in MainActivity. The third test shows that a file that is
 * not audio leaves the screen open with an error toast. The helpers come from
 * TextToSpeechActivityTest through the static import, and all tests read and write static app
 * state such as MainActivity.voicePath.
 */
package name.cynevex.has.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import static name.cynevex.has.app.TextToSpeechActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordedAudioActivityTest {

    /**
     * Writes the espeak-ng rendering of text as a WAV file named name in the shadowed external
     * storage directory. run fails the test on a non-zero exit, so a missing espeak-ng stops the
     * test here.
     */
    static File speech(String name, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        run("espeak-ng", "-w", f.getPath(), text);
        return f;
    }

    @Test
    public void recordingIsEchoedPlayedAndChosen() throws Exception {
        // The microphone hears real speech, as 48 kHz stereo PCM.
        File raw = new File(Environment.getExternalStorageDirectory(), "mic.raw");
        // s16le gives raw samples with no WAV header, so the recorder's reads can hand the bytes
        // over unchanged.
        run("ffmpeg", "-i", speech("mic.wav", "Testing the microphone").getPath(), "-f", "s16le", "-ac", "2", "-ar", "48000", raw.getPath());
        byte[] pcm = Files.readAllBytes(raw.toPath());
        // Read offset into pcm. The source's reads advance it, and waitFor below watches it to
        // know when all the speech has been consumed.
        AtomicInteger at = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Once at reaches pcm.length, n is 0 and every later read returns 0 bytes. For
                // example, with 1000 bytes left and len 4096, n is 1000 and the next read gives 0.
                int n = Math.min(len, pcm.length - at.get());
                // getAndAdd returns the old offset as the copy start and advances it in the same
                // step.
                System.arraycopy(pcm, at.getAndAdd(n), b, off, n);
                return n;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.optionRecord).performClick();
        // The captured request is kept so that the recorder's result can be delivered back to main
        // under the same intent below.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, asked.intent).setup().get();
        // The button is found by position, as the second child of the first child of the content
        // view, so any change to that layout breaks this lookup.
        View button = ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The test waits until every PCM byte has been read, then clicks the same button again.
        // After that second click the recorder must be finishing.
        button.performClick();
        waitFor(() -> at.get() == pcm.length);
        button.performClick();
        assertTrue(recorder.isFinishing());
        // Delivers the recorder's result code and intent to main as the system would. Main reacts
        // by starting the screen whose intent is read next.
        shadowOf(main).receiveResult(asked.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Intent open = shadowOf(main).getNextStartedActivity();
        String recording = open.getStringExtra("path");
        assertEquals(main.recordingPath, recording);
        ActivityController<RecordedAudioActivity> c = Robolectric.buildActivity(RecordedAudioActivity.class, open).setup();
        RecordedAudioActivity screen = c.get();
        assertEquals("Recording.wav", ((TextView) screen.findViewById(R.id.audioName)).getText().toString());
        screen.findViewById(R.id.decay_rel).performClick();
        // On the decay picker, row 8 holds 0.9, which the logged filter below confirms. In the
        // other test, row 4 holds the default 0.5 and row 8 again gives 0.9.
        EchoParamActivity picker = Robolectric.buildActivity(EchoParamActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((ViewGroup) picker.findViewById(R.id.recyclerView)).getChildAt(8).performClick();
        // The picked value only takes effect after the screen resumes, so the test cycles it
        // through pause and resume.
        c.pause().resume();
        // The echoed output is expected beside the recording, under the fixed name EchoAudio.mp3.
        String echoed = new File(recording).getParent() + "/EchoAudio.mp3";
        // Must run before the play click, or the shadow MediaPlayer has no media info for this
        // path.
        playable(echoed);
        screen.findViewById(R.id.playbtn).performClick();
        waitFor(() -> screen.player.isPlaying());
        assertEquals(DataSource.toDataSource(echoed), shadowOf(screen.player).getDataSource());
        List<ShadowLog.LogItem> runs = ShadowLog.getLogsForTag("ffmpegTesting");
        // The last ffmpegTesting log line is the filter in use. It keeps the defaults 0.6, 0.6 and
        // 110 for the other values and has only decay changed to 0.9.
        assertEquals("aecho=0.6:0.6:110:0.9", runs.get(runs.size() - 1).msg);
        screen.findViewById(R.id.nextTV).performClick();
        // Next finishes the screen only after the echo has been made, which happens off the click,
        // hence the wait.
        waitFor(screen::isFinishing);
        assertEquals(echoed, MainActivity.voicePath);
        // The echo must raise the mean volume by more than 3 dB. For example, a recording at -25
        // dB needs an echoed file above -22 dB.
        assertTrue(loudness(echoed) > loudness(recording) + 3);
    }

    @Test
    public void pickedFileIsChosenAsItIsThenCleared() throws Exception {
        File picked = speech("picked.wav", "A picked file");
        Uri uri = Uri.parse("content://media.documents/document/voice.wav");
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = m.get();
        // Makes the content resolver return the picked file's bytes when main opens this URI.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        main.findViewById(R.id.optionFile).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("audio/*", asked.intent.getType());
        assertEquals(1, asked.requestCode);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent open = shadowOf(main).getNextStartedActivity();
        String copy = open.getStringExtra("path");
        // Files.mismatch returns -1 only when both files have the same bytes, so main's copy must
        // be exact.
        assertEquals(-1, Files.mismatch(picked.toPath(), Paths.get(copy)));
        RecordedAudioActivity screen = Robolectric.buildActivity(RecordedAudioActivity.class, open).setup().get();
        // The shown name comes from the URI's last segment, voice.wav, and not from the source
        // file picked.wav.
        assertEquals("voice.wav", ((TextView) screen.findViewById(R.id.audioName)).getText().toString());
        screen.findViewById(R.id.echoswitch).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.echoParams).getVisibility());
        playable(copy);
        screen.findViewById(R.id.playbtn).performClick();
        // With the echo off, play starts at once on the copy itself, with no wait.
        assertTrue(screen.player.isPlaying());
        assertEquals(DataSource.toDataSource(copy), shadowOf(screen.player).getDataSource());
        screen.findViewById(R.id.nextTV).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(copy, MainActivity.voicePath);

        // Main shows the chosen voice only after a resume, because voicePath is set by the other
        // screen.
        m.pause().resume();
        TextView shown = main.findViewById(R.id.selectedAudio);
        assertEquals("voice.wav", shown.getText().toString());
        // Option title 2 is shown while a voice is chosen, and clearing the choice puts title 0
        // back.
        assertEquals(main.optionTitles[2], main.optionTitleText.getText().toString());
        main.findViewById(R.id.optionClear).performClick();
        assertEquals(View.GONE, shown.getVisibility());
        assertNull(MainActivity.voicePath);
        assertEquals(main.optionTitles[0], main.optionTitleText.getText().toString());
    }

    @Test
    public void echoThatFailsIsShownAndTheScreenStays() throws Exception {
        File junk = new File(Environment.getExternalStorageDirectory(), "junk.wav");
        // 64 zero bytes, which the echo step cannot decode.
        Files.write(junk.toPath(), new byte[64]); // not audio
        RecordedAudioActivity screen = Robolectric.buildActivity(RecordedAudioActivity.class, new Intent().putExtra("path", junk.getPath())).setup().get();
        screen.findViewById(R.id.nextTV).performClick();
        // The echo fails in the background, so the test polls until the latest toast carries the
        // error_echo text.
        waitFor(() -> screen.getString(R.string.error_echo).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
