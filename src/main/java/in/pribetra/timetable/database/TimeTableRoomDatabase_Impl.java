/*
 * Room implementation of TimeTableRoomDatabase for one table, time_table, at schema version 1.
 * createOpenHelper sets up a RoomOpenHelper delegate that creates or drops the table, forwards
 * lifecycle events to registered callbacks, and checks on open that the table on disk matches the
 * expected columns. The invalidation tracker watches time_table, clearAllTables empties it, and
 * getTimeTableDao lazily builds a single TimeTableDaoImpl bound to this database.
 */
package in.pribetra.timetable.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.timetable.TimeTableDao;
import app.timetable.TimeTableDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class TimeTableRoomDatabase_Impl extends TimeTableRoomDatabase {
  public volatile TimeTableDao _timeTableDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first hash string must equal the identity_hash
    // written in createAllTables, since Room compares it with the stored row when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags must stay identical to those in onValidateSchema,
        // or a freshly created database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `time_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject_name` TEXT, `subject_desc` TEXT, `day` INTEGER NOT NULL, `from_time` TEXT, `to_time` TEXT, `is_notification_checked` INTEGER, `notificaiton_priority` INTEGER NOT NULL, `alarm_notify_time` INTEGER NOT NULL, `time_in_24` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, with id 42, holding the identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19e0464d9012372580ff77c36e55dc33')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `time_table`");
        // Callbacks are optional, hence the null check; each one is told of the destructive
        // migration after the table is dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before any callback's onOpen
        // runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTimeTable = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, type, not-null, primary key position, default value and
        // created-from; only uid has a primary key position, 1.
        _columnsTimeTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsTimeTable.put("subject_name", new TableInfo.Column("subject_name", "TEXT", false, 0, null, 1));
        _columnsTimeTable.put("subject_desc", new TableInfo.Column("subject_desc", "TEXT", false, 0, null, 1));
        _columnsTimeTable.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        _columnsTimeTable.put("from_time", new TableInfo.Column("from_time", "TEXT", false, 0, null, 1));
        _columnsTimeTable.put("to_time", new TableInfo.Column("to_time", "TEXT", false, 0, null, 1));
        _columnsTimeTable.put("is_notification_checked", new TableInfo.Column("is_notification_checked", "INTEGER", false, 0, null, 1));
        _columnsTimeTable.put("notificaiton_priority", new TableInfo.Column("notificaiton_priority", "INTEGER", true, 0, null, 1));
        _columnsTimeTable.put("alarm_notify_time", new TableInfo.Column("alarm_notify_time", "INTEGER", true, 0, null, 1));
        _columnsTimeTable.put("time_in_24", new TableInfo.Column("time_in_24", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeTable = new TableInfo("time_table", _columnsTimeTable, _foreignKeysTimeTable, _indicesTimeTable);
        // TableInfo.read describes the table as it exists on disk; any difference in columns,
        // foreign keys or indices fails validation, and the message shows both layouts.
        final TableInfo _existingTimeTable = TableInfo.read(_db, "time_table");
        if (! _infoTimeTable.equals(_existingTimeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "time_table(in.pribetra.timetable.database.TimeTable).\n"
                  + " Expected:\n" + _infoTimeTable + "\n"
                  + " Found:\n" + _existingTimeTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "19e0464d9012372580ff77c36e55dc33", "bfb8061c933b7ac6adc823e20674e351");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper receives only the name and the open callback; the factory that builds it comes
    // from the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, observers are notified only for writes to time_table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "time_table");
  }

  @Override
  public void clearAllTables() {
    // Guards against main-thread calls; the delete runs in a transaction, and the WAL checkpoint
    // and VACUUM run after it ends because SQLite refuses VACUUM inside a transaction, hence the
    // inTransaction check.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `time_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters.
    _typeConvertersMap.put(TimeTableDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public TimeTableDao getTimeTableDao() {
    // Double-checked creation: the volatile field lets later calls return without locking, and the
    // synchronized block ensures only one TimeTableDaoImpl is built.
    if (_timeTableDao != null) {
      return _timeTableDao;
    } else {
      synchronized(this) {
        if(_timeTableDao == null) {
          _timeTableDao = new TimeTableDaoImpl(this);
        }
        return _timeTableDao;
      }
    }
  }
}
