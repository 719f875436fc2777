/*
 * Collects the details of a timetable entry and schedules it. The day toggles fill selectedDays,
 * the time pickers are opened with listeners that receive the chosen times, and the notification
 * checkbox shows or hides the priority choice. On create, after exact-alarm access and the input
 * are checked, one AlarmTaskRunnable per selected day is started on its own thread, each with that
 * day's next alarm time. Then a snackbar is shown and the activity finishes.
 */
package in.pribetra.timetable.activity;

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

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import schedule.AlarmTaskRunnable;
import schedule.EndTimePickerListener;
import schedule.StartTimePickerListener;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;

public class CreateActivity extends AppCompatActivity {

  public View rootView;
  public TextInputEditText subjectEditText, descEditText;
  public MaterialButtonToggleGroup dayGroup, priorityGroup;
  public MaterialButton startTimeButton, endTimeButton, createButton;
  public MaterialCheckBox notificationCheckBox;
  /**
   * Holds the time computed for the most recently scheduled day; the create loop overwrites it for
   * each selected day.
   */
  public long alarmTimeMillis;
  public int hour, minute;
  public String subject, description, startTime, endTime;
  public final static int DEFAULT_VALUE = 0;
  public String timeIn24;
  /**
   * Index 0 is Sunday and 6 is Saturday, so index plus one equals the matching
   * Calendar.DAY_OF_WEEK value.
   */
  public final boolean[] selectedDays = new boolean[7];
  public int dayIndex = 0;
  /**
   * 0 is normal and 1 is high; it stays 0 unless a priority button is checked.
   */
  public int priority = 0;
  public ImageView backButton;
  public SettingsPrefs settingsPrefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create);
    AppUtils.setStatusBarColor(this, R.color.colorPrimary);

    settingsPrefs = new SettingsPrefs(this);
    rootView = findViewById(R.id.lytParent);
    subjectEditText = findViewById(R.id.subjectEditText);
    descEditText = findViewById(R.id.descEditText);
    dayGroup = findViewById(R.id.firstDayGroup);
    startTimeButton = findViewById(R.id.scheduleFromTimeButton);
    endTimeButton = findViewById(R.id.scheduleToTimeButton);
    notificationCheckBox = findViewById(R.id.enableNotificationCheckBox);
    priorityGroup = findViewById(R.id.priorityButtonGroup);
    createButton = findViewById(R.id.createButton);
    backButton = findViewById(R.id.backButton);

    MaterialButtonToggleGroup.OnButtonCheckedListener daysListener =
        new MaterialButtonToggleGroup.OnButtonCheckedListener() {

          @Override
          public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
            // Each toggle writes its own slot, so unchecking a day clears it again; an id outside
            // the seven days is ignored.
            switch (checkedId) {
              default:
                break;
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
        };

    dayGroup.addOnButtonCheckedListener(daysListener);

    startTimeButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            // The picker takes 1 for the 24-hour clock and 0 for the 12-hour clock, following the
            // hour-format setting.
            if (settingsPrefs.getHourFormat())
              showStartTimePicker(CreateActivity.this, 1);
            else
              showStartTimePicker(CreateActivity.this, 0);
          }
        });

    endTimeButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            if (settingsPrefs.getHourFormat())
              showEndTimePicker(CreateActivity.this, 1);
            else
              showEndTimePicker(CreateActivity.this, 0);
          }
        });

    notificationCheckBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // A priority listener is registered each time the box becomes checked; hiding the
            // group on uncheck leaves priority at its last value.
            if (isChecked) {
              priorityGroup.setVisibility(View.VISIBLE);
              MaterialButtonToggleGroup.OnButtonCheckedListener priorityListener =
                  new MaterialButtonToggleGroup.OnButtonCheckedListener() {

                    @Override
                    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean checked) {
                      if (checked) {
                        if (checkedId == R.id.normalPriorityButton) {
                          priority = 0;
                        }
                        if (checkedId == R.id.highPriorityButton) {
                          priority = 1;
                        }
                      }
                    }
                  };

              priorityGroup.addOnButtonCheckedListener(priorityListener);

            } else {
              priorityGroup.setVisibility(View.GONE);
            }
          }
        });

    createButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Without exact-alarm access nothing is read or checked; the user is sent to grant it
            // instead.
            if (AppUtils.canScheduleExactAlarms(CreateActivity.this)){
              subject = subjectEditText.getText().toString();
              description = descEditText.getText().toString();
              List<Integer> SelectedButtonIds = dayGroup.getCheckedButtonIds();

              // Checks run in this order and stop at the first failure: empty subject, no day
              // selected, then a start button still showing its "start" label, which means no time
              // was picked.
              if (TextUtils.isEmpty(subject)) {
                AppUtils.showSnackbarWithAction(v, getString(R.string.subject_name_required));
              } else if (SelectedButtonIds.isEmpty()) {
                AppUtils.showSnackbarWithAction(v, getString(R.string.select_day));
              } else if (startTimeButton.getText().equals(getString(R.string.start))) {
                AppUtils.showSnackbarWithAction(v, getString(R.string.select_time));
              } else {
                // For example, with Monday and Wednesday selected, two runnables start, with
                // dayIndex 1 and then 3.
                for (int i = 0; i < selectedDays.length; i++) {
                  if (selectedDays[i]) {
                    dayIndex = i;
                    Calendar currentCalendar = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Setting DAY_OF_WEEK moves the date within the current week. For example, if
                    // it is Wednesday 10:00 and Monday 09:00 is chosen, the result is the Monday
                    // just gone, which lies before now.
                    calendar.set(Calendar.DAY_OF_WEEK, dayIndex + 1);
                    alarmTimeMillis = calendar.getTimeInMillis();
                    if (calendar.before(currentCalendar)) {
                      // In that case one week, 604,800,000 ms, is added, so the alarm falls on
                      // next Monday. This product fits in an int, so there is no overflow.
                      alarmTimeMillis += 7 * 24 * 60 * 60 * 1000;
                    }
                    Log.e("CreateActivity", "arr: " + Arrays.toString(selectedDays));
                    AlarmTaskRunnable runnable =
                            new AlarmTaskRunnable(
                                    CreateActivity.this,
                                    subject,
                                    description,
                                    dayIndex,
                                    startTime,
                                    endTime,
                                    notificationCheckBox.isChecked(),
                                    priority,
                                    alarmTimeMillis,
                                    Integer.parseInt(timeIn24),
                                    CreateActivity.this);

                    // Each day gets its own thread; the loop does not wait for them, so the
                    // snackbar and finish below may run while they are still working.
                    new Thread(runnable).start();
                  }
                }
                AppUtils.showSnackbarAndFinish(CreateActivity.this, rootView, getString(R.string.task_added));
              }
            }else {
              Toast.makeText(CreateActivity.this, R.string.please_allow_alarms_access, Toast.LENGTH_LONG).show();
              AppUtils.requestExactAlarmPermission(CreateActivity.this);
            }
          }
        });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Opens a clock-style picker preset to the current hour and minute; the chosen time is handled
   * by StartTimePickerListener when OK is pressed.
   */
  public static void showStartTimePicker(CreateActivity activity, int timeFormat) {
    Calendar currentTime = Calendar.getInstance();
    int currentHour24 = currentTime.get(Calendar.HOUR_OF_DAY);
    int currentMinute = currentTime.get(Calendar.MINUTE);
    MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
        .setTimeFormat(timeFormat)
        .setHour(currentHour24)
        .setMinute(currentMinute % 60)
        .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
        .build();
    timePicker.show(activity.getSupportFragmentManager(), "MaterialTimePicker");
    StartTimePickerListener listener = new StartTimePickerListener(activity, timePicker);
    timePicker.addOnPositiveButtonClickListener(listener);
  }

  public static void showEndTimePicker(CreateActivity activity, int timeFormat) {
    Calendar currentTime = Calendar.getInstance();
    int currentHour24 = currentTime.get(Calendar.HOUR_OF_DAY);
    int currentMinute = currentTime.get(Calendar.MINUTE);
    // End time defaults to one hour after the current time
    int nextHour = (currentHour24 + 1) % 24;
    MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
        .setTimeFormat(timeFormat)
        .setHour(nextHour)
        .setMinute(currentMinute % 60)
        .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
        .build();
    timePicker.show(activity.getSupportFragmentManager(), "MaterialTimePicker");
    // As with the start picker, the listener is added after show(); it only acts when the positive
    // button is pressed.
    EndTimePickerListener listener = new EndTimePickerListener(activity, timePicker);
    timePicker.addOnPositiveButtonClickListener(listener);
  }

  @Override
  public void onBackPressed() {
    // Only the default back behaviour runs, which finishes this activity.
    super.onBackPressed();
  }
}
