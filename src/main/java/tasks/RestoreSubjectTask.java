package tasks;

import android.content.Context;

import in.pribetra.timetable.activity.RestoreActivity;

import schedule.AlarmTaskRunnable;

/** Stores one restored task and sets its alarm, as a task made on the create screen is. */
public class RestoreSubjectTask extends AlarmTaskRunnable {

    public RestoreSubjectTask(Context context, String subjectName, String subjectDesc, int day,
                              String fromTime, String toTime, Boolean isNotificationChecked,
                              int notificationPriority, long alarmNotifyTime, long timeIn24,
                              RestoreActivity restoreActivity) {
        super(context, subjectName, subjectDesc, day, fromTime, toTime, isNotificationChecked,
                notificationPriority, alarmNotifyTime, (int) timeIn24, null);
    }
}
