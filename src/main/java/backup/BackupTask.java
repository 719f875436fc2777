/*
 * Exports every day's timetable entries as one JSON document and hands the text to a BackupWriter.
 * run() queries the database once per day number, turns each task into a flat JSON object, and
 * groups the tasks under their day number. It then wraps that data with a backup timestamp under
 * the app-name key and writes the result. run() does the database reads and the file write itself,
 * so it is written to run off the main thread.
 */
package backup;

import android.content.Context;
import android.util.Log;

import app.timetable.TaskEntity;

import in.pribetra.timetable.R;
import in.pribetra.timetable.database.TimeTableRoomDatabase;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupTask implements Runnable{

    public final BackupWriter backupWriter;
    public final Context context;
    /** True once the file is written; read by the screen after the thread ends. */
    public boolean written;

    public BackupTask(BackupWriter backupWriter, Context context) {
        this.backupWriter = backupWriter;
        this.context = context;
    }

    @Override
    public void run() {

        JSONObject backup = new JSONObject();//overall json object
        JSONArray dataArray = new JSONArray();//per-day entries stored under "data"
        JSONObject dataObject = new JSONObject();//first element of typeArray
        JSONArray typeArray = new JSONArray();
        JSONObject date = new JSONObject();//second element of typeArray

        List<TaskEntity> dayWiseList;

        // Day numbers 0 to 6 are each queried separately, so the database is hit seven times per
        // backup.
        for (int i = 0; i < 7; i++) {
            dayWiseList = TimeTableRoomDatabase.getInstance(context).
                    getTimeTableDao().getByDay(i);

            JSONArray jsonArrayByDay = new JSONArray();
            JSONObject dayObject = new JSONObject();

            // Days with no tasks add nothing to dataArray, so an array position is not a day
            // number. For example, if only days 0 and 2 have tasks, dataArray holds {"0":[...]}
            // then {"2":[...]}.
            if (dayWiseList != null && !dayWiseList.isEmpty()) {
                for (TaskEntity tasks : dayWiseList) {
                    try {
                        JSONObject obj = new JSONObject();
                        // A missing or empty end time is stored as "NA", so to_time is always
                        // present.
                        String strTime = "NA";
                        if (tasks.toTime != null && !tasks.toTime.isEmpty())
                            strTime = tasks.toTime;

                        obj.put("subject_name", tasks.subjectName);
                        obj.put("subject_desc", tasks.subjectDesc);
                        obj.put("day", tasks.day);
                        obj.put("from_time", tasks.fromTime);
                        obj.put("to_time", strTime);
                        obj.put("is_notification_checked", tasks.isNotificationChecked);
                        obj.put("notification_priority", tasks.notificationPriority);
                        obj.put("alarm_notify_time", tasks.alarmNotifyTime);
                        obj.put("time_in_24", tasks.timeIn24);
                        jsonArrayByDay.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    dayObject.put(String.valueOf(i), jsonArrayByDay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataArray.put(dayObject);
            }
        }

        try {
            dataObject.put("data",dataArray);
            date.put("backup_date",System.currentTimeMillis());

            typeArray.put(dataObject);
            typeArray.put(date);

            // Resulting shape: {app_name: [{"data": [...]}, {"backup_date": millis}]}. If any put
            // here fails, the document can be left partly built or empty.
            backup.put(context.getString(R.string.app_name),typeArray);//overall json

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = backup.toString();
        try {
            backupWriter.writeBackup(jsonString);
            // Stays false if writeBackup throws, so the screen can tell a failed write apart from
            // a finished one.
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Logs the JSON whether or not the write succeeded.
        Log.e("jsonString", jsonString);
    }
}
