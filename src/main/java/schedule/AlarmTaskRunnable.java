package schedule;

import android.content.Context;

import app.autostart.AppUtils;
import app.timetable.TaskEntity;
import app.timetable.TimeTableDao;

import in.pribetra.timetable.activity.CreateActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

public class AlarmTaskRunnable implements Runnable {

    public final Context context;
    public final String subject, description, fromTime, toTime;
    public final int day, priority, timeIn24;
    public final boolean notificationChecked;
    public final long alarmTime;

    public AlarmTaskRunnable(Context context, String subject, String description, int day, String fromTime,
                             String toTime, boolean notificationChecked, int priority, long alarmTime,
                             int timeIn24, CreateActivity activity) {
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
     * Must run off the main thread. Stores the row for its day, then reads it back, since insert
     * returns nothing, and sets the alarm under the row's new uid (the highest uid of that day);
     * the lock keeps another thread from inserting on that day in between.
     */
    @Override
    public void run() {
        TaskEntity task = toTask();

        TimeTableDao dao = TimeTableRoomDatabase.getInstance(context).getTimeTableDao();
        int uid = 0;
        synchronized (AlarmTaskRunnable.class) {
            dao.insert(task);
            for (TaskEntity stored : dao.getByDay(day)) {
                if (stored.uid > uid) uid = stored.uid;
            }
        }
        AppUtils.scheduleDailyAlarm(context, uid, alarmTime);
    }

    /** The row these fields make, with no uid yet. */
    public TaskEntity toTask() {
        TaskEntity task = new TaskEntity();
        task.subjectName = subject;
        task.subjectDesc = description;
        task.day = day;
        task.fromTime = fromTime;
        task.toTime = toTime;
        task.isNotificationChecked = notificationChecked;
        task.notificationPriority = priority;
        task.alarmNotifyTime = alarmTime;
        task.timeIn24 = timeIn24;
        return task;
    }
}
