/*
 * Shows an edit screen for one timetable task, filled from the static currentTask, and saves
 * changes by rescheduling its alarm and handing new values to background runnables. onCreate
 * copies the task's fields into the views and into public fields (hour, minute, startTime,
 * endTime, priority, selectedDays), then registers listeners that keep those fields in step with
 * the UI. The time buttons open MaterialTimePicker dialogs through the two static helpers, whose
 * positive-button listeners get this activity. Pressing update needs exact-alarm permission; for
 * each selected day it then computes the next run time, replaces the alarm and starts an
 * UpdateTaskRunnable thread before finishing. Deleting asks for confirmation, then runs a
 * DeleteTaskRunnable thread and cancels the task's notification.
 */
package in.pribetra.timetable.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;

import in.pribetra.timetable.R;

import java.util.Calendar;
import java.util.List;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;
import app.timetable.TaskEntity;

import androidx.appcompat.app.AlertDialog;

import tasks.DeleteTaskRunnable;
import tasks.EndTimeListener;
import tasks.StartTimeListener;
import tasks.UpdateTaskRunnable;

/**
 * Edits the task held in the static currentTask, which must be set before this activity starts
 * because onCreate reads its fields straight away; without it the screen closes.
 */
public class UpdateActivity extends AppCompatActivity {

    /**
     * Static so the static picker helpers can read it; fromTime and a non-empty toTime must hold
     * "hour:minute" text, since every parse splits on ":" and reads parts 0 and 1, which throws on
     * any other shape.
     */
    public static TaskEntity currentTask;

    public View parentLayout;
    public TextInputEditText subjectInput, descInput;
    public MaterialButtonToggleGroup dayGroup, priorityGroup;
    public MaterialButton fromTimeButton, toTimeButton, updateButton;
    public MaterialCheckBox notificationCheckBox;
    public ImageView backButton, deleteButton;

    /**
     * startTime, endTime and timeIn24 start as the task's stored values and are passed unchanged
     * to UpdateTaskRunnable unless something else writes these public fields; timeIn24 is kept as
     * text and parsed back to an int on update.
     */
    public String subject, description, startTime, endTime, timeIn24;
    /**
     * hour and minute feed the alarm calculation; selectedDay is overwritten for each selected day
     * inside the update loop.
     */
    public int selectedDay = 0, hour, minute, priority;

    public long alarmTime;

    /**
     * Index 0 is Sunday through 6 Saturday, matching currentTask.day and Calendar.DAY_OF_WEEK
     * minus one.
     */
    public final boolean[] selectedDays = new boolean[7]; // Array to store the selection state
    public SettingsPrefs settingsPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process was killed the static task is gone, so there is nothing to edit.
        if (currentTask == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_update);

        AppUtils.setStatusBarColor(this, R.color.colorPrimary);

        settingsPrefs = new SettingsPrefs(this);
        parentLayout = findViewById(R.id.lytParent);

        subjectInput = findViewById(R.id.subjectEditText);
        descInput = findViewById(R.id.descEditText);

        dayGroup = findViewById(R.id.firstDayGroup);
        fromTimeButton = findViewById(R.id.scheduleFromTimeButton);
        toTimeButton = findViewById(R.id.scheduleToTimeButton);
        notificationCheckBox = findViewById(R.id.enableNotificationCheckBox);
        priorityGroup = findViewById(R.id.priorityButtonGroup);
        updateButton = findViewById(R.id.updateButton);
        backButton = findViewById(R.id.backButton);
        deleteButton = findViewById(R.id.deleteButton);

        subjectInput.setText(currentTask.subjectName);
        descInput.setText(currentTask.subjectDesc);

        // A true hour-format setting means 24-hour display; a null or empty toTime shows the
        // placeholder end label instead of a time.
        if (settingsPrefs.getHourFormat()) {

            // If we have an end time
            if (currentTask.toTime != null && !currentTask.toTime.isEmpty()) {
                fromTimeButton.setText(AppUtils.formatTime24(currentTask.fromTime));
                toTimeButton.setText(AppUtils.formatTime24(currentTask.toTime));
            } else {
                fromTimeButton.setText(AppUtils.formatTime24(currentTask.fromTime));
                toTimeButton.setText(getString(R.string.end));
            }
        } else {
            // If we have an end time
            if (currentTask.toTime != null && !currentTask.toTime.isEmpty()) {
                fromTimeButton.setText(AppUtils.formatTime12(currentTask.fromTime));
                toTimeButton.setText(AppUtils.formatTime12(currentTask.toTime));
            } else {
                fromTimeButton.setText(AppUtils.formatTime12(currentTask.fromTime));
                toTimeButton.setText(getString(R.string.end));
            }
        }

        startTime = currentTask.fromTime;
        // Kept separately from startTime because the update handler builds the alarm from these
        // two ints.
        hour = Integer.parseInt(startTime.split(":")[0]);
        minute = Integer.parseInt(startTime.split(":")[1]);
        endTime = currentTask.toTime;
        alarmTime = currentTask.alarmNotifyTime;
        timeIn24 = String.valueOf(currentTask.timeIn24);

