/*
 * Overwrites an existing task row with edited values. It builds the row with the inherited toTask,
 * copies the uid of UpdateActivity.currentTask into it and updates in place. Unlike the parent's
 * run, it schedules no alarm.
 */
package tasks;

import android.content.Context;

import app.timetable.TaskEntity;

import in.pribetra.timetable.activity.UpdateActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

import schedule.AlarmTaskRunnable;

public class UpdateTaskRunnable extends AlarmTaskRunnable {

    public UpdateTaskRunnable(Context context, String subject, String description, int day, String fromTime,
                              String toTime, boolean notificationChecked, int priority, long alarmTime,
                              int timeIn24, UpdateActivity activity) {
        // The activity argument is not passed on; the parent receives null.
        super(context, subject, description, day, fromTime, toTime, notificationChecked, priority,
                alarmTime, timeIn24, null);
    }

    /**
     * Must run off the main thread. Saves the fields into the row of UpdateActivity.currentTask.
     */
    @Override
    public void run() {
        TaskEntity task = toTask();
        // toTask leaves uid unset, so this copy is what makes update target the edited row.
        task.uid = UpdateActivity.currentTask.uid;
        TimeTableRoomDatabase.getInstance(context).getTimeTableDao().update(task);
    }
}
