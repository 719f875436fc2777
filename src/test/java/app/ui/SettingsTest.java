/*
 * Robolectric tests for the settings and about sheets opened from MainActivity. They cover the
 * notification switch and hour format stored in the "timetableplus" preferences, the rows that
 * start other screens, delete-all clearing both rows and alarms, the about links, and sheets
 * coming back after the activity is recreated. setUp gives each test a fresh database singleton
 * and a MainActivity that is past first launch.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.timetable.TaskEntity;
import app.timetable.TimeTableDao;
import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.BackupAndRestoreActivity;
import in.pribetra.timetable.activity.HelpActivity;
import in.pribetra.timetable.activity.MainActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("timetableplus", 0);
    private MainActivity main;

    @Before
    public void setUp() {
        // Clearing the static INSTANCE makes getInstance build a new database for this test
        // instead of reusing the previous test's.
        TimeTableRoomDatabase.INSTANCE = null;
        // Points the timetable.listing.url property at a loopback address. tearDown clears it so
        // it does not carry into other test classes.
        System.setProperty("timetable.listing.url", "http://127.0.0.1:1/");
        // Runs AsyncTask work inline on the calling thread, so its results are in place before the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit writes synchronously, so the flag is stored before MainActivity is built and
        // reads it.
        prefs.edit().putBoolean("IsFirstTimeLaunch", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("timetable.listing.url");
    }

    /**
     * Clicks the button, then idles the main looper so the fragment transaction runs, then returns
     * the view of the fragment found under that tag. If no fragment has that tag, the null ends in
     * a NullPointerException.
     */
    private View open(int button, String tag) {
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through
     * started screens in order.
     */
    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void notificationSwitchAndHourFormatAreStored() {
        View sheet = open(R.id.settingButton, "SettingDialog");
        assertEquals("English", ((TextView) sheet.findViewById(R.id.language_tv)).getText().toString());
        sheet.findViewById(R.id.allNotificationSwitch).performClick();
        // The default passed here is true, so reading false proves the click wrote the key.
        assertFalse(prefs.getBoolean("all_notification", true));

        sheet.findViewById(R.id.twelve_hour_button).performClick();
        assertEquals(R.id.twelve_hour_button, ((MaterialButtonToggleGroup) sheet.findViewById(R.id.timeFormatToggleGroup)).getCheckedButtonId());
        // Choosing twelve-hour alone does not finish the screen. Choosing 24-hour stores the
        // format, finishes MainActivity and starts it once; the null check below shows there was
        // no second start.
        assertFalse(main.isFinishing());
        sheet.findViewById(R.id.twenty_four_hour_button).performClick();
        assertTrue(prefs.getBoolean("24_hour_format", false));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rowsOpenBackupHelpAndLanguage() {
        View sheet = open(R.id.settingButton, "SettingDialog");
        sheet.findViewById(R.id.backupAndRestore).performClick();
        assertEquals(BackupAndRestoreActivity.class.getName(), next());
        sheet.findViewById(R.id.tv_notification_issue).performClick();
        assertEquals(HelpActivity.class.getName(), next());
        open(R.id.settingButton, "SettingDialog").findViewById(R.id.language_select).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog") instanceof LanguageSelectDialog);
    }

    @Test
    public void deleteAllTasksRemovesRowsAndAlarms() throws Exception {
        // Lets the shadow AlarmManager accept exact alarms, so scheduleDailyAlarm registers them.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        TimeTableDao dao = TimeTableRoomDatabase.getInstance(app).getTimeTableDao();
        for (int uid = 1; uid <= 2; uid++) {
            TaskEntity task = new TaskEntity();
            task.uid = uid;
            // Runs on its own thread and waits through get(), because Room by default rejects
            // queries on the main thread.
            Executors.newSingleThreadExecutor().submit(() -> dao.insert(task)).get();
            AppUtils.scheduleDailyAlarm(app, uid, System.currentTimeMillis() + 60000);
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        open(R.id.settingButton, "SettingDialog").findViewById(R.id.delete_all_tasks).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Deletion finishes off the main thread, so this polls up to 100 times at 50 ms, about 5
        // seconds, until the alarms are gone.
        for (int i = 0; i < 100 && !shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(Executors.newSingleThreadExecutor().submit(dao::getAll).get().isEmpty());
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() {
        View about = open(R.id.about_button, "AboutDialog");
        assertEquals("2.3.3", ((TextView) about.findViewById(R.id.appVersionTextView)).getText().toString());
        about.findViewById(R.id.shareApp).performClick();
        // The share is started inside a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=in.pribetra.timetable"));

        // Index-aligned with rows: clicking rows[i] must start ACTION_VIEW with exactly links[i]
        // as data.
        String[] links = {"market://details?id=in.pribetra.timetable",
                "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
                "https://timetable-app.example/p/privacy-policy-for-timetable-android-app.html"};
        int[] rows = {R.id.rateApp, R.id.moreApps, R.id.privacyPolicy};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void sheetsAreBackAfterTheScreenIsRecreated() {
        // Builds its own controller rather than using the activity from setUp, because recreate is
        // called on the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        open(R.id.about_button, "AboutDialog");
        open(R.id.settingButton, "SettingDialog").findViewById(R.id.language_select).performClick();
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity. Finding all three fragments by tag
        // afterwards shows the fragment manager restored them.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        View about = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AboutDialog")).requireView();
        assertEquals("2.3.3", ((TextView) about.findViewById(R.id.appVersionTextView)).getText().toString());
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SettingDialog")).requireView();
        assertEquals("English", ((TextView) sheet.findViewById(R.id.language_tv)).getText().toString());
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LanguageSelectDialog")).requireView()
                .findViewById(R.id.lang_hindi).performClick();
        // The click on the restored language dialog still writes "hi" into the settings.
        assertEquals("hi", new SettingsPrefs(app).getLanguage());
    }
}
