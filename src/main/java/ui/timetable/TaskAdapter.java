/*
 * RecyclerView adapter that shows one row per TaskEntity. Each row has an icon for the
 * notification mode, the time or time range, the subject and the description.
 * settingsPrefs.getHourFormat() chooses between 24-hour and 12-hour formatting. Each bind attaches
 * fresh listeners: a row click edits the task, and the more button opens MoreMenuListener's menu.
 * The adapter exposes its context, settings and last inflated row as public fields, which those
 * listeners read.
 */
package ui.timetable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import in.pribetra.timetable.R;

import java.util.List;

import app.timetable.TaskEntity;
import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    public List<TaskEntity> tasks;
    public Context context;
    public SettingsPrefs settingsPrefs;
    /**
     * Holds only the row most recently inflated in onCreateViewHolder; each new holder overwrites
     * it.
     */
    public View rowView;

    public TaskAdapter(Context context, List<TaskEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list_item, parent, false);
        // settingsPrefs is null until the first holder is created, so binding and the share menu
        // depend on this running first.
        settingsPrefs = new SettingsPrefs(context);
        return new TaskViewHolder(rowView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, int position) {
        TaskEntity task = tasks.get(position);

        // With notifications off, the off icon is shown. With notifications on, priority 1 shows
        // the alarm icon and priority 0 the plain bell. Any other priority falls back to the off
        // icon.
        if (!task.isNotificationChecked) holder.icon.setImageResource(R.drawable.ic_outline_notifications_off);
        else if (task.isNotificationChecked && task.notificationPriority == 1) holder.icon.setImageResource(R.drawable.ic_outline_alarm);
        else if (task.isNotificationChecked && task.notificationPriority == 0)
            holder.icon.setImageResource(R.drawable.ic_baseline_notifications_none);
        else holder.icon.setImageResource(R.drawable.ic_outline_notifications_off);

        if (settingsPrefs.getHourFormat()) {
            // The end time is shown only when toTime is non-null and non-empty. Otherwise the text
            // is just "• " followed by the formatted fromTime.
            if (task.toTime != null && !task.toTime.isEmpty()) {
                holder.timeText.setText(
                        "• " +
                                AppUtils.formatTime24(task.fromTime) +
                                " - " +
                                AppUtils.formatTime24(task.toTime)
                );
            } else {
                holder.timeText.setText("• " + AppUtils.formatTime24(task.fromTime));
            }
        } else {
            if (task.toTime != null && !task.toTime.isEmpty()) {
                holder.timeText.setText(
                        "• " +
                                AppUtils.formatTime12(task.fromTime) +
                                " - " +
                                AppUtils.formatTime12(task.toTime)
                );
            } else {
                holder.timeText.setText("• " + AppUtils.formatTime12(task.fromTime));
            }
        }
        holder.subjectText.setText(task.subjectName);
        holder.descText.setText(task.subjectDesc);
        // New listeners are made on every bind because holders are reused across rows. This way
        // each listener captures the task now at this position.
        holder.rowLayout.setOnClickListener(new EditTaskListener(this, task));
        holder.moreButton.setOnClickListener(new MoreMenuListener(this, holder, task));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Inner, non-static holder that looks up the row's views by id once, so binding can set them
     * directly.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        public ImageView icon;
        public ImageView moreButton;
        public MaterialTextView timeText;
        public MaterialTextView subjectText;
        public MaterialTextView descText;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.lytParent);
            icon = itemView.findViewById(R.id.notificationIcon);
            moreButton = itemView.findViewById(R.id.moreAction);
            timeText = itemView.findViewById(R.id.timeTextView);
            subjectText = itemView.findViewById(R.id.subjectNameTextView);
            descText = itemView.findViewById(R.id.subjectDescTextView);
        }
    }
}
