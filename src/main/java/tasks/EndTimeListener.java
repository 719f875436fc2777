package tasks;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import in.pribetra.timetable.activity.UpdateActivity;

import java.util.Locale;

import app.autostart.AppUtils;

public class EndTimeListener implements View.OnClickListener {

    public final UpdateActivity activity;
    public final MaterialTimePicker timePicker;

    public EndTimeListener(UpdateActivity activity, MaterialTimePicker timePicker) {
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
            activity.toTimeButton.setText(AppUtils.formatTime24(activity.endTime));
        else
            activity.toTimeButton.setText(AppUtils.formatTime12(activity.endTime));
    }
}
