/*
 * Drives the launcher screen under Robolectric against a local WebService, checking its buttons,
 * ad grids, exit dialog and update prompt. startService runs before every test: it starts a fresh
 * service built with one above the installed version, zeroes LauncherActivity.lastTime and clears
 * the remind-me-later flag. stopService then closes whichever service the test ended with, so
 * nothing leaks into the next test. Most tests build the activity through launch, which returns
 * once the ads grid is visible, and read the intents it fires through nextStarted. The update
 * tests steer the prompt through the is_remind_me_later and date_first_launch preferences and the
 * version handed to the service.
 */
package name.cynevex.has.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.SettingsActivity;
import name.cynevex.has.app.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

import static name.cynevex.has.app.TextToSpeechActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The three permissions the create button asks for in one request; the grant test grants
     * exactly these so the click opens the next screen without asking.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86400000; the update tests age
     * date_first_launch with it, 8 days back to pass the reminder hold and 6 days back to stay
     * inside it.
     */
    private static final long DAY = 86400000L;
    /**
     * Replaced inside noUpdateDialogWhenUpToDateOrOffline, so stopService closes whichever
     * instance is held when the test ends.
     */
    private WebService service;

    /** The version that the package manager gives for the app, as its manifest declares it. */
    private static int installedVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLongVersionCode returns a long; the cast keeps the result an int, so
        // installedVersion() + 1 is plain int arithmetic.
        return (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
    }

    @Before
    public void startService() throws Exception {
        // One above the installed version makes the update dialog appear in the update tests;
        // noUpdateDialogWhenUpToDateOrOffline swaps in an equal version to check that it stays
        // away.
        service = new WebService(installedVersion() + 1);
        // lastTime is static, so it outlives each activity and would carry over from an earlier
        // test unless reset here.
        LauncherActivity.lastTime = 0;
        // A true flag left by an earlier test would change whether the update dialog shows; tests
        // that need it true set it themselves after this runs.
        PrefsManager.getInstance().putBoolean("is_remind_me_later", false);
    }

    @After
    public void stopService() throws Exception {
        service.close();
    }

    private static LauncherActivity launch() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        GridView ads = activity.findViewById(R.id.ads_gridview);
        // Waiting for the grid to turn visible lets later checks read its cells at once; tests
        // that must not wait on the service build the activity directly instead.
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent nextStarted(LauncherActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // queued intent and null once none is left, which the permission test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String cellText(GridView grid, int position) {
        // Asks the adapter for a fresh cell with no recycled view, so the text comes from the
        // adapter's data rather than from what is laid out; the cast requires each cell to be a
        // TextView.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    /** Waits until the version check has been answered or has failed, then tells whether the update dialog shows. */
    private static boolean updateDialogShown(LauncherActivity activity) throws Exception {
        // enabled turns non-null once the version answer arrives; a log entry under the Error Grid
        // Ads tag covers a failed call, as with a closed service, so the wait ends either way.
        waitFor(() -> activity.enabled != null || !ShadowLog.getLogsForTag("Error Grid Ads").isEmpty());
        // Only the latest alert dialog is checked, which is why
        // remindLaterHoldsTheDialogBackForAWeek resets ShadowAlertDialog before its second launch.
        return ShadowAlertDialog.getLatestAlertDialog() != null;
    }

    @Test
    public void startsOnItsMainLayout() throws Exception {
        // Built without launch, so this test does not wait for the service's ads.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int id : new int[]{R.id.btnCreateVideo, R.id.layout_share, R.id.layout_trending, R.id.layout_exit, R.id.layout_setting}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void createOpensTracksWhenPermitted() throws Exception {
        // Granting before launch means the click needs no request and starts FirstActivity
        // straight away.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LauncherActivity activity = launch();
        activity.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals(FirstActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void createAsksForPermissionsThenOpensOrRefuses() throws Exception {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.btnCreateVideo).performClick();
        // Request code 1 must match the code passed to onRequestPermissionsResult below; the
        // request itself shows up as a started activity with the REQUEST_PERMISSIONS action, which
        // this assertion also removes from the queue.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());
        int granted = PackageManager.PERMISSION_GRANTED;
        // One denial among three is enough: nothing starts and a toast reports the refusal.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted(activity));
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // A later all-granted result still opens FirstActivity, so an earlier refusal does not
        // block it.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, granted});
        assertEquals(FirstActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void privacyShareAndSettingsRows() throws Exception {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.btn_privacy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), nextStarted(activity).getDataString());

        activity.findViewById(R.id.layout_share).performClick();
        // The share row starts a chooser, so the actual send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/*", send.getType());
        assertEquals(AppLinks.createdVia, send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.layout_setting).performClick();
        // The settings screen is built from the intent the launcher fired, so it starts with the
        // same extras a real tap would give it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(activity)).setup().get();
        settings.findViewById(R.id.settingPrivacy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.settingRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=name.cynevex.has.app",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.settingMore).performClick();
        assertEquals(AppLinks.developerUrl, shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void trendingListsTheServiceEntries() throws Exception {
        LauncherActivity activity = launch();
        activity.findViewById(R.id.layout_trending).performClick();
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class, nextStarted(activity)).setup().get();
        GridView grid = trending.findViewById(R.id.trendingGrid);
        // The test waits for an adapter before counting cells; the two entries come from the
        // service.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trending Two", cellText(grid, 1));
        // performItemClick takes view, position and id; position 1 is the second entry, whose link
        // must be what starts.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://example.com/trend2", shadowOf(trending).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsGridShowsTheServiceAdsAndOpensThem() throws Exception {
        LauncherActivity activity = launch();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // The ads caption is shown together with the grid once ads have loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals("App One", cellText(grid, 0));
        grid.performItemClick(null, 1, 1);
        assertEquals("https://example.com/app2", nextStarted(activity).getDataString());
    }

    @Test
    public void exitDialogShowsExitAdsAndItsButtonsWork() throws Exception {
        LauncherActivity activity = launch();
        // Back opens the exit dialog instead of finishing, as the isFinishing check below
        // confirms.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Exit App One", cellText(grid, 0));
        grid.performItemClick(null, 0, 0);
        assertEquals("https://example.com/exit1", nextStarted(activity).getDataString());
        dialog.findViewById(R.id.text_privacy).performClick();
        assertEquals(AppLinks.developerUrl, nextStarted(activity).getDataString());
        // No dismisses the dialog and keeps the activity running; Yes, further down, dismisses it
        // and finishes the activity.
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The exit row opens the same dialog as back.
        activity.findViewById(R.id.layout_exit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogOpensTheStorePageAndClearsTheReminder() throws Exception {
        PrefsManager.getInstance().putBoolean("is_remind_me_later", true);
        // A reminder set eight days ago is past the one-week hold, so with a newer version
        // reported the dialog shows again.
        PrefsManager.getInstance().putLong("date_first_launch", System.currentTimeMillis() - 8 * DAY);
        LauncherActivity activity = launch();
        assertTrue(updateDialogShown(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started intent and the
        // preference are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=name.cynevex.has.app", nextStarted(activity).getDataString());
        assertFalse(PrefsManager.getInstance().getBoolean("is_remind_me_later"));
    }

    @Test
    public void remindLaterHoldsTheDialogBackForAWeek() throws Exception {
        // With the flag false from startService and no stored date, the first launch shows the
        // dialog.
        assertTrue(updateDialogShown(launch()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getInstance().getBoolean("is_remind_me_later"));
        long remindedAt = PrefsManager.getInstance().getLong("date_first_launch", 0);
        // Remind later sets the flag and stores the current time in date_first_launch; the check
        // allows up to one day between the click and this line.
        assertTrue(System.currentTimeMillis() - remindedAt < DAY);

        // Clears the first launch's dialog so updateDialogShown sees only what the second launch
        // produces.
        ShadowAlertDialog.reset();
        // Six days back is inside the week, so no dialog shows even though the service still
        // reports a newer version.
        PrefsManager.getInstance().putLong("date_first_launch", System.currentTimeMillis() - 6 * DAY);
        assertFalse(updateDialogShown(launch()));
    }

    @Test
    public void noUpdateDialogWhenUpToDateOrOffline() throws Exception {
        service.close();
        // With the service closed the ads never load, so launch would wait on a grid that never
        // turns visible; the activity is built directly and the wait ends on the logged error.
        assertFalse(updateDialogShown(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
        // A service built with the installed version itself counts as up to date, so no dialog
        // appears.
        service = new WebService(installedVersion());
        assertFalse(updateDialogShown(launch()));
    }

    @Test
    public void noUpdateDialogOnceTheUserHasLeft() throws Exception {
        // Built without waiting on the service, then left through the exit dialog before the
        // version answer arrives; when the check ends, the dialog must still stay away.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        activity.findViewById(R.id.layout_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(updateDialogShown(activity));
    }
}
