/*
 * Maps rows of the SQLite table time_table to TaskEntity objects and back, on top of Room's
 * RoomDatabase. Writes go through three statement adapters built once in the constructor; insert,
 * delete and update each wrap one adapter call in a transaction that is marked successful only
 * when the statement returns normally. One-shot reads bind their argument, walk a cursor column by
 * column into new TaskEntity objects, and close the cursor and release the query in finally. The
 * seven per-day reads return LiveData whose Callable reruns a fixed query, sorted by time_in_24,
 * whenever Room's invalidation tracker sees time_table change. Every bind() must keep its
 * positions in step with its SQL, and every reader must use the same column names.
 */
package app.timetable;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b1.b_2;
import b1.c_2;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state beyond the database and the three adapters, all final and set in the constructor,
 * so the query methods share nothing that changes between calls.
 */
public final class TimeTableDaoImpl implements TimeTableDao {
    /**
     * Every read and write goes through this database: write transactions, the cursors obtained
     * through c_2.a, and the invalidation tracker behind the LiveData reads.
     */
    public final RoomDatabase __db;

    /**
     * Used only by insert(); its bind() fills ten placeholders, with uid first so that nullif(?,
     * 0) in the SQL can turn a uid of 0 into NULL.
     */
    public final EntityInsertionAdapter __insertionAdapterOfTaskEntity;

