/*
 * Room DAO for resumes: insert or replace, update by primary key, and lookup by user id.
 */
package net.velvarex.hr.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface ResumeDao {

    /**
     * REPLACE settles a user_id clash by deleting the old row, so a resume inserted with id 0
     * replaces that user's row under a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertResume(Resume resume);

    @Update
    void updateResume(Resume resume);

    /**
     * Returns null when no row matches; the unique index means at most one row can match.
     */
    @Query("SELECT * FROM resumes WHERE user_id=(:userId)")
    Resume findByUserId(String userId);

}
