package tasks;

import android.content.Context;

import java.util.List;

import app.autostart.AppUtils;
import app.timetable.TaskEntity;

import in.pribetra.timetable.activity.RestoreActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

public class RestoreSubjectTask implements Runnable {

    public final Context context;
    public final TaskEntity task = new TaskEntity();

    public RestoreSubjectTask(Context context, String subjectName, String subjectDesc, int day,
                              String fromTime, String toTime, Boolean isNotificationChecked,
                              int notificationPriority, long alarmNotifyTime, long timeIn24,
                              RestoreActivity restoreActivity) {
        this.context = context;
        task.subjectName = subjectName;
        task.subjectDesc = subjectDesc;
        task.day = day;
        task.fromTime = fromTime;
        task.toTime = toTime;
        task.isNotificationChecked = isNotificationChecked;
        task.notificationPriority = notificationPriority;
        task.alarmNotifyTime = alarmNotifyTime;
        task.timeIn24 = timeIn24;
    }

    /**
     * Runs on its own thread, one per restored task. The new row gets the largest uid (the uid
     * autoincrements), which the alarm is set under; the lock keeps another restore thread from
     * inserting between the insert and the read.
     */
    @Override
    public void run() {
        synchronized (RestoreSubjectTask.class) {
            TimeTableRoomDatabase.getInstance(context).getTimeTableDao().insert(task);
            List<TaskEntity> allTasks = TimeTableRoomDatabase.
                getInstance(context).getTimeTableDao().getAll();
            int uid = 0;
            for (TaskEntity row : allTasks) {
                uid = Math.max(uid, row.uid);
            }
            AppUtils.scheduleDailyAlarm(context, uid, task.alarmNotifyTime);
        }
    }
}