    /**
     * Used only by delete(); the row is chosen by uid alone, so the other fields of the entity
     * passed in play no part in which row goes.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfTaskEntity;

    /**
     * Used only by update(); its bind() fills eleven placeholders, ten for the SET list and a last
     * one for the uid the WHERE clause matches.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfTaskEntity;

    /**
     * The three statement adapters are built once here and keep their SQL for the life of this
     * object. Each adapter's createQuery() text and bind() bindings must agree on the number and order of
     * placeholders.
     */
    public TimeTableDaoImpl(final RoomDatabase __db) {
        // Assigned before the adapters are built, and each adapter is given the same object, so
        // all three adapters and every query method work against one RoomDatabase.
        this.__db = __db;
        // The adapter's insert() binds the entity through bind() below and runs the SQL from
        // createQuery(); adding or reordering a column means changing both methods together.
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter(__db) {
            // a uid of 0 is stored as NULL so the database assigns a new one
            @Override
            public String createQuery() {
                // OR ABORT means a uid that already exists fails the insert instead of replacing
                // the row, so nothing is overwritten. The ten placeholders are bound by position
                // in bind(), in the same order as the column list.
                return "INSERT OR ABORT INTO `time_table` (`uid`,`subject_name`,`subject_desc`,`day`,`from_time`,`to_time`,`is_notification_checked`,`notificaiton_priority`,`alarm_notify_time`,`time_in_24`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 10 follow the column list of createQuery(). Example: an entity with
            // uid 0, a null subjectName and isNotificationChecked true binds 0 at 1, NULL at 2 and
            // 1 at 7, and the 0 at position 1 becomes NULL through nullif.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Object object) {
                // The cast expects the adapter to receive only TaskEntity objects; any other type
                // throws ClassCastException before a single value is bound.
                final TaskEntity entity = (TaskEntity) object;
                // bindLong widens the int uid; 0 is turned into NULL by nullif in the SQL so the
                // database picks the key, while any other value is inserted as given and fails
                // under OR ABORT if it already exists.
                statement.bindLong(1, entity.uid);
                // Each text field gets an explicit bindNull when null, so a null field is stored
                // as SQL NULL instead of being handed to bindString.
                if (entity.subjectName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.subjectName);
                }
                if (entity.subjectDesc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.subjectDesc);
                }
                // day has no null check, so it is always bound as a number; the per-day queries
                // later select rows by this exact value.
                statement.bindLong(4, entity.day);
                if (entity.fromTime == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.fromTime);
                }
                if (entity.toTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.toTime);
                }
                // isNotificationChecked is a Boolean with three states: null maps to SQL NULL,
                // true to 1 and false to 0, and the readers below reverse this mapping.
                final Integer _tmp;
                if (entity.isNotificationChecked == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.isNotificationChecked ? 1 : 0;
                }
                // Tested as its own step so the null case reaches bindNull instead of unboxing
                // _tmp for bindLong, which would throw NullPointerException.
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                // The last three values are bound without null checks; notificationPriority goes
                // to the column named notificaiton_priority, the same spelling the update SQL and
                // every reader use.
                statement.bindLong(8, entity.notificationPriority);
                statement.bindLong(9, entity.alarmNotifyTime);
                // timeIn24 is the column the per-day LiveData queries sort on, so the value stored
                // here decides an entry's place in its day's list.
                statement.bindLong(10, entity.timeIn24);
            }
        };
        // handle() binds the entity's uid into the single placeholder and runs the DELETE; a uid
        // that matches no row changes nothing and raises no error.
        this.__deletionAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Matching on uid only means an entity object needs just its uid set to remove the
                // stored row.
                return "DELETE FROM `time_table` WHERE `uid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object object) {
                final TaskEntity entity = (TaskEntity) object;
                statement.bindLong(1, entity.uid);
            }
        };
        // The SET list rewrites every column from the passed entity, so a field left null on the
        // object overwrites the stored value with NULL rather than keeping it.
        this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure end this statement with an error, which
                // leaves update() without setTransactionSuccessful() and so rolls the write back.
                return "UPDATE OR ABORT `time_table` SET `uid` = ?,`subject_name` = ?,`subject_desc` = ?,`day` = ?,`from_time` = ?,`to_time` = ?,`is_notification_checked` = ?,`notificaiton_priority` = ?,`alarm_notify_time` = ?,`time_in_24` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Object object) {
                final TaskEntity entity = (TaskEntity) object;
                // Position 1 sets uid to the entity's own uid and position 11 matches the row by
                // that same value. Example: uid 7 gives SET uid = 7 ... WHERE uid = 7, so the key
                // is rewritten to what it already was.
                statement.bindLong(1, entity.uid);
                if (entity.subjectName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.subjectName);
                }
                if (entity.subjectDesc == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.subjectDesc);
                }
                statement.bindLong(4, entity.day);
                if (entity.fromTime == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.fromTime);
                }
                if (entity.toTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.toTime);
                }
                // Same three-state mapping as in the insert binding: null, 1 or 0 goes to position
                // 7.
                final Integer _tmp;
                if (entity.isNotificationChecked == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.isNotificationChecked ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp);
                }
                statement.bindLong(8, entity.notificationPriority);
                statement.bindLong(9, entity.alarmNotifyTime);
                statement.bindLong(10, entity.timeIn24);
                // Must stay the eleventh binding, because the WHERE placeholder comes after the
                // ten SET placeholders in the SQL text.
                statement.bindLong(11, entity.uid);
            }
        };
    }

    /**
     * Writes one entity. Binding and execution sit inside the try so that setTransactionSuccessful()
     * is reached only after they succeed, while endTransaction() in finally runs on every path,
     * including a thrown error.
     */
    @Override
    public void insert(final TaskEntity task) {
        // When either check fails it throws before beginTransaction() is reached, so no
        // transaction is left open by a rejected call.
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        // Kept outside the try: if beginTransaction() itself threw, a finally around it would call
        // endTransaction() for a transaction that never began.
        __db.beginTransaction();
        try {
            // This method returns void, so the uid the database assigns for a uid of 0 is not
            // handed back to the caller.
            __insertionAdapterOfTaskEntity.insert(task);
            // Reached only when binding and executeInsert() did not throw; a failure skips
            // setTransactionSuccessful() and goes straight to endTransaction().
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on error alike; without the successful mark set above, ending
            // the transaction rolls the insert back.
            __db.endTransaction();
        }
    }

    /**
     * Same wrapping as insert: setTransactionSuccessful() only after handle() returns normally,
     * and endTransaction() on every path.
     */
    @Override
    public void delete(final TaskEntity task) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // handle() returns how many rows it changed; the count is dropped, so deleting an
            // entity with no stored row looks the same to the caller as a real delete.
            __deletionAdapterOfTaskEntity.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            // Commits only if handle() returned and setTransactionSuccessful() ran; otherwise the
            // delete is rolled back and the error propagates.
            __db.endTransaction();
        }
    }

    /**
     * Same wrapping as insert and delete: setTransactionSuccessful() only after handle() returns
     * normally, and endTransaction() on every path.
     */
    @Override
    public void update(final TaskEntity task) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // As with delete, the changed-row count is dropped: an entity whose uid matches no row
            // leaves the table unchanged and the call still returns normally.
            __updateAdapterOfTaskEntity.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            // A constraint failure under OR ABORT leaves the transaction unmarked, so this rolls
            // back and the exception from handle() reaches the caller.
            __db.endTransaction();
        }
    }

    /**
     * Reads every row of time_table into a new list in whatever order SQLite returns, since the
     * SQL has no ORDER BY; an empty table gives an empty list, not null.
     */
    @Override
    public List<TaskEntity> getAll() {
        final String _sql = "SELECT * FROM time_table";
        // The second argument of acquire() is the number of bind arguments, 0 here because the SQL
        // has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reads make only this check; unlike the write methods, no main-thread assertion appears
        // in this class before a query.
        __db.assertNotSuspendingTransaction();
        // The cursor comes from c_2.a with this database and query; everything after it sits in
        // try so the finally closes it and releases the statement even if a read throws.
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            // Each column position is looked up once by name before the loop, so the per-row reads
            // use plain indexes; the names must match the columns as spelled in the adapters' SQL.
            final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
            final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
            final int _cursorIndexOfDay = b_2.a(_cursor, "day");
            final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
            final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
            final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
            final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
            final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
            final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
            // Sized from getCount() so the list does not grow while rows are added; a count of 0
            // gives an empty list.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            // moveToNext() starts before the first row, so the first call lands on row one and the
            // loop stops after the last; with no rows it returns false at once.
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                // Each row gets its own new TaskEntity, so changing one returned object does not
                // touch any other entry in the list.
                _item = new TaskEntity();
                // uid is read with getInt, the same int type findByUid takes as its argument.
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // A NULL text column becomes a null field, matching the bindNull used when the row
                // was written.
                if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                    _item.subjectName = null;
                } else {
                    _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                }
                if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                    _item.subjectDesc = null;
                } else {
                    _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                }
                _item.day = _cursor.getInt(_cursorIndexOfDay);
                if (_cursor.isNull(_cursorIndexOfFromTime)) {
                    _item.fromTime = null;
                } else {
                    _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                }
                if (_cursor.isNull(_cursorIndexOfToTime)) {
                    _item.toTime = null;
                } else {
                    _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                }
                // Reverse of the bind mapping: NULL stays null, 0 becomes false, and any other
                // integer becomes true, so a stored 1 reads back true and a stored 2 would read
                // back true as well.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                }
                _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                // alarmNotifyTime and timeIn24 are read with getLong, so values wider than an int
                // come back as they were bound with bindLong.
                _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both steps run whether
            // the loop finished or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns at most one entity: the first row the cursor yields, or null when no row matches.
     */
    @Override
    public TaskEntity findByUid(final int id) {
        // LIKE with a bound integer and no % or _ in it compares the text forms for an exact
        // match, so id 5 finds uid 5 but not uid 15 or 50.
        final String _sql = "SELECT * FROM time_table WHERE uid LIKE ?";
        // One bind argument, filled at position 1 just below; bind positions start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
            final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
            final int _cursorIndexOfDay = b_2.a(_cursor, "day");
            final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
            final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
            final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
            final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
            final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
            final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
            final TaskEntity _result;
            // moveToFirst() is false on an empty cursor, which leads to the null result; if more
            // than one row matched, only the first is read.
            if (_cursor.moveToFirst()) {
                _result = new TaskEntity();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                    _result.subjectName = null;
                } else {
                    _result.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                }
                if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                    _result.subjectDesc = null;
                } else {
                    _result.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                }
                _result.day = _cursor.getInt(_cursorIndexOfDay);
                if (_cursor.isNull(_cursorIndexOfFromTime)) {
                    _result.fromTime = null;
                } else {
                    _result.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                }
                if (_cursor.isNull(_cursorIndexOfToTime)) {
                    _result.toTime = null;
                } else {
                    _result.toTime = _cursor.getString(_cursorIndexOfToTime);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                }
                _result.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                _result.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                _result.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                _result.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
            } else {
                // A missing uid gives null rather than an exception, so callers must test the
                // result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only rows whose stored flag equals 1: rows holding NULL or 0 are left out, as is any
     * other number even though the reader would map it to true.
     */
    @Override
    public List<TaskEntity> getNotificationCheckedEntries() {
        // The filter runs in SQL, so rows are chosen before mapping and the list holds only
        // matching entities; an empty match gives an empty list.
        final String _sql = "SELECT * FROM time_table WHERE is_notification_checked = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
            final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
            final int _cursorIndexOfDay = b_2.a(_cursor, "day");
            final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
            final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
            final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
            final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
            final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
            final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
            // Same row-to-entity mapping as getAll, applied only to the filtered rows.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                    _item.subjectName = null;
                } else {
                    _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                }
                if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                    _item.subjectDesc = null;
                } else {
                    _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                }
                _item.day = _cursor.getInt(_cursorIndexOfDay);
                if (_cursor.isNull(_cursorIndexOfFromTime)) {
                    _item.fromTime = null;
                } else {
                    _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                }
                if (_cursor.isNull(_cursorIndexOfToTime)) {
                    _item.toTime = null;
                } else {
                    _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                }
                // Every row reaching this line passed the = 1 filter, so on this path the flag
                // reads back as true.
                _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row for the given day in unspecified order, unlike the per-day LiveData
     * methods, which sort by time_in_24; a day with no rows gives an empty list.
     */
    @Override
    public List<TaskEntity> getByDay(final int day) {
        // LIKE on the text form acts as equality for a plain integer: day 3 matches a stored 3 but
        // not 13.
        final String _sql = "SELECT * FROM time_table WHERE day LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // bindLong widens the int day into the single placeholder of the SQL above.
        _statement.bindLong(_argIndex, day);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
            final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
            final int _cursorIndexOfDay = b_2.a(_cursor, "day");
            final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
            final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
            final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
            final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
            final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
            final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
            // Rows are mapped exactly as in getAll; only the WHERE clause differs.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                    _item.subjectName = null;
                } else {
                    _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                }
                if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                    _item.subjectDesc = null;
                } else {
                    _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                }
                _item.day = _cursor.getInt(_cursorIndexOfDay);
                if (_cursor.isNull(_cursorIndexOfFromTime)) {
                    _item.fromTime = null;
                } else {
                    _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                }
                if (_cursor.isNull(_cursorIndexOfToTime)) {
                    _item.toTime = null;
                } else {
                    _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                }
                _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after reading, since this query is used once and nothing keeps a
            // reference to it.
            _statement.release();
        }
    }

    /**
     * Returns LiveData instead of a list, so no query runs here; the Callable below runs when the
     * LiveData computes a value, and observers get a new list each time.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay0() {
        // The day is fixed in the SQL text, so this method takes no argument; ORDER BY time_in_24
        // ASC puts smaller values first, so rows with 900 and 1330 come out 900 then 1330.
        final String _sql = "SELECT * FROM time_table WHERE day = 0 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Callable closes its cursor at the end of each call() but keeps _statement, which it
        // captures and may use again. release() is called only from finalize(), unlike the one-shot
        // queries that call it right after reading.
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            // Each run opens a new cursor on the captured statement and builds a fresh list; the
            // false passed to createLiveData means the run is not wrapped in a transaction.
            @Override
            public List<TaskEntity> call() throws Exception {
                // A fresh cursor on each run means rows written since the previous refresh are
                // seen.
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    // A day with no rows yields an empty list, which the LiveData delivers like
                    // any other value.
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        // Same three-state reading as the one-shot queries: NULL gives null, 0
                        // false, any other integer true.
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays acquired for later runs
                    // of this Callable.
                    _cursor.close();
                }
            }

            // Calling release() here rather than at the end of call() keeps the captured statement
            // usable for every later call of the same Callable.
            @Override
            public void finalize() {
                // finalize() runs only when the garbage collector reclaims the Callable, so when
                // this release happens is not fixed by this code.
                _statement.release();
            }
        });
    }

    /**
     * Same shape as getTimetableForDay0 with day = 1 in the SQL; each call of this method builds a
     * new statement, Callable and LiveData, so two calls give two independent LiveData objects.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay1() {
        // Only the literal after day = differs between the seven per-day methods; changing the
        // sort column in one of them leaves that day ordered differently from the rest.
        final String _sql = "SELECT * FROM time_table WHERE day = 1 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table list names only time_table, which is the single table the query reads, so that
        // table's changes are what trigger a rerun.
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    // The returned list is new on every run, so observers never see the previous
                    // list change in place.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Tied to this Callable's lifetime, not to the LiveData's observers coming and
                // going.
                _statement.release();
            }
        });
    }

    /**
     * Invalidation is tracked per table, so a write to any row of time_table, on any day, triggers
     * a rerun of this day-2 query and observers may receive a list equal to the previous one.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay2() {
        final String _sql = "SELECT * FROM time_table WHERE day = 2 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        // Every row from this query was matched by day = 2, so this field holds 2
                        // for each entity in the list.
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally keeps the cursor from staying open when a column read
                    // throws partway through the rows.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Rows whose day is NULL or outside 0 to 6 appear in none of the seven per-day lists; getAll
     * still returns them.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay3() {
        final String _sql = "SELECT * FROM time_table WHERE day = 3 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        // Unlike getNotificationCheckedEntries, this query does not filter on the
                        // flag, so entities here may hold true, false or null.
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * A row moved to another day through update() leaves this list and joins the other day's list
     * on the next refresh of each, since both LiveData objects watch the same table.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay4() {
        final String _sql = "SELECT * FROM time_table WHERE day = 4 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        // timeIn24 is the sort key; rows with equal timeIn24 come back in an order
                        // the SQL does not fix.
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Column positions are looked up again on every run rather than kept across runs, since each
     * run reads from a new cursor.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay5() {
        final String _sql = "SELECT * FROM time_table WHERE day = 5 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        // Read back as in every other query, so an entity written with
                        // isNotificationChecked null shows null here too.
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * getByDay takes the day as an argument but returns a plain unsorted list with no observation;
     * only these seven fixed-day methods return sorted, observed LiveData.
     */
    @Override
    public LiveData<List<TaskEntity>> getTimetableForDay6() {
        final String _sql = "SELECT * FROM time_table WHERE day = 6 ORDER BY time_in_24 ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"time_table"}, false, new Callable<List<TaskEntity>>() {
            @Override
            public List<TaskEntity> call() throws Exception {
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUid = b_2.a(_cursor, "uid");
                    final int _cursorIndexOfSubjectName = b_2.a(_cursor, "subject_name");
                    final int _cursorIndexOfSubjectDesc = b_2.a(_cursor, "subject_desc");
                    final int _cursorIndexOfDay = b_2.a(_cursor, "day");
                    final int _cursorIndexOfFromTime = b_2.a(_cursor, "from_time");
                    final int _cursorIndexOfToTime = b_2.a(_cursor, "to_time");
                    final int _cursorIndexOfIsNotificationChecked = b_2.a(_cursor, "is_notification_checked");
                    final int _cursorIndexOfNotificationPriority = b_2.a(_cursor, "notificaiton_priority");
                    final int _cursorIndexOfAlarmNotifyTime = b_2.a(_cursor, "alarm_notify_time");
                    final int _cursorIndexOfTimeIn24 = b_2.a(_cursor, "time_in_24");
                    final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TaskEntity _item;
                        _item = new TaskEntity();
                        _item.uid = _cursor.getInt(_cursorIndexOfUid);
                        if (_cursor.isNull(_cursorIndexOfSubjectName)) {
                            _item.subjectName = null;
                        } else {
                            _item.subjectName = _cursor.getString(_cursorIndexOfSubjectName);
                        }
                        if (_cursor.isNull(_cursorIndexOfSubjectDesc)) {
                            _item.subjectDesc = null;
                        } else {
                            _item.subjectDesc = _cursor.getString(_cursorIndexOfSubjectDesc);
                        }
                        _item.day = _cursor.getInt(_cursorIndexOfDay);
                        if (_cursor.isNull(_cursorIndexOfFromTime)) {
                            _item.fromTime = null;
                        } else {
                            _item.fromTime = _cursor.getString(_cursorIndexOfFromTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfToTime)) {
                            _item.toTime = null;
                        } else {
                            _item.toTime = _cursor.getString(_cursorIndexOfToTime);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNotificationChecked)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNotificationChecked);
                        }
                        _item.isNotificationChecked = _tmp == null ? null : _tmp != 0;
                        _item.notificationPriority = _cursor.getInt(_cursorIndexOfNotificationPriority);
                        _item.alarmNotifyTime = _cursor.getLong(_cursorIndexOfAlarmNotifyTime);
                        _item.timeIn24 = _cursor.getLong(_cursorIndexOfTimeIn24);
                        _result.add(_item);
                    }
                    // Holds the rows for day 6 in ascending time_in_24 order, or an empty list
                    // when there are none.
                    return _result;
                } finally {
                    // As in the other per-day Callables, the statement is not released here, so
                    // the next run can query with it again.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Pairs with the acquire() in getTimetableForDay6, so each of the seven methods
                // releases only the statement it acquired itself.
                _statement.release();
            }
        });
    }
}
