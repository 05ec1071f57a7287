/*
 * Exercises the creator screen, MainActivity, whose chosen voice, music and gap live in static
 * fields that clear resets before each test. The simpler tests set those fields, build the screen
 * and check its views, the pickers it opens, the volume bar and the save dialogs. The preview test
 * registers track lengths with ShadowMediaPlayer through pick, then advances the main looper with
 * idle to walk the chain of players. The merge tests make real clips with the ffmpeg and ffprobe
 * programs, so both must be on the path. clip registers each clip's length for
 * ShadowMediaMetadataRetriever, and save walks from FirstActivity through the save dialog and
 * returns the lengths written.
 */
package name.cynevex.has.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The creator screen: choices, volume, preview, save, and the merge run with real ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Supplies the audio service for the volume test and the context for the data sources that
     * clip registers.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // The chosen tracks are static, so a value set in one test would otherwise appear on the
        // next test's screen.
        MainActivity.voicePath = MainActivity.musicPath = MainActivity.gapPath = null;
    }

    /** Registers a chosen track of the given length (ms) with the players. */
    static String pick(String path, int ms) {
        // MediaInfo(ms, 0) gives a duration of ms and a preparation delay of 0, so a shadow player
        // prepares at once and completes after ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return path;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void showsChoicesAndOpensPickers() {
        MainActivity.voicePath = "/x/voice.wav";
        MainActivity.musicName = "Music 1";
        MainActivity.gapName = "5 sec";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView voice = a.findViewById(R.id.selectedAudio);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // Only the file name is shown, not the whole path.
        assertEquals("voice.wav", voice.getText().toString());
        assertEquals("Music 1", ((TextView) a.findViewById(R.id.musicName)).getText().toString());
        assertEquals("5 sec", ((TextView) a.findViewById(R.id.gapName)).getText().toString());
        // Idling runs layout, so the height check below reflects a laid-out screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((View) voice.getParent().getParent()).getHeight() > 0); // the ScrollView: not crowded out by the ad slot
        a.findViewById(R.id.musicBtn).performClick();
        assertEquals(MusicFilesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.gapBtn).performClick();
        assertEquals(DelaytimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.optionTts).performClick();
        assertEquals(TextToSpeechActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.optionFile).performClick();
        // The file option asks for a result with a GET_CONTENT intent; the record option asks for
        // a result with request code 0.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        a.findViewById(R.id.optionRecord).performClick();
        assertEquals(0, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Clearing hides the voice label and nulls the static voice path.
        a.findViewById(R.id.optionClear).performClick();
        assertEquals(View.GONE, voice.getVisibility());
        assertNull(MainActivity.voicePath);
    }

    @Test
    public void volumeBarSetsMusicVolume() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = a.findViewById(R.id.volumeSB);
        // The bar's maximum equals the music stream's maximum, so progress maps one to one onto
        // that stream's volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void previewChainsTracksAndStops() {
        // The registered lengths are voice 1000 ms, music 1500 ms and gap 500 ms.
        MainActivity.voicePath = pick("/p/v.wav", 1000);
        MainActivity.musicPath = pick("/p/m.mp3", 1500);
        MainActivity.gapPath = pick("/p/g.mp3", 500);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View preview = a.findViewById(R.id.previewBtn);
        preview.performClick();
        MediaPlayer[] tracks = {a.firstTrackPlayer, a.secondTrackPlayer, a.thirdTrackPlayer};
        // Each player must be playing once the looper has passed the previous step; the steps are
        // 1000, 500 and 1000 ms.
        for (MediaPlayer track : tracks) {
            assertTrue(track.isPlaying());
            idle(track == tracks[1] ? 500 : 1000);
        }
        // After the chain, firstTrackPlayer has been released to null and player is the one
        // playing.
        assertNull(a.firstTrackPlayer);
        assertTrue(a.player.isPlaying());
        // A second tap on preview stops playback and nulls player.
        preview.performClick();
        assertNull(a.player);

        // With repeat music on, the chain runs third, second, first, with 1500 ms of looper time
        // each.
        a.repeatMusicSwitch.setChecked(true);
        preview.performClick();
        tracks = new MediaPlayer[]{a.thirdTrackPlayer, a.secondTrackPlayer, a.firstTrackPlayer};
        for (MediaPlayer track : tracks) {
            assertTrue(track.isPlaying());
            idle(1500);
        }
        assertNull(a.thirdTrackPlayer);
        assertTrue(a.player.isPlaying());
        // Pausing the activity releases the player as well.
        c.pause();
        assertNull(a.player);
    }

    static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs whatever falls due, which
        // is how the shadow players reach completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void saveNamesWhatIsMissing() {
        MainActivity.voicePath = "/x/voice.wav";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With only the voice chosen, save shows an alert naming each missing part, music then
        // gap, one per line.
        a.findViewById(R.id.saveBtn).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals(a.getString(R.string.missing_music) + "\n" + a.getString(R.string.missing_gap), message);
    }

    @Test
    public void blankNameIsRefusedAndCancelCloses() {
        MainActivity.voicePath = MainActivity.musicPath = MainActivity.gapPath = "/x/a.mp3";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.saveBtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("  ");
        d.findViewById(R.id.okay).performClick();
        // A name of only spaces is refused: the field gets the error text and the dialog stays
        // open.
        assertEquals(a.getString(R.string.error_name), ((EditText) d.findViewById(R.id.editText)).getError().toString());
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancel).performClick();
        assertFalse(d.isShowing());
    }

    /** Makes a clip with ffmpeg and registers its length for the retriever, as AudioMerger asks it. */
    String clip(String name, String source, String seconds) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // The lavfi source with :d=seconds generates audio of that length; -v error limits
        // ffmpeg's output to errors, and waitFor blocks until the process exits.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source + ":d=" + seconds, f.getPath()).start().waitFor();
        // The length is registered in milliseconds under the data source the merge code later
        // reads, for example 0.5 seconds gives 500.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(f.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((int) (Double.parseDouble(seconds) * 1000)));
        return f.getPath();
    }

    static double seconds(File f) throws Exception {
        // csv=p=0 drops the section prefix, so ffprobe prints the bare duration in seconds, which
        // parses as a double.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()).start();
        return Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim());
    }

    /**
     * Fills the save dialog's name field and confirms, as a user would.
     */
    static void saveAs(MainActivity a, String name) {
        a.findViewById(R.id.saveBtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(name);
        d.findViewById(R.id.okay).performClick();
    }

    /** Saves through the screens as a user does and returns the .MidFolder and Merged lengths. */
    double[] save(boolean repeatMusic, int count) throws Exception {
        // The run starts from FirstActivity's new button; its result request supplies the intent
        // that opens MainActivity, and FirstActivity is paused while the creator is in front.
        ActivityController<FirstActivity> fc = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = fc.get();
        first.findViewById(R.id.fabNew).performClick();
        Intent open = shadowOf(first).getNextStartedActivityForResult().intent;
        fc.pause();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        a.repeatPicker.setValue(count);
        a.repeatMusicSwitch.setChecked(repeatMusic);
        // The padded name checks trimming: the list shows Mix and the file is Mix.mp3.
        saveAs(a, " Mix ");
        // The save runs in the background, so the test waits until the screen finishes.
        TextToSpeechActivityTest.waitFor(a::isFinishing);
        // The last dialog is the MaterialDialog shown during the save, and it must be closed by
        // the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // A successful save clears the chosen voice.
        assertNull(MainActivity.voicePath);
        // Resuming FirstActivity lets its list show the new entry first.
        fc.resume();
        assertEquals("Mix", ((TextView) first.toneList.getChildAt(0).findViewById(R.id.pretv)).getText().toString());
        String dir = Environment.getExternalStorageDirectory() + "/" + a.getString(R.string.app_name);
        // Taking listFiles()[0] requires .MidFolder to hold exactly one file at this point.
        return new double[]{seconds(new File(dir + "/.MidFolder").listFiles()[0]), seconds(new File(dir + "/Merged/Mix.mp3"))};
    }

    @Test
    public void mergeRepeatsVoiceAndGapOverMusic() throws Exception {
        MainActivity.voicePath = clip("v.wav", "sine=f=440", "1");
        MainActivity.gapPath = clip("g.mp3", "aevalsrc=0", "0.5");
        MainActivity.musicPath = clip("m.mp3", "sine=f=220", "6");
        // Voice 1 s plus gap 0.5 s, three times, is 3 × 1.5 = 4.5 s; the 6 s music does not
        // lengthen the output, and both files must be within 0.15 s of 4.5.
        double[] lengths = save(false, 3);
        assertEquals(4.5, lengths[0], 0.15);
        assertEquals(4.5, lengths[1], 0.15);
    }

    @Test
    public void mergeRepeatsMusicUnderVoice() throws Exception {
        MainActivity.voicePath = clip("v.wav", "sine=f=440", "3");
        MainActivity.gapPath = clip("g.mp3", "aevalsrc=0", "0.5");
        MainActivity.musicPath = clip("m.mp3", "sine=f=220", "1");
        // The hard-coded folder has to equal the app_name string that save builds its path from.
        File earlier = new File(Environment.getExternalStorageDirectory(), "Echo Voice Mixer/Merged/Mix.mp3");
        earlier.getParentFile().mkdirs();
        Files.copy(new File(MainActivity.voicePath).toPath(), earlier.toPath()); // a track saved before under the same name
        // The earlier file is a 3 s copy of the voice, so a 2 s result shows the save replaced it.
        double[] lengths = save(true, 2);
        assertEquals(2, lengths[0], 0.15);
        assertEquals(2, lengths[1], 0.15);
    }

    /** Without ffmpeg, or when ffmpeg cannot read the voice, the user is told, the choice stays and the screen stays open. */
    @Test
    public void failedSaveIsShownAndKeepsTheChoice() throws Throwable {
        MainActivity.gapPath = clip("g.mp3", "aevalsrc=0", "0.5");
        MainActivity.musicPath = clip("m.mp3", "sine=f=220", "3");
        File voice = new File(Environment.getExternalStorageDirectory(), "v.wav");
        // Sixty-four zero bytes make a file with an audio name that holds no audio.
        Files.write(voice.toPath(), new byte[64]); // not audio
        MainActivity.voicePath = voice.getPath();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first attempt runs inside withoutFfmpeg and must only show the ffmpeg error toast,
        // never the MaterialDialog.
        TextToSpeechActivityTest.withoutFfmpeg(() -> saveAs(a, "Mix"));
        assertEquals(a.getString(R.string.error_ffmpeg), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The second attempt reaches ffmpeg, which cannot read the voice, so the save error toast
        // appears, the screen stays open and the voice choice is kept.
        saveAs(a, "Mix");
        TextToSpeechActivityTest.waitFor(() -> a.getString(R.string.error_save).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertEquals(voice.getPath(), MainActivity.voicePath);
    }
}
