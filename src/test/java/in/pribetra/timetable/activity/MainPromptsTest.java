/*
 * Tests the prompts MainActivity shows in a "FullScreenDialog" fragment: the rate prompt, driven
 * by launch counts in the "apprater" preferences, and the update dialog, driven by a version
 * listing fetched in an AsyncTask. setUp routes each AsyncTask onto its own recorded thread, so
 * start can join every check before idling the main looper to deliver the result. The listing URL
 * defaults to a closed local port, so the check fails unless a test starts a ListingServer.
 */
package in.pribetra.timetable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.autostart.AppUtils;
import app.ui.RateAppDialog;
import app.ui.UpdateAppDialog;
import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import listing.ListingServer;

@RunWith(RobolectricTestRunner.class)
public class MainPromptsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences rater = app.getSharedPreferences("apprater", 0);
    /**
     * Threads from every start in a test accumulate here; joining an already finished thread
     * returns at once.
     */
    private final List<Thread> checks = new ArrayList<>();

    @Before
    public void setUp() {
        TimeTableRoomDatabase.INSTANCE = null;
        // appVersion is static and shared across tests, so it is reset; failedCheckShowsNothing
        // expects it to stay empty.
        AppUtils.appVersion = "";
        // Marks first launch as done; StartTest shows that a first start also opens the help
        // screen.
        app.getSharedPreferences("timetableplus", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        System.setProperty("timetable.listing.url", "http://127.0.0.1:1/");
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread check = new Thread(r);
            checks.add(check);
            check.start();
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("timetable.listing.url");
    }

    /**
     * Returns the prompt fragment, or null when none was shown. Each check gets up to ten seconds.
     */
    private Fragment start() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Thread check : checks) {
            check.join(10000);
        }
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
    }

    /**
     * Stores the rater state as it was before this start, then starts the main screen once.
     */
    private Fragment launch(long count, long firstLaunch) throws InterruptedException {
        rater.edit().putBoolean("dontshowagain", false).putLong("launch_count", count)
                .putLong("date_firstlaunch", firstLaunch).commit();
        return start();
    }

    @Test
    public void ratePromptOnTenthLaunchAfterFiveDays() throws Exception {
        long now = System.currentTimeMillis();
        // Count 8 becomes 9 on this start, so no prompt appears. The next plain start reaches 10
        // after six days and shows it. Count 9 reaching 10 after only four days shows nothing.
        assertNull(launch(8, now - 6 * DAY));
        assertTrue(start() instanceof RateAppDialog);
        assertNull(launch(9, now - 4 * DAY));
    }

    @Test
    public void rateButtons() throws Exception {
        long sixDaysAgo = System.currentTimeMillis() - 6 * DAY;
        Fragment prompt = launch(9, sixDaysAgo);
        prompt.requireView().findViewById(R.id.tv_rate_us).performClick();
        // Rating opens the store page for the package and stops all later prompts.
        assertEquals("market://details?id=in.pribetra.timetable", shadowOf(prompt.requireActivity()).getNextStartedActivity().getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(start());
        // With dontshowagain set, the further start leaves launch_count at 10.
        assertEquals(10, rater.getLong("launch_count", 0));

        launch(9, sixDaysAgo).requireView().findViewById(R.id.tv_dont_ask_again).performClick();
        assertTrue(rater.getBoolean("dontshowagain", false));

        prompt = launch(9, sixDaysAgo);
        prompt.requireView().findViewById(R.id.imv_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the prompt resets the count and first-launch date to 0 instead of setting
        // dontshowagain.
        assertEquals(0, rater.getLong("launch_count", -1));
        assertEquals(0, rater.getLong("date_firstlaunch", -1));
        assertFalse(prompt.isAdded());
    }

    @Test
    public void updateDialogOnlyForNewerListedVersion() throws Exception {
        ListingServer listing = new ListingServer("2.4.0", "Bug fixes", "Faster start");
        System.setProperty("timetable.listing.url", listing.url());
        try {
            Fragment dialog = start();
            assertTrue(dialog instanceof UpdateAppDialog);
            assertEquals("2.4.0", ((TextView) dialog.requireView().findViewById(R.id.tv_app_version)).getText().toString());
            String notes = ((TextView) dialog.requireView().findViewById(R.id.tv_change_log)).getText().toString();
            assertTrue(notes, notes.contains("Bug fixes") && notes.contains("Faster start"));

            // 2.3.10 counts as newer while 2.3.3 does not, so version parts are compared as
            // numbers; as text, "2.3.10" sorts before "2.3.3". Each start fetches the listing
            // again, so changing listing.version takes effect on the next start.
            String[] versions = {"2.3.10", "2.3.3", "1.9.9"};
            boolean[] shown = {true, false, false};
            for (int i = 0; i < versions.length; i++) {
                listing.version = versions[i];
                assertEquals(versions[i], shown[i], start() instanceof UpdateAppDialog);
            }
        } finally {
            listing.stop();
        }
    }

    @Test
    public void failedCheckShowsNothing() throws Exception {
        assertNull(start());
        assertEquals("", AppUtils.appVersion);
    }
}
