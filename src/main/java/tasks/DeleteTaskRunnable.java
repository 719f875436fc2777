/*
 * Deletes one stored task row through the database's DAO, then cancels its alarm under the row's
 * uid, the id AlarmTaskRunnable schedules it with.
 */
package tasks;

import android.content.Context;

import app.timetable.TaskEntity;
import in.pribetra.timetable.activity.UpdateActivity;
import in.pribetra.timetable.database.TimeTableRoomDatabase;
import app.autostart.AppUtils;

public class DeleteTaskRunnable implements Runnable {

    public final TaskEntity task;
    public final UpdateActivity activity;
    public final Context context;

    public DeleteTaskRunnable(UpdateActivity activity, Context context, TaskEntity task) {
        this.activity = activity;
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        TimeTableRoomDatabase.getInstance(context).getTimeTableDao().delete(task);
        // The task must carry its stored uid; an unsaved TaskEntity's uid is 0 and would not match
        // the scheduled alarm's id.
        AppUtils.cancelAlarm(activity, task.uid);
    }
}
