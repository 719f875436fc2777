/*
 * Robolectric tests for backup and restore. Backup asks for both storage permissions. It writes
 * the tasks as JSON into Documents/TimeTablePlus on external storage and updates the last-backup
 * label. A failed write keeps the old date. Restore picks a file, opens RestoreActivity and
 * re-inserts only the ticked days, each with an alarm. setUp builds a fresh database holding two
 * day-1 tasks and one day-3 task, with a stored last-backup date of 1000. Database calls go
 * through onDb because Room rejects main-thread queries by default.
 */
package in.pribetra.timetable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.timetable.TaskEntity;
import app.timetable.TimeTableDao;

import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
  /**
   * Tests grant or deny both permissions together.
   */
  private static final String[] STORAGE = {
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
  };
  private Application app;
  private TimeTableDao dao;
  private File folder;

  @Before
  public void setUp() throws Exception {
    TimeTableRoomDatabase.INSTANCE = null;
    app = RuntimeEnvironment.getApplication();
    folder = new File(Environment.getExternalStorageDirectory(), "Documents/TimeTablePlus");
    dao = TimeTableRoomDatabase.getInstance(app).getTimeTableDao();
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    // A known old date, so the tests can tell whether a backup changed it.
    new SettingsPrefs(app).editor.putLong("last_backup_date", 1000L).commit();
    onDb(() -> {
      dao.insert(task("Maths", 1, "09:30"));
      dao.insert(task("Physics", 1, "11:00"));
      dao.insert(task("Art", 3, "14:15"));
      return null;
    });
  }

  @After
  public void tearDown() {
    // Closes the database that setUp's getInstance opened, before the next test clears INSTANCE.
    TimeTableRoomDatabase.INSTANCE.close();
  }

  @Test
  public void backupWithPermissionRefusedAsksAndWritesNothing() {
    shadowOf(app).denyPermissions(STORAGE);
    BackupAndRestoreActivity activity = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
    activity.findViewById(R.id.backup_rl).performClick();
    // Comparing as sets ignores the order in which the permissions were requested.
    assertEquals(Set.of(STORAGE), Set.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    // Feeds back an answer with empty arrays. No backup file may appear after it.
    activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    File[] files = folder.listFiles();
    // listFiles gives null when the folder was never created.
    assertTrue(files == null || files.length == 0);
  }

  @Test
  public void backupWritesAllTasksAndShowsItsDate() throws Exception {
    BackupAndRestoreActivity activity = backupScreen();
    File file = backUp(activity);
    // The name must be timetableplus- followed by exactly 14 digits and .json.
    assertTrue(file.getName().matches("timetableplus-\\d{14}\\.json"));
    // Under the app name there is an array: element 0 holds "data" and element 1 holds
    // "backup_date".
    JSONArray top = new JSONObject(new String(Files.readAllBytes(file.toPath())))
        .getJSONArray(app.getString(R.string.app_name));
    JSONArray data = top.getJSONObject(0).getJSONArray("data");
    // "data" has one entry per day that has tasks, keyed by the day number. Days 1 and 3 give two
    // entries, in that order.
    assertEquals(2, data.length());
    JSONArray monday = data.getJSONObject(0).getJSONArray("1");
    assertEquals(2, monday.length());
    JSONObject first = monday.getJSONObject(0);
    assertEquals("Maths", first.getString("subject_name"));
    assertEquals("09:30", first.getString("from_time"));
    // task() leaves toTime null, and the backup writes it as "NA".
    assertEquals("NA", first.getString("to_time"));
    assertEquals(1, first.getInt("day"));
    assertEquals("Art", data.getJSONObject(1).getJSONArray("3").getJSONObject(0).getString("subject_name"));
    long date = top.getJSONObject(1).getLong("backup_date");
    // The written date must be within a minute of now, which rules out the old value 1000.
    assertTrue(System.currentTimeMillis() - date < 60_000);
    TextView label = activity.findViewById(R.id.last_backup_date_tv);
    // The label shows the newly stored date, and the next check shows it is no longer the date
    // built from 1000.
    assertEquals(app.getString(R.string.last_backup_never, AppUtils.formatDateTime12(new SettingsPrefs(app).getLastBackupDate())),
        label.getText().toString());
    assertNotEquals(app.getString(R.string.last_backup_never, AppUtils.formatDateTime12(1000L)), label.getText().toString());
  }

  @Test
  public void backupThatCannotBeWrittenSaysSoAndKeepsTheLastDate() throws Exception {
    // A plain file put where the folder should be makes the backup unable to write into it.
    folder.getParentFile().mkdirs();
    assertTrue(folder.createNewFile());
    BackupAndRestoreActivity activity = backupScreen();
    TextView label = activity.findViewById(R.id.last_backup_date_tv);
    String before = label.getText().toString();
    activity.findViewById(R.id.backup_rl).performClick();
    assertEquals(app.getString(R.string.backup_failed), lastSnackbar(activity));
    // After the failure the stored date is still 1000 and the label text is unchanged.
    assertEquals(1000L, new SettingsPrefs(app).getLastBackupDate());
    assertEquals(before, label.getText().toString());
  }

  @Test
  public void restoreBringsBackOnlyTickedDayWithAlarms() throws Exception {
    BackupAndRestoreActivity backup = backupScreen();
    File file = backUp(backup);
    // Read from the file so the date shown by RestoreActivity can be compared with it.
    long date = new JSONObject(new String(Files.readAllBytes(file.toPath())))
        .getJSONArray(app.getString(R.string.app_name)).getJSONObject(1).getLong("backup_date");
    // Empties the table, so every row seen later comes from the restore.
    onDb(() -> {
      for (TaskEntity t : dao.getAll()) dao.delete(t);
      return null;
    });

    backup.findViewById(R.id.restore_rl).performClick();
    Intent picker = shadowOf(backup).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    // Hands the picker's OK result with the file Uri back to the screen, which starts
    // RestoreActivity with that Uri.
    shadowOf(backup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    Intent open = shadowOf(backup).getNextStartedActivity();
    assertEquals(RestoreActivity.class.getName(), open.getComponent().getClassName());

    RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, open).setup().get();
    assertEquals(AppUtils.formatDateTime12(date), ((TextView) restore.findViewById(R.id.date_text_view)).getText().toString());
    int[] boxes = {R.id.sun_check_box, R.id.mon_check_box, R.id.tue_check_box, R.id.wed_check_box,
        R.id.thur_check_box, R.id.fri_check_box, R.id.sat_check_box};
    // Only the boxes for days present in the backup, 1 and 3, are enabled.
    for (int d = 0; d < 7; d++) {
      assertEquals("day " + d, d == 1 || d == 3, restore.findViewById(boxes[d]).isEnabled());
    }

    // Restoring with no day ticked shows select_day and inserts nothing.
    restore.findViewById(R.id.restore_button).performClick();
    assertEquals(app.getString(R.string.select_day), lastSnackbar(restore));
    assertTrue(onDb(dao::getAll).isEmpty());

    restore.findViewById(R.id.mon_check_box).performClick();
    restore.findViewById(R.id.restore_button).performClick();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    // Restore finishes in the background, so this waits up to about 2 seconds for both alarms,
    // then pauses 200 ms more before reading the rows.
    for (int i = 0; i < 100 && alarms.getScheduledAlarms().size() < 2; i++) Thread.sleep(20);
    Thread.sleep(200);
    List<TaskEntity> rows = onDb(dao::getAll);
    Set<Integer> uids = new HashSet<>();
    for (TaskEntity t : rows) {
      assertEquals(1, t.day);
      // Rows come back with a null end time, so "NA" in the file does not become a stored value.
      assertNull(t.toTime);
      uids.add(t.uid);
    }
    assertEquals(2, rows.size());
    Set<Integer> alarmUids = new HashSet<>();
    Calendar when = Calendar.getInstance();
    for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
      // Each alarm's PendingIntent carries the task uid; together these must equal the uids of the
      // restored rows.
      alarmUids.add(shadowOf(a.operation).getSavedIntent().getIntExtra("uid", -1));
      when.setTimeInMillis(a.getTriggerAtMs());
      // Every alarm must fire on a Monday, matching day 1, and later than now.
      assertEquals(Calendar.MONDAY, when.get(Calendar.DAY_OF_WEEK));
      assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
    }
    assertEquals(uids, alarmUids);
    assertEquals(app.getString(R.string.backup_restored), lastSnackbar(restore));
    // After two seconds of main-looper time the restore screen must be finishing.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(restore.isFinishing());
  }

  /**
   * Grants both permissions before building the screen, so a backup click writes straight away.
   */
  private BackupAndRestoreActivity backupScreen() {
    shadowOf(app).grantPermissions(STORAGE);
    return Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
  }

  /**
   * Clicks backup and requires exactly one file in the folder, then returns that file.
   */
  private File backUp(BackupAndRestoreActivity activity) {
    activity.findViewById(R.id.backup_rl).performClick();
    File[] files = folder.listFiles();
    assertEquals(1, files.length);
    return files[0];
  }

  /**
   * The built task has no end time, notifications on and timeIn24 set to 1.
   */
  private static TaskEntity task(String name, int day, String from) {
    TaskEntity t = new TaskEntity();
    t.subjectName = name;
    t.subjectDesc = name + " notes";
    t.day = day;
    t.fromTime = from;
    t.isNotificationChecked = true;
    t.timeIn24 = 1;
    return t;
  }

  /**
   * Uses a new single-thread executor per call and blocks on the result. A failure inside the work
   * surfaces from get() as an ExecutionException, and the executor is shut down either way.
   */
  private static <T> T onDb(Callable<T> work) throws Exception {
    ExecutorService db = Executors.newSingleThreadExecutor();
    try {
      return db.submit(work).get();
    } finally {
      db.shutdown();
    }
  }

  /**
   * Idles the main looper for one second so a pending snackbar is shown, then reads the text of
   * the last child of the content view. It returns null when that child holds no snackbar text.
   */
  private static String lastSnackbar(Activity activity) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ViewGroup content = activity.findViewById(android.R.id.content);
    View last = content.getChildAt(content.getChildCount() - 1);
    TextView text = last.findViewById(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }
}
