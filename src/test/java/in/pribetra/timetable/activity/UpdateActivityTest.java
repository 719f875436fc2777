/*
 * Tests the task-edit screen, opened the same way a list row opens it, against a Monday "Maths"
 * task that is stored with a scheduled alarm before each test. It checks moving the task to
 * another day, deleting it together with its alarm and notification, refusing invalid saves, and
 * closing when no task is set. All database access goes through one io executor, which await also
 * uses, so wait conditions can call the DAO directly.
 */
package in.pribetra.timetable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.autostart.AppUtils;
import app.timetable.TaskEntity;
import app.timetable.TimeTableDao;
import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import ui.timetable.TaskAdapter;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * One thread serves every query in a test; close shuts it down.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Application app;
    private TimeTableDao dao;
    private TaskEntity maths;

    @Before
    public void storeMaths() throws Exception {
        TimeTableRoomDatabase.INSTANCE = null;
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        dao = TimeTableRoomDatabase.getInstance(app).getTimeTableDao();
        TaskEntity task = new TaskEntity();
        task.subjectName = "Maths";
        task.subjectDesc = "Algebra";
        // Day 1 is Monday here, matching the mon toggle; tue maps to 2.
        task.day = 1;
        task.fromTime = "10:00";
        task.toTime = "11:00";
        task.isNotificationChecked = true;
        task.notificationPriority = 1;
        // The first alarm time is next Monday at 10:00.
        task.alarmNotifyTime = next(Calendar.MONDAY);
        // Expected to survive an update unchanged.
        task.timeIn24 = 1000;
        // Reads the row back to get the uid that the database assigned.
        maths = db(() -> { dao.insert(task); return dao.getByDay(1).get(0); });
        // Schedules the alarm that the tests expect to be moved or cancelled under this uid.
        AppUtils.scheduleDailyAlarm(app, maths.uid, maths.alarmNotifyTime);
    }

    @After
    public void close() {
        TimeTableRoomDatabase.INSTANCE.close();
        io.shutdown();
    }

    @Test
    public void editToPhysicsOnTuesdayKeepsTimeAndMovesAlarm() throws Exception {
        UpdateActivity activity = openFromRow();
        ((TextView) activity.findViewById(R.id.subjectEditText)).setText("Physics");
        // Clicking mon deselects the stored day and tue selects the new one.
        activity.findViewById(R.id.mon).performClick();
        activity.findViewById(R.id.tue).performClick();
        activity.findViewById(R.id.updateButton).performClick();

        await(() -> "Physics".equals(dao.findByUid(maths.uid).subjectName));
        TaskEntity row = db(() -> dao.findByUid(maths.uid));
        assertEquals(2, row.day);
        assertEquals("10:00", row.fromTime);
        assertEquals("11:00", row.toTime);
        assertEquals(1000, row.timeIn24);
        assertEquals(1, row.notificationPriority);
        // The task is updated in place rather than copied, and its old Monday alarm is replaced by
        // exactly one Tuesday alarm.
        assertEquals(1, db(() -> dao.getAll()).size());
        assertEquals(Collections.singletonList(next(Calendar.TUESDAY)), alarmTimes(maths.uid));
        assertEquals(next(Calendar.TUESDAY), row.alarmNotifyTime);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteFromEditScreenRemovesRowAlarmAndNotification() throws Exception {
        UpdateActivity activity = openFromRow();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts a notification under the task's uid so the delete can be seen to clear it.
        notifications.notify(maths.uid, new NotificationCompat.Builder(app, "timetable_reminders")
                .setSmallIcon(R.drawable.ic_baseline_notifications_none).setContentTitle("Maths").build());
        activity.findViewById(R.id.deleteButton).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        await(() -> dao.getAll().isEmpty() && alarmTimes(maths.uid).isEmpty());
        assertTrue(db(() -> dao.getAll()).isEmpty());
        assertTrue(alarmTimes(maths.uid).isEmpty());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutSubjectDayOrAlarmAccessChangesNothing() throws Exception {
        UpdateActivity activity = openFromRow();
        TextView subject = activity.findViewById(R.id.subjectEditText);
        // Validation order is subject, then day, then alarm permission, and a failed check leaves
        // the stored task and its alarm untouched.
        subject.setText("");
        activity.findViewById(R.id.updateButton).performClick();
        assertEquals(activity.getString(R.string.subject_name_required), snackbarText(activity));

        subject.setText("Physics");
        activity.findViewById(R.id.mon).performClick();
        activity.findViewById(R.id.updateButton).performClick();
        assertEquals(activity.getString(R.string.select_day), snackbarText(activity));

        activity.findViewById(R.id.tue).performClick();
        // Without exact-alarm access, the save shows a toast and starts the system screen that
        // requests the permission for this package.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        activity.findViewById(R.id.updateButton).performClick();
        assertEquals(activity.getString(R.string.please_allow_alarms_access), ShadowToast.getTextOfLatestToast());
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        TaskEntity row = db(() -> dao.findByUid(maths.uid));
        assertEquals("Maths", row.subjectName);
        assertEquals(1, row.day);
        assertEquals(Collections.singletonList(maths.alarmNotifyTime), alarmTimes(maths.uid));
    }

    @Test
    public void reopenedWithoutItsTaskClosesInsteadOfCrashing() {
        // currentTask is static; with it null, the screen finishes during setup instead of using a
        // missing task.
        UpdateActivity.currentTask = null;
        assertTrue(Robolectric.buildActivity(UpdateActivity.class).setup().get().isFinishing());
    }

    /**
     * Binds the task into a real TaskAdapter row inside a plain activity and clicks it, then
     * builds the edit screen from the intent that the click started.
     */
    private UpdateActivity openFromRow() {
        Activity page = Robolectric.setupActivity(Activity.class);
        TaskAdapter adapter = new TaskAdapter(page, Collections.singletonList(maths));
        TaskAdapter.TaskViewHolder row = adapter.onCreateViewHolder(new FrameLayout(page), 0);
        adapter.onBindViewHolder(row, 0);
        row.rowLayout.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private String snackbarText(UpdateActivity activity) {
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * Matches alarms by request code equal to uid; an empty list means the alarm was cancelled.
     */
    private List<Long> alarmTimes(int uid) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == uid) times.add(alarm.triggerAtTime);
        }
        return times;
    }

    /**
     * Finds the next time weekday falls at 10:00, counting today unless 10:00 has already passed.
     * On a Tuesday at 9:00, TUESDAY gives today; at 11:00 it gives a week later.
     */
    private static long next(int weekday) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        while (at.get(Calendar.DAY_OF_WEEK) != weekday || at.getTimeInMillis() < System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    private <T> T db(Callable<T> query) throws Exception {
        return io.submit(query).get();
    }

    /**
     * Tries up to 100 times, 50 ms apart, running the condition on io. It returns without failing
     * on timeout and leaves the main looper alone, so the assertions that follow report any
     * failure.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !db(done); i++) Thread.sleep(50);
    }
}
