/*
 * Gives the UI the shared TimeTableRoomDatabase instance as a public field, which the day
 * fragments query directly.
 */
package app.timetable;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import in.pribetra.timetable.database.TimeTableRoomDatabase;

public class TimetableViewModel extends AndroidViewModel {
    public TimeTableRoomDatabase database;

    public TimetableViewModel(Application application) {
        super(application);
        database = TimeTableRoomDatabase.getInstance(application);
    }
}
