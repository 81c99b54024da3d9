/*
 * Stores Resume objects in a `resumes` SQLite table through Room and loads one back by user id.
 * The constructor builds two adapters whose SQL text and bind order fix how fields map to columns.
 * insertResume and updateResume each wrap one adapter call in a transaction on the shared
 * database. findByUserId runs a one-parameter SELECT and copies the first row into a new Resume.
 * The same mapping appears three times (insert bind, update bind, cursor read), so a column change
 * must be made in all three.
 */
package net.velvarex.hr.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class ResumeDao_Impl implements ResumeDao {
  /**
   * Shared database that supplies the transactions for both writes and runs the lookup query.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement and binds a Resume's 18 fields; only insertResume uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfResume;

  /**
   * Builds the UPDATE-by-id statement; only updateResume uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfResume;

  /**
   * Both adapters are created here against the same database, so their SQL stays fixed for this
   * object's lifetime; no SQL runs until a DAO method is called.
   */
  public ResumeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResume = new EntityInsertionAdapter<Resume>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes and replaces a row that collides on a unique constraint instead of
        // failing. nullif(?, 0) turns an id of 0 into NULL. When `id` is an integer primary key,
        // SQLite then picks the key; any other id is written as given. The 18 placeholders follow
        // the column-list order, which the bind indices below must match.
        return "INSERT OR REPLACE INTO `resumes`(`id`,`user_id`,`key`,`sex`,`birthday`,`addr`,`job_years`,`highest_edu`,`major`,`graduation_time`,`experience`,`company`,`position`,`star_time`,`end_time`,`expect_work`,`email`,`school`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1–18 in column-list order; each string field that is null is bound as
      // SQL NULL rather than as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, Resume value) {
        // The raw id goes into nullif: id 0 binds 0 and the SQL turns it into NULL, while id 7
        // stays 7.
        stmt.bindLong(1, value.id);
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        // The name field is stored in the column named `key`; findByUserId reads it back from that
        // same column.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.sex == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sex);
        }
        if (value.birthday == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.birthday);
        }
        if (value.addr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.addr);
        }
        if (value.jobYears == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.jobYears);
        }
        if (value.hightestEdu == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.hightestEdu);
        }
        if (value.major == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.major);
        }
        if (value.graduationTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.graduationTime);
        }
        if (value.experience == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.experience);
        }
        if (value.company == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.company);
        }
        if (value.position == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.position);
        }
        // startTime maps to the column spelled `star_time`, matching both query strings and the
        // cursor read.
        if (value.startTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.endTime);
        }
        if (value.expectWork == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.expectWork);
        }
        if (value.email == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.email);
        }
        if (value.school == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.school);
        }
      }
    };
    // Writes all 18 columns, not only changed ones, and matches the row by id.
    this.__updateAdapterOfResume = new EntityDeletionOrUpdateAdapter<Resume>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict and undoes its changes. A Resume
        // whose id matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `resumes` SET `id` = ?,`user_id` = ?,`key` = ?,`sex` = ?,`birthday` = ?,`addr` = ?,`job_years` = ?,`highest_edu` = ?,`major` = ?,`graduation_time` = ?,`experience` = ?,`company` = ?,`position` = ?,`star_time` = ?,`end_time` = ?,`expect_work` = ?,`email` = ?,`school` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Resume value) {
        // Binds 1–18 are identical to the insert adapter's, so both lists must stay aligned with
        // their queries.
        stmt.bindLong(1, value.id);
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.sex == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sex);
        }
        if (value.birthday == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.birthday);
        }
        if (value.addr == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.addr);
        }
        if (value.jobYears == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.jobYears);
        }
        if (value.hightestEdu == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.hightestEdu);
        }
        if (value.major == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.major);
        }
        if (value.graduationTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.graduationTime);
        }
        if (value.experience == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.experience);
        }
        if (value.company == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.company);
        }
        if (value.position == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.position);
        }
        if (value.startTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.endTime);
        }
        if (value.expectWork == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.expectWork);
        }
        if (value.email == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.email);
        }
        if (value.school == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.school);
        }
        // Placeholder 19 is the WHERE `id` = ?. It reuses value.id, so the row's id is rewritten
        // to the value it already has.
        stmt.bindLong(19, value.id);
      }
    };
  }

  @Override
  public void insertResume(Resume resume) {
    // Opens the transaction before the write; the finally block always ends it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfResume.insert(resume);
      // Success is marked only if insert returned without throwing; otherwise endTransaction rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateResume(Resume resume) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here, so callers cannot tell
      // whether any row matched.
      __updateAdapterOfResume.handle(resume);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Resume findByUserId(String userId) {
    // Acquires a pooled query with one argument slot; the finally below returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resumes WHERE user_id=(?)", 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL. Since `user_id = NULL` is never true in SQL, the query then
    // finds nothing and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The cursor must be closed; the finally block does this even if a column lookup throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks a named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAddr = _cursor.getColumnIndexOrThrow("addr");
      final int _cursorIndexOfJobYears = _cursor.getColumnIndexOrThrow("job_years");
      final int _cursorIndexOfHightestEdu = _cursor.getColumnIndexOrThrow("highest_edu");
      final int _cursorIndexOfMajor = _cursor.getColumnIndexOrThrow("major");
      final int _cursorIndexOfGraduationTime = _cursor.getColumnIndexOrThrow("graduation_time");
      final int _cursorIndexOfExperience = _cursor.getColumnIndexOrThrow("experience");
      final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("star_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfExpectWork = _cursor.getColumnIndexOrThrow("expect_work");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfSchool = _cursor.getColumnIndexOrThrow("school");
      final Resume _result;
      // Only the first row is read. With no ORDER BY, the query does not define which row comes
      // first when several share a user_id.
      if(_cursor.moveToFirst()) {
        _result = new Resume();
        // getString yields null for NULL cells, so fields written with bindNull come back as null.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.sex = _cursor.getString(_cursorIndexOfSex);
        _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.addr = _cursor.getString(_cursorIndexOfAddr);
        _result.jobYears = _cursor.getString(_cursorIndexOfJobYears);
        _result.hightestEdu = _cursor.getString(_cursorIndexOfHightestEdu);
        _result.major = _cursor.getString(_cursorIndexOfMajor);
        _result.graduationTime = _cursor.getString(_cursorIndexOfGraduationTime);
        _result.experience = _cursor.getString(_cursorIndexOfExperience);
        _result.company = _cursor.getString(_cursorIndexOfCompany);
        _result.position = _cursor.getString(_cursorIndexOfPosition);
        _result.startTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.expectWork = _cursor.getString(_cursorIndexOfExpectWork);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.school = _cursor.getString(_cursorIndexOfSchool);
      } else {
        // No matching row yields null rather than an empty Resume, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor first, then releases the statement back to the pool; neither may be used
      // after this.
      _cursor.close();
      _statement.release();
    }
  }
}
