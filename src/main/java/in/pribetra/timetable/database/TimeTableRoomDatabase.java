/*
 * Holds one process-wide Room database file, time_table_db, and exposes its DAO; getInstance
 * builds it lazily with double-checked locking on the class, and the volatile INSTANCE makes the
 * built object visible to all threads.
 */
package in.pribetra.timetable.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.timetable.TimeTableDao;

abstract public class TimeTableRoomDatabase extends RoomDatabase {

    public static volatile TimeTableRoomDatabase INSTANCE;

    public static TimeTableRoomDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (TimeTableRoomDatabase.class) {
                if (INSTANCE == null) {

                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            TimeTableRoomDatabase.class, "time_table_db").build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract TimeTableDao getTimeTableDao();

}
