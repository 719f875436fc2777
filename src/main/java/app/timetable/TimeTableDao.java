/*
 * Declares the queries on TaskEntity rows: one-off calls that return lists or single rows, and
 * seven LiveData queries, one for each day number from 0 to 6, that the day fragments observe.
 */
package app.timetable;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TimeTableDao {
    void insert(TaskEntity task);

    void delete(TaskEntity task);

    void update(TaskEntity task);

    List<TaskEntity> getAll();

    TaskEntity findByUid(int id);

    List<TaskEntity> getNotificationCheckedEntries();

    List<TaskEntity> getByDay(int day);

    LiveData<List<TaskEntity>> getTimetableForDay0();

    LiveData<List<TaskEntity>> getTimetableForDay1();

    LiveData<List<TaskEntity>> getTimetableForDay2();

    LiveData<List<TaskEntity>> getTimetableForDay3();

    LiveData<List<TaskEntity>> getTimetableForDay4();

    LiveData<List<TaskEntity>> getTimetableForDay5();

    LiveData<List<TaskEntity>> getTimetableForDay6();
}
