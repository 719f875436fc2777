/*
 * Robolectric tests that follow a reminder from a stored task row, through the scheduled alarm, to
 * what the user sees. Each test stores a row on a background thread, schedules its alarm through
 * AppUtils and fires it with the shadow alarm manager. It then checks the started service and
 * alarm screen, the posted notification, silence, or the alarm set again for the next week. The
 * database singleton is cleared before and after each test, so every test opens its own instance.
 */
package in.pribetra.timetable.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.timetable.TaskEntity;
import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.AlarmActivity;
import in.pribetra.timetable.activity.MainActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import in.pribetra.timetable.service.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One week in milliseconds, 604,800,000; the long literal makes the last multiplication long.
     */
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance open a database for this test's application
        // instead of reusing an earlier test's instance.
        TimeTableRoomDatabase.INSTANCE = null;
        app = RuntimeEnvironment.getApplication();
        // The shadow lets tests list, peek at and fire alarms that the code under test schedules.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Close whatever instance the test used, then null it so the next setUp starts from
        // scratch.
        TimeTableRoomDatabase.getInstance(app).close();
        TimeTableRoomDatabase.INSTANCE = null;
    }

    /**
     * Runs the job on a new single-thread executor and blocks for its result, keeping database
     * work off the test thread; a job's exception comes back wrapped by get.
     */
    private <T> T db(java.util.concurrent.Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Stores a task whose alarm was due at {@code at}, schedules it as the app does and fires it. */
    private TaskEntity fire(int uid, int priority, boolean reminder, long at) throws Exception {
        TaskEntity task = new TaskEntity();
        task.uid = uid;
        task.subjectName = "Maths " + uid;
        task.subjectDesc = "Room " + uid;
        task.fromTime = "09:30";
        task.toTime = "10:30";
        task.isNotificationChecked = reminder;
        task.notificationPriority = priority;
        task.alarmNotifyTime = at;
        // The row must exist before the alarm fires, because the receiver looks it up by uid.
        db(() -> { TimeTableRoomDatabase.getInstance(app).getTimeTableDao().insert(task); return null; });
        AppUtils.scheduleDailyAlarm(app, uid, at);
        // Firing removes the alarm from the shadow's list, and setting it again restores the
        // count, so this value marks when the receiver's work is done.
        int scheduled = alarms.getScheduledAlarms().size();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Delivers the fired broadcast to the receiver on the main looper.
        ShadowLooper.idleMainLooper();
        // Waits at most five seconds; if the count never recovers, the helper goes on and the
        // test's own assertions decide.
        long end = System.currentTimeMillis() + 5000;
        while (alarms.getScheduledAlarms().size() < scheduled && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs anything the background work posted back to the main thread.
        ShadowLooper.idleMainLooper();
        // Re-reads the row so callers see fields the receiver updated, such as alarmNotifyTime.
        return db(() -> TimeTableRoomDatabase.getInstance(app).getTimeTableDao().findByUid(uid));
    }

    @Test
    public void highPriorityRingsAlarmScreen() throws Exception {
        // Registers the default alarm ringtone with the shadow media player so AlarmService can
        // use it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo());
        // Priority 1 with the reminder on and a due time one second ago takes the full-screen
        // alarm path.
        fire(7, 1, true, System.currentTimeMillis() - 1000);

        // Robolectric only records the service start, so the test builds and runs AlarmService
        // itself.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), serviceIntent.getComponent().getClassName());
        AlarmService service = Robolectric.buildService(AlarmService.class, serviceIntent)
                .create().startCommand(0, 1).get();
        assertTrue(service.mediaPlayer.isPlaying());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        // The service opens exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, screen).setup().get();
        assertEquals("Maths 7", ((TextView) alarm.findViewById(R.id.subjectNameTextView)).getText().toString());
        assertEquals("Room 7", ((TextView) alarm.findViewById(R.id.subjectDescTextView)).getText().toString());
        // Stop must stop AlarmService, finish the screen and open nothing else.
        alarm.findViewById(R.id.stop_button).performClick();
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarm.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A fresh screen from the same intent, because the first one is finishing.
        ActivityController<AlarmActivity> second = Robolectric.buildActivity(AlarmActivity.class, screen).setup();
        second.get().findViewById(R.id.open_app).performClick();
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Open app also stops the service, then opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void normalPriorityPostsNotification() throws Exception {
        fire(5, 0, true, System.currentTimeMillis() - 1000);

        // At priority 0 the notification id equals the task uid, 5.
        Notification n = shadowOf(notifications).getNotification(5);
        assertEquals("Maths 5", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Room 5", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Normal priority must not start AlarmService.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void reminderOffOrSwitchOffStaysSilent() throws Exception {
        // Reminder flag off, at normal and high priority.
        fire(3, 0, false, System.currentTimeMillis() - 1000);
        fire(4, 1, false, System.currentTimeMillis() - 1000);

        SettingsPrefs prefs = new SettingsPrefs(app);
        // Turns off the global switch; apply updates the in-memory preferences at once.
        prefs.editor.putBoolean("all_notification", false).apply();
        fire(5, 0, true, System.currentTimeMillis() - 1000);
        fire(6, 1, true, System.currentTimeMillis() - 1000);

        // None of the four fired alarms posted or started anything.
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void alarmMovesToSameTimeNextWeek() throws Exception {
        long now = System.currentTimeMillis();
        // Two weeks and one hour overdue: three weeks later gives now + WEEK − 1 h, the only week
        // step inside (now, now + WEEK].
        long at = now - 2 * WEEK - 3600_000L;
        TaskEntity row = fire(9, 0, true, at);

        long next = row.alarmNotifyTime;
        assertEquals(0, (next - at) % WEEK);
        assertTrue(next > now && next <= now + WEEK);
        // One pending alarm: the fired one was replaced, not duplicated.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(next, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The alarm's PendingIntent carries the task uid in the "uid" extra; 0 means missing.
        assertEquals(9, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("uid", 0));
    }

    @Test
    public void broadcastStaysOpenUntilTheAlarmIsSetAgain() throws Exception {
        TaskEntity task = new TaskEntity();
        task.uid = 2;
        // Only uid and due time are set; every other field keeps its default.
        task.alarmNotifyTime = System.currentTimeMillis() - 1000;
        db(() -> { TimeTableRoomDatabase.getInstance(app).getTimeTableDao().insert(task); return null; });
        DailyReceiver receiver = new DailyReceiver();
        app.registerReceiver(receiver, new IntentFilter("reminder"), Context.RECEIVER_NOT_EXPORTED);
        // setPackage keeps the broadcast inside this app, matching the not-exported registration.
        app.sendBroadcast(new Intent("reminder").setPackage(app.getPackageName()).putExtra("uid", 2));
        ShadowLooper.idleMainLooper();

        // wentAsync shows the receiver called goAsync, so the broadcast stays pending while it
        // works.
        assertTrue(shadowOf(receiver).wentAsync());
        ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
        // Blocks until the receiver finishes the pending result; a TimeoutException after five
        // seconds fails the test.
        result.getFuture().get(5, TimeUnit.SECONDS);
        // After finishing, the alarm for uid 2 is pending again.
        assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("uid", 0));
    }
}
