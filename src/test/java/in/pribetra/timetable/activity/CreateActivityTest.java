/*
 * Robolectric tests that drive the task-creation screen through its widgets and check the results
 * in the Room database, the scheduled alarms, the main screen's day pages, the row menu's share
 * and delete actions, and the time formatters. Each test gets a fresh database singleton,
 * exact-alarm permission, 24-hour format, and a local listing server whose URL is passed through a
 * system property. The create helper fills the form through clicks and the Material time picker.
 * Database reads run off the main thread through db. Waits go through await, which idles the main
 * looper while polling, so work posted back to the UI gets to run.
 */
package in.pribetra.timetable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.autostart.AppUtils;
import app.days.MondayFragment;
import app.timetable.TaskEntity;
import app.timetable.TimeTableDao;
import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import listing.ListingServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public class CreateActivityTest {
    private Application app;
    private ListingServer listing;

    @Before
    public void setUp() throws Exception {
        // Dropping the singleton makes getInstance build a new database for this test's
        // application, so rows from an earlier test cannot leak in.
        TimeTableRoomDatabase.INSTANCE = null;
        app = RuntimeEnvironment.getApplication();
        // Without this permission the shadow alarm manager would refuse exact alarms, and the
        // alarm assertions would find nothing.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // commit writes synchronously, so the activities read 24-hour format on their first
        // access; the expected "10:00" and share texts depend on it.
        app.getSharedPreferences("timetableplus", Context.MODE_PRIVATE).edit().putBoolean("24_hour_format", true).commit();
        // Listing version 2.3.3 is the case that MainPromptsTest shows produces no update dialog,
        // so MainActivity starts here without one.
        listing = new ListingServer("2.3.3", "Bug fixes");
        System.setProperty("timetable.listing.url", listing.url());
    }

    @After
    public void tearDown() {
        // The database is closed and the singleton cleared so the next test's setUp starts from
        // nothing.
        listing.stop();
        TimeTableRoomDatabase.getInstance(app).close();
        TimeTableRoomDatabase.INSTANCE = null;
    }

    private TimeTableDao dao() {
        return TimeTableRoomDatabase.getInstance(app).getTimeTableDao();
    }

    /**
     * Room rejects queries on the main thread by default, so each query runs on a new
     * single-thread executor; get() blocks until it returns and rethrows any failure wrapped in an
     * ExecutionException.
     */
    private <T> T db(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper on each pass so callbacks
     * posted from background work run; the final assertTrue fails the test if the condition is
     * still false at the deadline.
     */
    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /**
     * Opens the time dialog for the given button, switches it to keyboard input with the mode
     * button, types the hour and minute, and confirms with OK; idling after each click lets the
     * fragment and its mode change settle before the next step.
     */
    private void pick(CreateActivity activity, int button, String hour, String minute) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialTimePicker picker = (MaterialTimePicker) activity.getSupportFragmentManager().findFragmentByTag("MaterialTimePicker");
        View view = picker.requireView();
        view.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        ShadowLooper.idleMainLooper();
        type(view.findViewById(com.google.android.material.R.id.material_hour_text_input), hour);
        type(view.findViewById(com.google.android.material.R.id.material_minute_text_input), minute);
        view.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the field's first child before writing the text into its edit text.
     */
    private static void type(ViewGroup field, String text) {
        field.getChildAt(0).performClick();
        ((EditText) field.findViewById(com.google.android.material.R.id.material_timepicker_edit_text)).setText(text);
    }

    /**
     * Walks the view tree depth first and collects only views that are instances of type and
     * currently shown, so hidden views and detached views are skipped.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /**
     * days holds view ids of the day toggles, and start and end are "HH:MM" strings split at the
     * colon. A null end leaves the end time unset, and highReminder ticks the notification box and
     * picks high priority. The two seconds of idle time after the click let the save and the
     * activity's finish run before the caller checks isFinishing.
     */
    private CreateActivity create(String subject, int[] days, String start, String end, boolean highReminder) {
        CreateActivity activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        activity.subjectEditText.setText(subject);
        for (int day : days) activity.findViewById(day).performClick();
        pick(activity, R.id.scheduleFromTimeButton, start.split(":")[0], start.split(":")[1]);
        if (end != null) pick(activity, R.id.scheduleToTimeButton, end.split(":")[0], end.split(":")[1]);
        if (highReminder) {
            activity.notificationCheckBox.performClick();
            activity.findViewById(R.id.highPriorityButton).performClick();
        }
        activity.createButton.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Returns the last shown snackbar text in traversal order, so when several are stacked, the
     * newest check's message is read; it throws a NullPointerException if no snackbar is shown.
     */
    private String snackbar(CreateActivity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<TextView> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, texts);
        TextView last = null;
        for (TextView text : texts) if (text.getId() == com.google.android.material.R.id.snackbar_text) last = text;
        return last.getText().toString();
    }

    /**
     * dayOfWeek uses Calendar constants (Sunday 1, Monday 2, ...). Starting from today at
     * hour:minute, the loop moves forward a day until the weekday matches and the time is strictly
     * after now. For example, on a Monday at 11:00, a Monday 10:00 target lands seven days later.
     */
    private static long nextAt(int dayOfWeek, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        while (at.get(Calendar.DAY_OF_WEEK) != dayOfWeek || !at.after(Calendar.getInstance())) at.add(Calendar.DATE, 1);
        return at.getTimeInMillis();
    }

    /**
     * Matches alarms by the "uid" extra of their saved intent. The result -1 means no alarm for
     * that uid, which the delete test waits for.
     */
    private long alarmAt(int uid) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("uid", -1) == uid) return alarm.getTriggerAtMs();
        }
        return -1;
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Index 0 is Monday, 1 Tuesday and 2 Wednesday, as the assertions below use them. The wait
     * ends once the recycler and the empty view differ in visibility, meaning the page has loaded
     * its rows and shown one of the two.
     */
    private <F extends Fragment> F page(MainActivity main, int index) throws Exception {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        F fragment = (F) ((MainActivity.DayPagerAdapter) pager.getAdapter()).getItem(index);
        await(() -> fragment.getView() != null && fragment.requireView().findViewById(R.id.recyclerView).getVisibility()
                != fragment.requireView().findViewById(R.id.empty_view).getVisibility());
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Returns the non-empty texts of the shown rows in layout order, e.g. "• 08:30" then "Art".
     */
    private static List<String> rows(Fragment day) {
        List<TextView> texts = new ArrayList<>();
        collect(day.requireView().findViewById(R.id.recyclerView), TextView.class, texts);
        List<String> shown = new ArrayList<>();
        for (TextView text : texts) if (text.getText().length() > 0) shown.add(text.getText().toString());
        return shown;
    }

    /**
     * Popup menus live in their own windows, so after opening the row's overflow, every window
     * root is searched for a list entry whose text equals item. Only the first match is clicked,
     * and an AssertionError is thrown when no window has it.
     */
    private void menu(MondayFragment monday, int row, String item) {
        monday.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.moreAction).performClick();
        ShadowLooper.idleMainLooper();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            List<ListView> lists = new ArrayList<>();
            collect(WindowManagerGlobal.getInstance().getRootView(name), ListView.class, lists);
            for (ListView list : lists) {
                for (int i = 0; i < list.getCount(); i++) {
                    if (item.equals(list.getAdapter().getItem(i).toString())) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        ShadowLooper.idleMainLooper();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Validation reports one problem per click, in the order subject, day, then start time.
     */
    @Test
    public void createWithoutSubjectDayOrStartTimeShowsMessageAndStoresNothing() throws Exception {
        CreateActivity activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        activity.createButton.performClick();
        assertEquals("Please enter a subject name", snackbar(activity));
        activity.subjectEditText.setText("Maths");
        activity.createButton.performClick();
        assertEquals("Please select at least one day", snackbar(activity));
        activity.findViewById(R.id.mon).performClick();
        activity.createButton.performClick();
        assertEquals("Please select a start time", snackbar(activity));

        // The short sleep gives any stray background write time to land before the database and
        // alarms are checked for emptiness.
        Thread.sleep(300);
        assertTrue(db(() -> dao().getAll()).isEmpty());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createdTasksAreListedOnTheirDaysByStartTimeWithAlarms() throws Exception {
        CreateActivity activity = create("Maths", new int[]{R.id.mon}, "10:00", "11:00", true);
        // The start button shows the picked time in the 24-hour format set up in setUp.
        assertEquals("10:00", activity.startTimeButton.getText().toString());
        assertTrue(activity.isFinishing());
        // Art and Music have no end time and no reminder. Music on Monday and Wednesday gives one
        // row per day, so the three creates store four rows.
        create("Art", new int[]{R.id.mon}, "08:30", null, false);
        create("Music", new int[]{R.id.mon, R.id.wed}, "14:05", null, false);
        await(() -> db(() -> dao().getAll()).size() == 4);

        MainActivity main = main();
        // Monday lists rows by start time, not by creation order, and shows an end time only when
        // one was picked.
        assertEquals(List.of("• 08:30", "Art", "• 10:00 - 11:00", "Maths", "• 14:05", "Music"), rows(page(main, 0)));
        assertEquals(List.of("• 14:05", "Music"), rows(page(main, 2)));
        Fragment tuesday = page(main, 1);
        assertEquals(View.VISIBLE, tuesday.requireView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, tuesday.requireView().findViewById(R.id.recyclerView).getVisibility());

        for (TaskEntity task : db(() -> dao().getAll())) {
            String[] hm = task.fromTime.split(":");
            // task.day counts Monday as 1, so adding one gives the Calendar weekday; each row's
            // alarm must fire at its next occurrence.
            assertEquals(task.subjectName, nextAt(task.day + 1, Integer.parseInt(hm[0]), Integer.parseInt(hm[1])), alarmAt(task.uid));
            // The high-priority button is stored as notificationPriority 1.
            if (task.subjectName.equals("Maths")) assertTrue(task.isNotificationChecked && task.notificationPriority == 1);
        }
    }

    @Test
    public void rowMenuSharesDayTimeAndSubjectInTheSetHourFormat() throws Exception {
        create("Maths", new int[]{R.id.mon}, "10:00", "11:00", false);
        await(() -> db(() -> dao().getAll()).size() == 1);
        MainActivity main = main();
        MondayFragment monday = page(main, 0);

        menu(monday, 0, "Share");
        // The loop below skips other started activities until the share chooser appears.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Monday 10:00 - 11:00\nMaths", send.getStringExtra(Intent.EXTRA_TEXT));

        // The format is read when sharing, so the same page picks up the switch to 12-hour time
        // without being rebuilt.
        app.getSharedPreferences("timetableplus", Context.MODE_PRIVATE).edit().putBoolean("24_hour_format", false).commit();
        menu(monday, 0, "Share");
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Monday 10:00 AM - 11:00 AM\nMaths", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowMenuDeleteAfterYesRemovesRowAlarmAndNotification() throws Exception {
        create("Maths", new int[]{R.id.mon}, "10:00", "11:00", true);
        await(() -> db(() -> dao().getAll()).size() == 1);
        int uid = db(() -> dao().getAll()).get(0).uid;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the task's uid as its id, so deleting the task is
        // expected to clear it.
        notifications.notify(uid, new Notification.Builder(app, "x").setSmallIcon(R.drawable.ic_outline_alarm).build());
        MainActivity main = main();
        MondayFragment monday = page(main, 0);

        menu(monday, 0, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion happens off the main thread, so the test waits for both the row and its alarm
        // to disappear.
        await(() -> db(() -> dao().getAll()).isEmpty() && alarmAt(uid) == -1);
        await(() -> monday.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * formatTime24 pads the hour to two digits. formatTime12 maps hour 14 to 2 PM, hour 0 to 12
     * AM, and hour 12 to 12 PM.
     */
    @Test
    public void timeFormats() {
        assertEquals("09:05", AppUtils.formatTime24("9:05"));
        assertEquals("14:05", AppUtils.formatTime24("14:05"));
        assertEquals("2:05 PM", AppUtils.formatTime12("14:05"));
        assertEquals("12:15 AM", AppUtils.formatTime12("0:15"));
        assertEquals("12:00 PM", AppUtils.formatTime12("12:00"));
    }
}
