package schedule;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import in.pribetra.timetable.activity.CreateActivity;

import java.util.Locale;

import app.autostart.AppUtils;

public class StartTimePickerListener implements View.OnClickListener {

    public final CreateActivity activity;
    public final MaterialTimePicker timePicker;

    public StartTimePickerListener(CreateActivity activity, MaterialTimePicker timePicker) {
        this.activity = activity;
        this.timePicker = timePicker;
    }

    /**
     * Keeps the chosen time as the alarm's hour and minute, as the start time "HH:mm" and as the
     * number HHmm in text, then shows it on the start button in the hour format of the settings.
     */
    @Override
    public void onClick(View view) {
        activity.hour = timePicker.getHour();
        activity.minute = timePicker.getMinute();
        activity.startTime = String.format(Locale.ENGLISH, "%02d:%02d", activity.hour, activity.minute);
        activity.timeIn24 = String.valueOf(activity.hour * 100 + activity.minute);
        if (activity.settingsPrefs.getHourFormat())
            activity.startTimeButton.setText(AppUtils.formatTime24(activity.startTime));
        else
            activity.startTimeButton.setText(AppUtils.formatTime12(activity.startTime));
    }
}