        // selectedDays is set by hand here because the day listener is only added further down, so
        // these check calls do not reach it; a day outside 0..6 leaves nothing checked, and update
        // then asks the user to pick a day.
        switch (currentTask.day) {
            case 0:
                dayGroup.check(R.id.sun);
                selectedDays[0] = true;
                break;

            case 1:
                dayGroup.check(R.id.mon);
                selectedDays[1] = true;
                break;

            case 2:
                dayGroup.check(R.id.tue);
                selectedDays[2] = true;
                break;

            case 3:
                dayGroup.check(R.id.wed);
                selectedDays[3] = true;
                break;

            case 4:
                dayGroup.check(R.id.thur);
                selectedDays[4] = true;
                break;

            case 5:
                dayGroup.check(R.id.fri);
                selectedDays[5] = true;
                break;

            case 6:
                dayGroup.check(R.id.sat);
                selectedDays[6] = true;
                break;
        }

        // Taken from the task even when notifications are off, so an unchanged task keeps its
        // stored priority.
        priority = currentTask.notificationPriority;
        notificationCheckBox.setChecked(currentTask.isNotificationChecked);

        // Set initial visibility based on the checkbox state
        if (notificationCheckBox.isChecked()) {
            priorityGroup.setVisibility(View.VISIBLE);

            // Set the priority based on the current task priority
            if (currentTask.notificationPriority == 0) {
                priorityGroup.check(R.id.normalPriorityButton);
            } else if (currentTask.notificationPriority == 1) {
                priorityGroup.check(R.id.highPriorityButton);
            }

            priorityGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                @Override
                public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                    // Uncheck events are ignored, so priority keeps the last checked button's
                    // value.
                    if (isChecked) {
                        if (checkedId == R.id.normalPriorityButton) {
                            priority = 0;
                        }
                        if (checkedId == R.id.highPriorityButton) {
                            priority = 1;
                        }
                    }
                }
            });
        }

        dayGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // Each event updates only the index of the button that changed, so selectedDays
                // tracks the group's checked set.
                switch (checkedId) {
                    case R.id.sun:
                        selectedDays[0] = isChecked;
                        break;
                    case R.id.mon:
                        selectedDays[1] = isChecked;
                        break;
                    case R.id.tue:
                        selectedDays[2] = isChecked;
                        break;
                    case R.id.wed:
                        selectedDays[3] = isChecked;
                        break;
                    case R.id.thur:
                        selectedDays[4] = isChecked;
                        break;
                    case R.id.fri:
                        selectedDays[5] = isChecked;
                        break;
                    case R.id.sat:
                        selectedDays[6] = isChecked;
                        break;
                }
            }
        });

        // The format code passed on is what MaterialTimePicker expects: 1 is its 24-hour clock, 0
        // its 12-hour clock.
        fromTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = 24-hour clock
                // 0 = 12-hour clock
                if (settingsPrefs.getHourFormat()) {
                    showStartTimePicker(UpdateActivity.this, 1);
                } else {
                    showStartTimePicker(UpdateActivity.this, 0);
                }
            }
        });

        toTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = 24-hour clock
                // 0 = 12-hour clock
                if (settingsPrefs.getHourFormat()) {
                    showEndTimePicker(UpdateActivity.this, 1);
                } else {
                    showEndTimePicker(UpdateActivity.this, 0);
                }
            }
        });

        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    priorityGroup.setVisibility(View.VISIBLE);
                    // Each switch back to checked adds one more listener; all of them write the
                    // same value, so priority ends up the same.
                    priorityGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                        @Override
                        public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                            if (isChecked) {
                                if (checkedId == R.id.normalPriorityButton) {
                                    priority = 0;
                                }
                                if (checkedId == R.id.highPriorityButton) {
                                    priority = 1;
                                }
                            }
                        }
                    });
                } else {
                    // Hiding the group leaves priority as it was; the checkbox state is passed to
                    // the runnable on its own.
                    priorityGroup.setVisibility(View.GONE);
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is read or saved until exact alarms are allowed; otherwise the user is
                // told and sent to the permission request.
                if (AppUtils.canScheduleExactAlarms(UpdateActivity.this)) {
                    subject = subjectInput.getText().toString();
                    description = descInput.getText().toString();

                    Log.e("UpdateActivity", subject + description);

                    // Only used to check that at least one day is checked; the loop below reads
                    // selectedDays, which the day listener keeps in step.
                    List<Integer> selectedIds = dayGroup.getCheckedButtonIds();

                    if (TextUtils.isEmpty(subject)) {
                        AppUtils.showSnackbarWithAction(v, getString(R.string.subject_name_required));
                    } else {
                        if (!selectedIds.isEmpty()) {
                            for (int i = 0; i < selectedDays.length; i++) {
                                if (selectedDays[i]) {
                                    selectedDay = i;

                                    Calendar currentCalendar = Calendar.getInstance();
                                    Calendar nextRunCalendar = Calendar.getInstance();
                                    nextRunCalendar.setTimeInMillis(System.currentTimeMillis());

                                    // Setting DAY_OF_WEEK moves the date within the current week,
                                    // so the result can be in the past; e.g. on Wednesday 10:00 a
                                    // Monday 09:00 task (index 1, DAY_OF_WEEK 2) lands on this
                                    // week's Monday.
                                    nextRunCalendar.set(Calendar.HOUR_OF_DAY, hour);
                                    nextRunCalendar.set(Calendar.MINUTE, minute);
                                    nextRunCalendar.set(Calendar.SECOND, 0);
                                    nextRunCalendar.set(Calendar.MILLISECOND, 0);
                                    nextRunCalendar.set(Calendar.DAY_OF_WEEK, selectedDay + 1);

                                    alarmTime = nextRunCalendar.getTimeInMillis();

                                    // If the time has passed, schedule the alarm for the next week
                                    if (nextRunCalendar.before(currentCalendar)) {
                                        // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int,
                                        // so the Monday example moves to next Monday at 09:00.
                                        alarmTime = alarmTime + (7 * 24 * 60 * 60 * 1000);
                                    }

                                    // Cancel the existing alarm
                                    AppUtils.cancelAlarm(UpdateActivity.this, currentTask.uid);

                                    // Schedule the new alarm
                                    AppUtils.scheduleDailyAlarm(UpdateActivity.this, currentTask.uid, alarmTime);

                                    // One thread per selected day, each given that pass's
                                    // selectedDay and alarmTime plus the shared field values; none
                                    // is joined.
                                    Thread addThread = new Thread(new UpdateTaskRunnable(UpdateActivity.this, subject, description,
                                            selectedDay, startTime, endTime, notificationCheckBox.isChecked(), priority,
                                            alarmTime, Integer.parseInt(timeIn24), UpdateActivity.this));
                                    addThread.start();
                                }
                            }
                            // Runs right after the threads start, without waiting for them to
                            // finish.
                            AppUtils.showSnackbarAndFinish(UpdateActivity.this, parentLayout, getString(R.string.task_updated));

                        } else {
                            AppUtils.showSnackbarWithAction(v, getString(R.string.select_day));
                        }
                    }
                } else {
                    // Shown instead of saving; the user must press update again once access is
                    // granted.
                    Toast.makeText(UpdateActivity.this, R.string.please_allow_alarms_access, Toast.LENGTH_LONG).show();
                    AppUtils.requestExactAlarmPermission(UpdateActivity.this);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UpdateActivity.this);
                dialogBuilder.setTitle(getString(R.string.are_you_sure));
                dialogBuilder.setMessage(getString(R.string.want_delete_task));
                dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database work runs off the main thread, while the notification is
                        // cancelled at once without waiting for it.
                        Thread deleteThread = new Thread(new DeleteTaskRunnable(UpdateActivity.this, UpdateActivity.this, currentTask));
                        deleteThread.start();

                        // Cancel the notification
                        AppUtils.cancelNotification(UpdateActivity.this, currentTask.uid);

                        AppUtils.showSnackbarAndFinish(UpdateActivity.this, parentLayout, getString(R.string.task_deleted));
                    }
                });
                // Only dismisses the dialog, which AlertDialog does by itself for its buttons.
                dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialogBuilder.show();
            }
        });
    }

    /**
     * Opens at the task's stored fromTime from currentTask, not at the startTime field, so a
     * second opening shows the saved value.
     */
    public static void showStartTimePicker(UpdateActivity updateActivity, int timeFormat) {
        int hour, minute;

        // Parse the hour and minute from the current task's start time
        String[] timeParts = currentTask.fromTime.split(":");

        hour = Integer.parseInt(timeParts[0]);
        minute = Integer.parseInt(timeParts[1]);

        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(timeFormat)
                .setHour(hour)
                .setMinute(minute)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();

        timePicker.show(updateActivity.getSupportFragmentManager(), "MaterialTimePicker");

        // Attached after show, which is fine because the button can only be pressed later.
        timePicker.addOnPositiveButtonClickListener(new StartTimeListener(updateActivity, timePicker));
    }

    public static void showEndTimePicker(UpdateActivity updateActivity, int timeFormat) {
        int hour, minute;

        // Without an end time, start from the current time
        if (currentTask.toTime == null || currentTask.toTime.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            // Same "hour:minute" parsing as the start time; text without a colon throws here.
            String[] timeParts = currentTask.toTime.split(":");

            hour = Integer.parseInt(timeParts[0]);
            minute = Integer.parseInt(timeParts[1]);
        }

        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(timeFormat)
                .setHour(hour)
                .setMinute(minute)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();

        timePicker.show(updateActivity.getSupportFragmentManager(), "MaterialTimePicker");

        timePicker.addOnPositiveButtonClickListener(new EndTimeListener(updateActivity, timePicker));
    }

    /**
     * Only passes the back press to the default handling, which finishes the activity without
     * saving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
