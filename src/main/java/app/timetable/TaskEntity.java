package app.timetable;

/**
 * One row of the time_table table. Days run 0 Sunday to 6 Saturday; fromTime and toTime are
 * 24-hour HH:mm strings and timeIn24 is the start time as the number HHmm.
 */
public class TaskEntity {
    public int uid;
    public String subjectName;
    public String subjectDesc;
    public int day;
    public String fromTime;
    public String toTime;
    public Boolean isNotificationChecked;
    public int notificationPriority;
    public long alarmNotifyTime;
    public long timeIn24;
}
