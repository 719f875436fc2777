/*
 * Row click handler that opens UpdateActivity for a task and cancels that task's notification.
 */
package ui.timetable;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import in.pribetra.timetable.activity.UpdateActivity;

import app.timetable.TaskEntity;
import app.autostart.AppUtils;

public class EditTaskListener implements View.OnClickListener {

    public final TaskEntity task;
    public final TaskAdapter adapter;

    public EditTaskListener(TaskAdapter adapter, TaskEntity task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        // The task reaches UpdateActivity through this static field rather than through Intent
        // extras, so it is assigned before the activity is started.
        UpdateActivity.currentTask = task;
        context.startActivity(new Intent(context, UpdateActivity.class));
        AppUtils.cancelNotification(adapter.context, task.uid);
    }
}
