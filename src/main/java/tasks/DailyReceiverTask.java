/*
 * Handles one fired daily alarm. It loads the task row named by the intent's uid extra. If both
 * the global notification setting and the row's own flag allow it, it alerts through AlarmService
 * or a posted notification. Whether or not an alert was given, it then moves the row's alarm time
 * past now, saves the row and schedules the alarm again. It reads and writes the database, so it
 * cannot run on the main thread.
 */
package tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.autostart.AppUtils;
import app.timetable.TaskEntity;

import in.pribetra.timetable.R;
import in.pribetra.timetable.activity.MainActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import in.pribetra.timetable.receiver.DailyReceiver;
import in.pribetra.timetable.service.AlarmService;

public class DailyReceiverTask implements Runnable {

    public final DailyReceiver receiver;
    public final Context context;
    public final Intent intent;

    public DailyReceiverTask(DailyReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    /**
     * Runs on its own thread, started from DailyReceiver. Priority 1 rings AlarmService, any
     * other priority posts a notification; then the row's alarm moves on by whole weeks to the
     * next time after now and is set again.
     */
    @Override
    public void run() {
        // A missing extra gives uid 0. When the lookup returns null, nothing is shown and no alarm
        // is set again.
        int uid = intent.getIntExtra("uid", 0);
        TaskEntity task = TimeTableRoomDatabase.getInstance(context).getTimeTableDao().findByUid(uid);
        if (task == null) {
            return;
        }

        // Boolean.TRUE.equals treats a null flag as off. The rescheduling below still runs when
        // nothing is shown.
        if (receiver.settingsPrefs.getAllNotification() && Boolean.TRUE.equals(task.isNotificationChecked)) {
            if (task.notificationPriority == 1) {
                Intent serviceIntent = new Intent(context, AlarmService.class);
                serviceIntent.putExtra("title", task.subjectName);
                serviceIntent.putExtra("desc", task.subjectDesc);
                context.startService(serviceIntent);
            } else {
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26, and posting to
                // "timetable_reminders" there needs this channel.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("timetable_reminders",
                            context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Using uid as the request code gives each task its own PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, uid,
                        new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "timetable_reminders")
                        .setSmallIcon(R.drawable.ic_baseline_notifications_none)
                        .setContentTitle(task.subjectName)
                        .setContentText(task.subjectDesc)
                        .setContentIntent(contentIntent);
                // The notification id is the task uid, so a later reminder for the same task
                // replaces the earlier one.
                manager.notify(uid, builder.build());
            }
        }

        long now = System.currentTimeMillis();
        // Adds whole weeks until the time is strictly after now. For example, a time 3 days past
        // gains one week and lands 4 days ahead. A time 15 days past gains three weeks. A time
        // equal to now also moves.
        while (task.alarmNotifyTime <= now) {
            task.alarmNotifyTime += 7 * 24 * 60 * 60 * 1000L;
        }
        // The row is saved before scheduling, so the stored time matches the alarm that is set.
        TimeTableRoomDatabase.getInstance(context).getTimeTableDao().update(task);
        AppUtils.scheduleDailyAlarm(context, uid, task.alarmNotifyTime);
    }
}
