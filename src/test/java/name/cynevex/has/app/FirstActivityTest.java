/*
 * Robolectric tests of FirstActivity, the list of merged tracks. Each test writes small mp3 files
 * into the Merged folder, starts the activity, then works the rows, the options dialog, rename,
 * delete and the add button, checking both the files on disk and the rows shown. Each file holds
 * its own name as its bytes, so a byte comparison shows which file a URI or a rename points at.
 */
package name.cynevex.has.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    ActivityController<FirstActivity> controller;
    FirstActivity activity;

    /**
     * The folder the activity is expected to list. track creates it, and tests that need it empty
     * start without writing to it.
     */
    File dir() {
        return new File(Environment.getExternalStorageDirectory(), "Echo Voice Mixer/Merged");
    }

    File track(String name, long time) throws Exception {
        dir().mkdirs();
        File file = new File(dir(), name + ".mp3");
        Files.write(file.toPath(), name.getBytes());
        // setLastModified takes milliseconds, so times 1, 2 and 3 become 1,000,000, 2,000,000 and
        // 3,000,000 ms, far enough apart for coarse filesystem timestamps; only their order
        // matters.
        file.setLastModified(time * 1000_000L);
        return file;
    }

    /**
     * setup drives create, start and resume, so rows are bound before any assertion.
     */
    void start() {
        controller = Robolectric.buildActivity(FirstActivity.class).setup();
        activity = controller.get();
    }

    View row(int i) {
        // getChildAt indexes child views, which match list positions only while every row fits on
        // screen, as with the few files these tests write.
        return activity.toneList.getChildAt(i);
    }

    String rowText(int i) {
        return ((TextView) row(i).findViewById(R.id.pretv)).getText().toString();
    }

    Dialog option(int i, int id) {
        // Opens the row's options dialog through its more button and clicks one option. The dialog
        // is returned so a test can check that it closed.
        row(i).findViewById(R.id.more).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(id).performClick();
        return options;
    }

    void assertServes(Uri uri, File file) throws Exception {
        // A content scheme shows the file is served through a provider rather than as a file URI,
        // and reading it back through the resolver shows it is exactly that file.
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void listsNewestFirstWithoutExtension() throws Exception {
        // Written out of order, so only sorting by modification time, newest first, gives new,
        // mid, old.
        track("old", 1);
        track("new", 3);
        track("mid", 2);
        start();
        assertEquals(3, activity.toneList.getChildCount());
        assertEquals("new", rowText(0));
        assertEquals("mid", rowText(1));
        assertEquals("old", rowText(2));
    }

    @Test
    public void emptyViewFollowsTheFolderOnResume() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        // A folder that exists but is empty still shows the empty view. Only a file added later,
        // and picked up on resume, hides it.
        dir().mkdirs();
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        track("song", 1);
        controller.pause().resume();
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals("song", rowText(0));
    }

    @Test
    public void rowTapOpensTrackThroughContentUri() throws Exception {
        track("a", 1);
        File b = track("b", 2);
        start();
        // Row 0 is b, the newer file.
        row(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mp3", view.getType());
        assertServes(view.getData(), b);
    }

    @Test
    public void shareSendsContentUriAndClosesOptions() throws Exception {
        File a = track("a", 1);
        start();
        // With a single file, row 0 is a.
        Dialog options = option(0, R.id.shareRingtone);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertServes(send.getParcelableExtra(Intent.EXTRA_STREAM), a);
        assertFalse(options.isShowing());
    }

    @Test
    public void renameRenamesFileAndRow() throws Exception {
        File a = track("a", 1);
        start();
        option(0, R.id.renameRingtone);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.editText);
        // The field starts out holding the current display name, without the extension.
        assertEquals("a", input.getText().toString());
        input.setText("c");
        rename.findViewById(R.id.okay).performClick();
        assertFalse(a.exists());
        // Same bytes under the new name: the file was renamed, not rewritten.
        assertArrayEquals("a".getBytes(), Files.readAllBytes(new File(dir(), "c.mp3").toPath()));
        assertEquals("c", rowText(0));
        assertFalse(rename.isShowing());
    }

    @Test
    public void renameRejectsBlankOrTakenNamesAndCancelKeeps() throws Exception {
        File a = track("a", 1);
        File b = track("b", 2);
        start();
        option(1, R.id.renameRingtone);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.editText);
        // The empty and space-only names give error_filename, and b, taken by the other file,
        // gives error_file_exist; the dialog stays open after each one.
        for (String name : new String[]{"", " ", "b"}) {
            input.setText(name);
            rename.findViewById(R.id.okay).performClick();
            assertEquals(activity.getString(name.equals("b") ? R.string.error_file_exist
                    : R.string.error_filename), input.getError().toString());
            assertTrue(rename.isShowing());
        }
        // Cancel must discard the typed z: both files remain, the folder still holds exactly two
        // files, and row 1 is still a.
        input.setText("z");
        rename.findViewById(R.id.cancel).performClick();
        assertFalse(rename.isShowing());
        assertTrue(a.exists() && b.exists());
        assertEquals(2, dir().list().length);
        assertEquals("a", rowText(1));
    }

    @Test
    public void deleteAsksThenDeletesOnOkOnly() throws Exception {
        File a = track("a", 1);
        start();
        option(0, R.id.deleteRingtone);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the queued button handling, and anything it posts, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.exists());
        assertEquals("a", rowText(0));

        // Same row again, this time confirming with the positive button.
        option(0, R.id.deleteRingtone);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists());
        assertEquals(activity.getString(R.string.success_file_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.toneList.getChildCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void addOpensCreatorAndBackLeaves() {
        start();
        activity.findViewById(R.id.fabNew).performClick();
        // The add button must start MainActivity, and back must finish this screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
