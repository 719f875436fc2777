package tasks;

import android.content.Context;

import app.timetable.TaskEntity;

import in.pribetra.timetable.activity.UpdateActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

public class UpdateTaskRunnable implements Runnable {

    public final Context context;
    public final String subject, description, fromTime, toTime;
    public final int day, priority, timeIn24;
    public final boolean notificationChecked;
    public final long alarmTime;

    public UpdateTaskRunnable(Context context, String subject, String description, int day, String fromTime,
                              String toTime, boolean notificationChecked, int priority, long alarmTime,
                              int timeIn24, UpdateActivity activity) {
        this.context = context;
        this.subject = subject;
        this.description = description;
        this.day = day;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.notificationChecked = notificationChecked;
        this.priority = priority;
        this.alarmTime = alarmTime;
        this.timeIn24 = timeIn24;
    }

    /**
     * Must run off the main thread. Saves the fields into the row of UpdateActivity.currentTask.
     */
    @Override
    public void run() {
        TaskEntity task = new TaskEntity();
        task.uid = UpdateActivity.currentTask.uid;
        task.subjectName = subject;
        task.subjectDesc = description;
        task.day = day;
        task.fromTime = fromTime;
        task.toTime = toTime;
        task.isNotificationChecked = notificationChecked;
        task.notificationPriority = priority;
        task.alarmNotifyTime = alarmTime;
        task.timeIn24 = timeIn24;
        TimeTableRoomDatabase.getInstance(context).getTimeTableDao().update(task);
    }
}
