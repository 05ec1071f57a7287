/*
 * Opens the music and gap pickers from a live MainActivity, taps rows and checks what the creator
 * screen holds afterwards. setUp resets the static selections in AppState and MainActivity and
 * builds one creator screen per test. open follows the intent a button starts and builds that
 * picker, while tap clicks a row, expects the picker to finish, then pauses and resumes the
 * creator so it shows the new choice. Chosen tracks are copied from raw resources into hidden
 * folders under the app's external directory, and assertCopy compares them byte for byte.
 */
package name.cynevex.has.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The music and gap pickers, opened from the creator screen as a user taps. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    ActivityController<MainActivity> main;
    File app;

    @Before
    public void setUp() {
        // -1 stands for no row chosen; the tick checks read these static indexes, so a value from
        // an earlier test would tick the wrong row.
        AppState.selectedPosition = AppState.selectedDelayIndex = -1;
        MainActivity.musicPath = MainActivity.musicName = MainActivity.gapPath = MainActivity.gapName = null;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        app = new File(Environment.getExternalStorageDirectory(), main.get().getString(R.string.app_name));
    }

    Activity open(int button) throws Exception {
        main.get().findViewById(button).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The class named in the started intent decides which picker is built, and the intent goes
        // along so the picker sees the same extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps row i, checks the picker closes, and returns to the creator screen. */
    void tap(Activity picker, int i) {
        ((ViewGroup) picker.findViewById(R.id.musicListRV)).getChildAt(i).performClick();
        assertTrue(picker.isFinishing());
        // Pausing and resuming makes the creator reread the static choice into its views.
        main.pause().resume();
    }

    boolean ticked(Activity picker, int i) {
        return ((ViewGroup) picker.findViewById(R.id.musicListRV)).getChildAt(i)
                .findViewById(R.id.ticked).getVisibility() == View.VISIBLE;
    }

    String shown(int id) {
        return String.valueOf(((TextView) main.get().findViewById(id)).getText());
    }

    void assertCopy(File file, int raw) throws Exception {
        try (InputStream in = main.get().getResources().openRawResource(raw)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void musicTapCopiesTrackAndTicksIt() throws Exception {
        tap(open(R.id.musicBtn), 2);
        // Music row 2 is copied to music2.mp3 in the hidden .Ringtones folder, and the static path
        // points at that copy.
        File track = new File(app, ".Ringtones/music2.mp3");
        assertEquals(track.getPath(), MainActivity.musicPath);
        assertCopy(track, R.raw.music2);
        assertEquals("Bright Tone", shown(R.id.musicName));
        Activity picker = open(R.id.musicBtn);
        assertTrue(ticked(picker, 2));
        assertFalse(ticked(picker, 0));
        tap(picker, 3);
        // Choosing another track leaves only the new copy in .Ringtones, so the earlier one has
        // been removed.
        assertArrayEquals(new String[]{"music3.mp3"}, track.getParentFile().list());
        assertCopy(new File(MainActivity.musicPath), R.raw.music3);
    }

    @Test
    public void musicPositionZeroChoosesNoMusic() throws Exception {
        tap(open(R.id.musicBtn), 1);
        // Row 0 means no music: path and name become null, the label is empty, and row 0 is ticked
        // on the next opening.
        tap(open(R.id.musicBtn), 0);
        assertNull(MainActivity.musicPath);
        assertNull(MainActivity.musicName);
        assertEquals("", shown(R.id.musicName));
        assertTrue(ticked(open(R.id.musicBtn), 0));
    }

    @Test
    public void gapTapCopiesSilenceAndTicksIt() throws Exception {
        tap(open(R.id.gapBtn), 3);
        // Silence copies are named by the raw resource id, so the file is R.raw.s15 followed by
        // .mp3.
        File gap = new File(app, ".Silence/" + R.raw.s15 + ".mp3");
        assertEquals(gap.getPath(), MainActivity.gapPath);
        assertCopy(gap, R.raw.s15);
        assertEquals("15 Seconds", shown(R.id.gapName));
        Activity picker = open(R.id.gapBtn);
        assertTrue(ticked(picker, 3));
        assertFalse(ticked(picker, 0));
    }

    @Test
    public void gapThatCannotBeCopiedIsNotChosen() throws Exception {
        app.mkdirs();
        // With .Silence present as a plain file, copying into it fails: a toast shows, the picker
        // stays open and no gap is chosen.
        assertTrue(new File(app, ".Silence").createNewFile()); // a file where the folder should be
        Activity picker = open(R.id.gapBtn);
        ((ViewGroup) picker.findViewById(R.id.musicListRV)).getChildAt(1).performClick();
        assertEquals(picker.getString(R.string.error_copy), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(MainActivity.gapPath);
        assertNull(MainActivity.gapName);
    }

    @Test
    public void backClosesEitherPickerWithChoiceUnchanged() throws Exception {
        tap(open(R.id.musicBtn), 1);
        tap(open(R.id.gapBtn), 0);
        // Back on either picker closes it and leaves both the names and the AppState indexes from
        // the earlier taps unchanged.
        for (int button : new int[]{R.id.musicBtn, R.id.gapBtn}) {
            Activity picker = open(button);
            picker.findViewById(R.id.back).performClick();
            assertTrue(picker.isFinishing());
        }
        assertEquals("Soft Tone", MainActivity.musicName);
        assertEquals("2 Seconds", MainActivity.gapName);
        assertEquals(1, AppState.selectedPosition);
        assertEquals(0, AppState.selectedDelayIndex);
    }
}
