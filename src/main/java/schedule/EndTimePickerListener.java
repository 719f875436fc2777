package schedule;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import in.pribetra.timetable.activity.CreateActivity;

import java.util.Locale;

import app.autostart.AppUtils;

public class EndTimePickerListener implements View.OnClickListener {

    public final CreateActivity activity;
    public final MaterialTimePicker timePicker;

    public EndTimePickerListener(CreateActivity activity, MaterialTimePicker timePicker) {
        this.activity = activity;
        this.timePicker = timePicker;
    }

    /**
     * Keeps the chosen time as the end time "HH:mm" and shows it on the end button in the hour
     * format of the settings.
     */
    @Override
    public void onClick(View view) {
        activity.endTime = String.format(Locale.ENGLISH, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
        if (activity.settingsPrefs.getHourFormat())
            activity.endTimeButton.setText(AppUtils.formatTime24(activity.endTime));
        else
            activity.endTimeButton.setText(AppUtils.formatTime12(activity.endTime));
    }
}
