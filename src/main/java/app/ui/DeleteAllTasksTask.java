/*
 * Deletes every stored task, together with the alarm registered under each task's uid, on
 * whichever thread runs it. It reads the full list once from the Room DAO, then deletes the rows
 * one at a time.
 */
package app.ui;

import android.content.Context;

import java.util.List;

import app.autostart.AppUtils;
import app.timetable.TaskEntity;

import in.pribetra.timetable.database.TimeTableRoomDatabase;

public class DeleteAllTasksTask implements Runnable {
    public final Context context;

    public DeleteAllTasksTask(SettingsFragment settingsFragment, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<TaskEntity> allTasks = TimeTableRoomDatabase.
            getInstance(context).getTimeTableDao().getAll();
        // Each alarm is cancelled right after its row is deleted. An empty list does nothing.
        for (TaskEntity task: allTasks) {
            TimeTableRoomDatabase.getInstance(context).getTimeTableDao().delete(task);
            AppUtils.cancelAlarm(context, task.uid);
        }
    }
}
