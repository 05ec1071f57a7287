/*
 * Robolectric tests of the text-to-speech voice screen, together with helpers that
 * RecordedAudioActivityTest also imports. The helpers run external tools (espeak-ng, ffmpeg,
 * ffprobe) and fail on a non-zero exit, poll the main looper until a condition holds, and register
 * playable media with the shadow MediaPlayer. They also open the screen from MainActivity with the
 * engine already reported ready, and act as the engine by writing real speech to the requested
 * file and then reporting it done. The tests cover the echo path, blank text, the echo-value rows
 * on both voice screens, and a device without ffmpeg. State is shared through static fields in
 * AppState and MainActivity, which leaving a screen resets.
 */
package name.cynevex.has.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechActivityTest {

    /**
     * Stderr is merged into stdout so the failure message shows everything the tool printed. All
     * output is read before waitFor, so the process cannot block on a full pipe.
     */
    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Checks that ffprobe sees audio in the file and gives its mean volume in dB. */
    static double loudness(String path) throws Exception {
        // ffprobe prints one codec_type per stream with no header. The trimmed text must be
        // exactly audio, so a file with no stream or with more streams (audio and video gives two
        // lines) fails.
        assertEquals("audio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).trim());
        // volumedetect logs a line such as mean_volume: -23.4 dB, and the null muxer discards the
        // decoded audio. \S+ captures -23.4.
        Matcher m = Pattern.compile("mean_volume: (\\S+)").matcher(run("ffmpeg", "-i", path, "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 600 rounds of 50 ms, about 30 seconds. Each round idles the main looper so that
        // posted work on the screens can run.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Runs the steps on a device where ffmpeg is not supported, as the stand-in's setting makes it. */
    static void withoutFfmpeg(ThrowingRunnable steps) throws Throwable {
        // The finally block clears the property even when steps throw, so later tests run without
        // it. Clearing removes any earlier value rather than restoring it.
        System.setProperty("ffmpeg.binary", "unsupported-ffmpeg");
        try {
            steps.run();
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
    }

    static void playable(String path) {
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay. Without it the
        // shadow MediaPlayer rejects the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Option 1 of the creator, with the engine ready. */
    static ActivityController<TextToSpeechActivity> openTts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.optionTts).performClick();
        ActivityController<TextToSpeechActivity> c = Robolectric.buildActivity(TextToSpeechActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Reports SUCCESS to the screen's own init listener, so every test starts with the engine
        // ready.
        shadowOf(c.get().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return c;
    }

    /** The engine's part: real speech into the file it was asked to write, then done. */
    static void engineSpeaks(TextToSpeechActivity a) throws Exception {
        ShadowTextToSpeech engine = shadowOf(a.tts);
        // Writes espeak-ng output to the exact path and text that the screen last passed to
        // synthesizeToFile.
        run("espeak-ng", "-w", engine.getLastSynthesizeToFile().getPath(), engine.getLastSynthesizeToFileText());
        // Reporting the utterance done is what lets the screen go on to echo, play or hand on the
        // file.
        engine.getUtteranceProgressListener().onDone("utteranceId");
    }

    static String dir() {
        // Ends in a slash so that file names can be appended directly.
        return Environment.getExternalStorageDirectory() + "/Echo Voice Mixer/.TextToSpeech/";
    }

    @Test
    public void speechIsEchoedThenPlayedOrChosen() throws Exception {
        // Preset to a non-default value so the next assertion proves that opening the screen
        // resets delay to 110.
        AppState.delay = "500";
        TextToSpeechActivity a = openTts().get();
        assertEquals("110", AppState.delay);
        ((SeekBar) a.findViewById(R.id.speechRateSB)).setProgress(15);
        ((SeekBar) a.findViewById(R.id.pitchSB)).setProgress(5);
        Bundle engine = ReflectionHelpers.getField(a.tts, "mParams");
        // The engine keeps rate and pitch in hundredths, so 150 and 50 stand for 1.5 and 0.5. The
        // screen thus divides each bar's progress by ten (15 gives 1.5, 5 gives 0.5).
        assertEquals(150, engine.getInt("rate"));
        assertEquals(50, engine.getInt("pitch"));
        ((EditText) a.findViewById(R.id.speech_text)).setText("Hello from the echo mixer");
        String echoed = dir() + "EchoTextToSpeech.mp3";
        playable(echoed);
        a.findViewById(R.id.speakbtn).performClick();
        // Speak synthesizes to a file. Once the engine is done, the screen echoes it and plays
        // EchoTextToSpeech.mp3.
        engineSpeaks(a);
        waitFor(() -> a.player.isPlaying());
        assertEquals(DataSource.toDataSource(echoed), shadowOf(a.player).getDataSource());
        a.findViewById(R.id.nextTV).performClick();
        // Next synthesizes again, so the engine has to answer a second time before the screen can
        // finish.
        engineSpeaks(a);
        waitFor(a::isFinishing);
        assertEquals(echoed, MainActivity.voicePath);
        assertEquals("EchoTextToSpeech.mp3", MainActivity.voiceName);
        // Compares against SpeechAudio.mp3, the plain synthesis, which must be more than 3 dB
        // quieter than the echoed file.
        assertTrue(loudness(echoed) > loudness(dir() + "SpeechAudio.mp3") + 3);
    }

    @Test
    public void blankTextIsRefusedAndEchoOffUsesTheSpeechItself() throws Exception {
        TextToSpeechActivity a = openTts().get();
        EditText text = a.findViewById(R.id.speech_text);
        // Whitespace and a newline only, which the screen must treat as blank.
        text.setText(" \n ");
        for (int button : new int[]{R.id.speakbtn, R.id.nextTV}) {
            // The error is cleared before each click, so each button must set it itself for the
            // assertion to pass.
            text.setError(null);
            a.findViewById(button).performClick();
            assertEquals(a.getString(R.string.error_text), text.getError().toString());
        }
        // Neither button reached the engine, so both the synthesize and the speak records stay
        // null.
        assertNull(shadowOf(a.tts).getLastSynthesizeToFileText());
        assertNull(shadowOf(a.tts).getLastSpokenText());
        a.findViewById(R.id.echoswitch).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.echoParams).getVisibility());
        usesPlainSpeech(a);
    }

    /** Without the echo, the text is spoken aloud, and Next hands on the speech as the engine wrote it. */
    static void usesPlainSpeech(TextToSpeechActivity a) throws Exception {
        ((EditText) a.findViewById(R.id.speech_text)).setText("Plain voice");
        a.findViewById(R.id.speakbtn).performClick();
        // With the echo off, Speak calls speak directly rather than synthesizing to a file.
        assertEquals("Plain voice", shadowOf(a.tts).getLastSpokenText());
        a.findViewById(R.id.nextTV).performClick();
        engineSpeaks(a);
        assertTrue(a.isFinishing());
        // Next still synthesizes, and hands on SpeechAudio.mp3 unchanged.
        assertEquals(dir() + "SpeechAudio.mp3", MainActivity.voicePath);
    }

    /** On both voice screens: each row opens the picker for its value and the pick lands in its own field. */
    @Test
    public void echoRowsStoreThePickInTheirOwnField() throws Exception {
        int[] rows = {R.id.ingain_rel, R.id.outgain_rel, R.id.delay_rel, R.id.decay_rel};
        int[] shown = {R.id.ingain_tv, R.id.outgain_tv, R.id.delay_tv, R.id.decay_tv};
        // The rows that are ticked when each picker opens show the defaults: gains 0.6 at row 5,
        // delay 110 at row 1 and decay 0.5 at row 4. Clicking row 2*pp then gives row 2 for 0.3,
        // row 4 for 0.5, row 6 for delay 160 and row 8 for 0.9.
        int[] ticked = {5, 5, 1, 4};
        String[] picked = {"0.3", "0.5", "160", "0.9"};
        for (int s = 0; s < 2; s++) {
            ActivityController<? extends Activity> c = s == 0 ? openTts()
                    : Robolectric.buildActivity(RecordedAudioActivity.class, new Intent().putExtra("path", "/x/a.wav")).setup();
            Activity screen = c.get();
            for (int pp = 1; pp <= 4; pp++) {
                screen.findViewById(rows[pp - 1]).performClick();
                Intent open = shadowOf(screen).getNextStartedActivity();
                // The pp extra, from 1 to 4, tells the picker which of the four values it is
                // choosing.
                assertEquals(pp, open.getIntExtra("pp", 0));
                EchoParamActivity picker = Robolectric.buildActivity(EchoParamActivity.class, open).setup().get();
                ViewGroup list = picker.findViewById(R.id.recyclerView);
                // The delay picker lists 181 rows, and each of the others lists 10.
                assertEquals(pp == 3 ? 181 : 10, list.getChildCount());
                assertEquals(View.VISIBLE, list.getChildAt(ticked[pp - 1]).findViewById(R.id.ticked).getVisibility());
                list.getChildAt(2 * pp).performClick();
                assertTrue(picker.isFinishing());
                // The pick only shows on the row after the screen resumes.
                c.pause().resume();
                assertEquals(picked[pp - 1], ((TextView) screen.findViewById(shown[pp - 1])).getText().toString());
            }
            // Both screens store the picks in the same AppState static fields.
            assertArrayEquals(picked, new String[]{AppState.inGain, AppState.outGain, AppState.delay, AppState.decay});
            // Set here so the next assertions can show that leaving the screen clears the choice.
            MainActivity.voicePath = "/x/chosen.mp3";
            if (s == 0) {
                // The text-to-speech screen is left with the back key, and the recorded screen
                // with its own back view.
                screen.onBackPressed();
            } else {
                screen.findViewById(R.id.back).performClick();
            }
            assertTrue(screen.isFinishing());
            assertNull(MainActivity.voicePath);
            // Leaving resets all four values to their defaults. This is what lets the second pass
            // expect the same ticked rows again.
            assertEquals(Arrays.asList("0.6", "0.6", "110", "0.5"), Arrays.asList(AppState.inGain, AppState.outGain, AppState.delay, AppState.decay));
        }
    }

    /** On a device without ffmpeg, both voice screens play and hand on the voice without the echo. */
    @Test
    public void withoutFfmpegTheVoiceIsUsedAsItIs() throws Throwable {
        withoutFfmpeg(() -> {
            usesPlainSpeech(openTts().get());
            RecordedAudioActivity screen = Robolectric.buildActivity(RecordedAudioActivity.class, new Intent().putExtra("path", "/x/a.wav")).setup().get();
            // Registered before the play click, so the shadow player accepts the path.
            playable("/x/a.wav");
            screen.findViewById(R.id.playbtn).performClick();
            assertTrue(screen.player.isPlaying());
            screen.findViewById(R.id.nextTV).performClick();
            assertTrue(screen.isFinishing());
            // Without ffmpeg, the path handed on is the input file itself.
            assertEquals("/x/a.wav", MainActivity.voicePath);
        });
    }
}
