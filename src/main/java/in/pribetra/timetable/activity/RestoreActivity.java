/*
 * Restores a chosen backup file: onCreate reads the file named by the "filePathUri" extra, parses
 * it as JSON, shows the backup time and enables a checkbox for each day found in the data.
 * Checkbox changes are recorded in selectedDays, indexed from Sunday=0 to Saturday=6. Pressing
 * restore when exact alarms are allowed walks every data entry and selected day. It works out each
 * subject's next alarm time and hands each subject to its own thread running RestoreSubjectTask. A
 * file whose JSON does not have the expected shape ends the screen with a message.
 */
package in.pribetra.timetable.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import in.pribetra.timetable.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.autostart.AppUtils;
import app.autostart.SettingsPrefs;

import tasks.RestoreSubjectTask;

public class RestoreActivity extends AppCompatActivity {

    public SettingsPrefs preferences;
    /**
     * Passed to showSnackbarAndFinish for the closing messages.
     */
    public View rootLayout;
    public MaterialTextView dateTextView;
    public MaterialButton restoreButton;
    /**
     * The index matches the backup's day keys and the dayCheckBoxes order; all flags start false,
     * so nothing is restored until a box is ticked.
     */
    public final boolean[] selectedDays = new boolean[7]; // One flag per day of the week.
    /**
     * The order must match selectedDays and the backup's day keys, which is why Sunday comes
     * first.
     */
    public MaterialCheckBox[] dayCheckBoxes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);

        preferences = new SettingsPrefs(this);
        rootLayout = findViewById(R.id.lytParent);

        dateTextView = findViewById(R.id.date_text_view);

        dayCheckBoxes = new MaterialCheckBox[]{
                findViewById(R.id.sun_check_box), // Index 0 - Sunday
                findViewById(R.id.mon_check_box), // Index 1 - Monday
                findViewById(R.id.tue_check_box), // Index 2 - Tuesday
                findViewById(R.id.wed_check_box), // Index 3 - Wednesday
                findViewById(R.id.thur_check_box), // Index 4 - Thursday
                findViewById(R.id.fri_check_box), // Index 5 - Friday
                findViewById(R.id.sat_check_box)  // Index 6 - Saturday
        };


        ImageView closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // Its click listener is set only after the backup parses, so a file that fails to parse
        // leaves the button with no listener.
        restoreButton = findViewById(R.id.restore_button);

        // Retrieve data from Intent.
        Uri data = Uri.parse(getIntent().getExtras().getString("filePathUri"));

        BufferedReader bufferedReader = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(data);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, which does not change the parsed JSON because
            // line breaks between tokens are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String json = stringBuilder.toString();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Expected shape: an object keyed by the app_name string, holding an array with
                // the data object at index 0 and the backup date object at index 1.
                JSONArray jsonArray = jsonObject.getJSONArray(getString(R.string.app_name));
                final JSONObject object = jsonArray.getJSONObject(0);
                JSONObject backupDate = jsonArray.getJSONObject(1);

                // Show the backup date in the preferred hour format.
                if (preferences.getHourFormat()) {
                    dateTextView.setText(AppUtils.formatDateTime24(backupDate.getLong("backup_date")));
                } else {
                    dateTextView.setText(AppUtils.formatDateTime12(backupDate.getLong("backup_date")));
                }


                // Each entry in "data" is an object whose keys are day numbers "0" to "6". Only
                // days that appear get an enabled, fully opaque checkbox with a listener; the
                // others keep their layout state.
                final JSONArray dataArray = object.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject1 = dataArray.optJSONObject(i);
                    final Iterator<String> iterator = jsonObject1.keys();
                    while (iterator.hasNext()) {
                        // dayNumber is final, so each listener captures its own day; a day
                        // repeated across entries just gets an equivalent listener again.
                        final int dayNumber = Integer.parseInt(iterator.next());
                        dayCheckBoxes[dayNumber].setEnabled(true);
                        dayCheckBoxes[dayNumber].setAlpha(1f);
                        dayCheckBoxes[dayNumber].setOnCheckedChangeListener(
                                new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView,
                                                                 boolean isChecked) {
                                        selectedDays[dayNumber] = isChecked;
                                    }
                                });
                    }
                }
                restoreButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Without exact-alarm access nothing is restored; the user is sent
                                // to grant it and must press restore again.
                                if (AppUtils.canScheduleExactAlarms(RestoreActivity.this)) {
                                    boolean noDaySelected = true;
                                    // noDaySelected stays true only if every flag is false; with
                                    // only Tuesday ticked, index 2 is true and it becomes false.
                                    for (boolean selected : selectedDays) noDaySelected &= !selected;
                                    // Covers every data entry for each selected day. A data entry
                                    // without that day's key throws JSONException, which the inner
                                    // catch logs before the loop moves to the next day.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
                                            if (selectedDays[dayOfWeek]) {
                                                try {
                                                    JSONObject jsonObject1 = dataArray.getJSONObject(i);
                                                    JSONArray jsonArray =
                                                            jsonObject1.getJSONArray(
                                                                    String.valueOf(dayOfWeek));
                                                    for (int k = 0; k < jsonArray.length(); k++) {
                                                        JSONObject jsonObject =
                                                                jsonArray.getJSONObject(k);
                                                        String subjectName =
                                                                jsonObject.getString(
                                                                        "subject_name");
                                                        String subjectDescription =
                                                                jsonObject.getString(
                                                                        "subject_desc");
                                                        // The subject's own day field, not the loop's
                                                        // dayOfWeek, sets the weekday of the alarm.
                                                        int day = jsonObject.getInt("day");
                                                        String fromTime =
                                                                jsonObject.getString("from_time");
                                                        String toTime =
                                                                jsonObject.getString("to_time");
                                                        // A to_time of "NA" becomes null; any other value is
                                                        // kept as read.
                                                        toTime =
                                                                toTime.equals("NA")
                                                                        ? null
                                                                        : jsonObject.getString(
                                                                        "to_time");
                                                        Boolean isNotificationChecked =
                                                                jsonObject.getBoolean(
                                                                        "is_notification_checked");
                                                        int notificationPriority =
                                                                jsonObject.getInt(
                                                                        "notification_priority");
                                                        long time24 =
                                                                jsonObject.getLong("time_in_24");

                                                        // from_time must be "hour:minute" with the hour used
                                                        // as HOUR_OF_DAY (0-23); "14:05" gives hour 14 and
                                                        // minute 5.
                                                        String[] hourMinuteSplit =
                                                                fromTime.split(":");
                                                        int hour =
                                                                Integer.parseInt(hourMinuteSplit[0]);
                                                        int minute =
                                                                Integer.parseInt(hourMinuteSplit[1]);

                                                        Calendar currentTime =
                                                                Calendar.getInstance();

                                                        Calendar calendar =
                                                                Calendar.getInstance();
                                                        calendar.setTimeInMillis(
                                                                System.currentTimeMillis());
                                                        calendar.set(
                                                                Calendar.HOUR_OF_DAY, hour);
                                                        calendar.set(Calendar.MINUTE, minute);
                                                        calendar.set(Calendar.SECOND, 0);
                                                        calendar.set(Calendar.MILLISECOND, 0);
                                                        // day counts from Sunday=0 and Calendar.SUNDAY is 1,
                                                        // hence day + 1; setting DAY_OF_WEEK moves the date
                                                        // within the current week, so the result can lie in
                                                        // the past.
                                                        calendar.set(Calendar.DAY_OF_WEEK, day + 1);

                                                        long alarmTime = calendar.getTimeInMillis();

                                                        // A past time moves one week ahead, 7*24*60*60*1000
                                                        // = 604,800,000 ms. Example: a Monday 09:30 subject
                                                        // restored on Wednesday at 10:00 first lands on this
                                                        // week's Monday, which is before now, so the alarm
                                                        // goes to next Monday 09:30.
                                                        if (calendar.before(currentTime)) {
                                                            alarmTime = alarmTime + 7 * 24 * 60 * 60 * 1000;
                                                        }

                                                        // Each subject gets its own thread, so the loop
                                                        // waits for no task, and the tasks may finish in any
                                                        // order.
                                                        RestoreSubjectTask restoreTask =
                                                                new RestoreSubjectTask(
                                                                        RestoreActivity.this,
                                                                        subjectName,
                                                                        subjectDescription,
                                                                        day,
                                                                        fromTime,
                                                                        toTime,
                                                                        isNotificationChecked,
                                                                        notificationPriority,
                                                                        alarmTime,
                                                                        time24,
                                                                        RestoreActivity.this);
                                                        Thread restoreThread = new Thread(restoreTask);
                                                        restoreThread.start();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // One message for the whole restore, once every subject is handed on.
                                    if (noDaySelected) {
                                        // With no day ticked the loops did nothing, and the screen
                                        // stays open so the user can pick days.
                                        AppUtils.showSnackbar(findViewById(R.id.lytParent), getString(R.string.select_day));
                                    } else {
                                        // Shown as soon as all threads are started; it does not
                                        // wait for them to finish.
                                        AppUtils.showSnackbarAndFinish(RestoreActivity.this, rootLayout, getString(R.string.backup_restored));
                                    }
                                } else {
                                    Toast.makeText(RestoreActivity.this, R.string.please_allow_alarms_access, Toast.LENGTH_LONG).show();
                                    AppUtils.requestExactAlarmPermission(RestoreActivity.this);
                                }
                            }
                        });
            } catch (JSONException e) {
                // A missing key or wrong type anywhere in the expected structure, including a
                // missing date entry, ends up here and closes the screen with the not_a_backup
                // message.
                e.printStackTrace();
                AppUtils.showSnackbarAndFinish(this, rootLayout, getString(R.string.not_a_backup));
            }

        } catch (IOException e) {
            // A read failure is only logged; the screen stays open, and the restore button has no
            // listener.
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the stream it wraps; the reader is still null if
            // opening the stream failed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
