/*
 * Immutable record of one timetable slot, all set once in the constructor: display strings, a
 * Period, start and end times kept as strings, a teacher name and an integer index.
 */
package schedule.model;

import timing.Period;

public class TimetableEntry {

    public final String title;
    public final String subtitle;
    public final String location;
    public final String notes;
    public final Period period;
    public final String startTime;
    public final String endTime;
    public final String teacher;
    public final int index;

    public TimetableEntry(String title, String subtitle, String location, String notes,
                          Period period, String startTime, String endTime, String teacher, int index) {
        this.title = title;
        this.subtitle = subtitle;
        this.location = location;
        this.notes = notes;
        this.period = period;
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacher = teacher;
        this.index = index;
    }
}
