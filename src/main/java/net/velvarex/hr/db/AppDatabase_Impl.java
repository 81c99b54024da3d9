/*
 * Room implementation of AppDatabase: it builds the open helper that creates or checks the resumes
 * table, sets up change tracking for that table, and lazily creates a single ResumeDao_Impl. On
 * first creation createAllTables runs the DDL and records the schema identity hash in
 * room_master_table. On open, onOpen stores the database and starts the invalidation tracker
 * before forwarding to any registered callbacks. validateMigration compares the live resumes table
 * with the expected columns, key and index and fails if they differ.
 */
package net.velvarex.hr.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO; volatile so the unlocked first check in resumeDao sees an instance fully built by
   * another thread.
   */
  private volatile ResumeDao _resumeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; the identity hash passed at the end is
    // checked by RoomOpenHelper against the one stored in room_master_table when an existing file
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column names, including key for the name field and star_time for startTime, must
        // match Resume's @ColumnInfo names exactly, or queries and validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `resumes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `key` TEXT, `sex` TEXT, `birthday` TEXT, `addr` TEXT, `job_years` TEXT, `highest_edu` TEXT, `major` TEXT, `graduation_time` TEXT, `experience` TEXT, `company` TEXT, `position` TEXT, `star_time` TEXT, `end_time` TEXT, `expect_work` TEXT, `email` TEXT, `school` TEXT)");
        // The unique index allows at most one row per user_id, so insertResume's REPLACE
        // overwrites a user's existing row; several rows with a null user_id can still coexist
        // because SQLite treats nulls as distinct.
        _db.execSQL("CREATE UNIQUE INDEX `index_resumes_user_id` ON `resumes` (`user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again overwrites
        // the stored hash rather than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fd72798a656b2c86091a0ed09a75bbf7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only the resumes table; room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `resumes`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Null when no callbacks were registered; otherwise each callback sees the newly created
        // database in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the callbacks run so any callback that goes through this RoomDatabase finds
        // an open database.
        mDatabase = _db;
        // Prepares the tracker's bookkeeping on this connection so changes to resumes can be
        // reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: 18 columns, where only id is non-null and holds primary-key position 1;
        // each other column is nullable TEXT with position 0.
        final HashMap<String, TableInfo.Column> _columnsResumes = new HashMap<String, TableInfo.Column>(18);
        _columnsResumes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsResumes.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsResumes.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsResumes.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsResumes.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsResumes.put("addr", new TableInfo.Column("addr", "TEXT", false, 0));
        _columnsResumes.put("job_years", new TableInfo.Column("job_years", "TEXT", false, 0));
        _columnsResumes.put("highest_edu", new TableInfo.Column("highest_edu", "TEXT", false, 0));
        _columnsResumes.put("major", new TableInfo.Column("major", "TEXT", false, 0));
        _columnsResumes.put("graduation_time", new TableInfo.Column("graduation_time", "TEXT", false, 0));
        _columnsResumes.put("experience", new TableInfo.Column("experience", "TEXT", false, 0));
        _columnsResumes.put("company", new TableInfo.Column("company", "TEXT", false, 0));
        _columnsResumes.put("position", new TableInfo.Column("position", "TEXT", false, 0));
        _columnsResumes.put("star_time", new TableInfo.Column("star_time", "TEXT", false, 0));
        _columnsResumes.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0));
        _columnsResumes.put("expect_work", new TableInfo.Column("expect_work", "TEXT", false, 0));
        _columnsResumes.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsResumes.put("school", new TableInfo.Column("school", "TEXT", false, 0));
        // No foreign keys are expected, so an existing table that has any fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysResumes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResumes = new HashSet<TableInfo.Index>(1);
        // The index must be unique and cover exactly user_id to match.
        _indicesResumes.add(new TableInfo.Index("index_resumes_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoResumes = new TableInfo("resumes", _columnsResumes, _foreignKeysResumes, _indicesResumes);
        // Reads the actual schema of resumes from SQLite so equals can compare it with the
        // expected layout.
        final TableInfo _existingResumes = TableInfo.read(_db, "resumes");
        // Any mismatch, for example a missing email column or a non-unique user_id index, stops
        // the open with both layouts in the message.
        if (! _infoResumes.equals(_existingResumes)) {
          throw new IllegalStateException("Migration didn't properly handle resumes(net.velvarex.hr.db.Resume).\n"
                  + " Expected:\n" + _infoResumes + "\n"
                  + " Found:\n" + _existingResumes);
        }
      }
    }, "fd72798a656b2c86091a0ed09a75bbf7");
    // Builds the helper configuration from the builder's context and file name, hr.db here, with
    // the callback above driving creation and opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // AppDatabase.getInstance sets no factory, so this is Room's default open helper factory.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the resumes table is observed for changes.
    return new InvalidationTracker(this, "resumes");
  }

  @Override
  public ResumeDao resumeDao() {
    // Fast path without locking once the DAO exists; the synchronized block checks again so
    // concurrent first calls still create only one ResumeDao_Impl.
    if (_resumeDao != null) {
      return _resumeDao;
    } else {
      synchronized(this) {
        if(_resumeDao == null) {
          _resumeDao = new ResumeDao_Impl(this);
        }
        return _resumeDao;
      }
    }
  }
}
