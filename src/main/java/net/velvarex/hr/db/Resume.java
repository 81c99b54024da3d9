package net.velvarex.hr.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The unique index on user_id must stay in step with AppDatabase_Impl's DDL and validation, or
 * opening the database fails.
 */
@Entity(tableName = "resumes", indices = {@Index(value = {"user_id"},unique = true)})

public class Resume {
    // With autoGenerate, an id of 0 counts as unset, so a new Resume left at 0 gets the next rowid
    // on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "user_id")
    public String userId;
    // The name field is stored in a column called key, which raw SQL must use.
    @ColumnInfo(name = "key")
    public String name;
    /**个人属性*/
    @ColumnInfo(name = "sex")
    public String sex;
    @ColumnInfo(name = "birthday")
    public String birthday;
    @ColumnInfo(name = "addr")
    public String addr;
    @ColumnInfo(name = "job_years")
    public String jobYears;
    @ColumnInfo(name = "highest_edu")
    public String hightestEdu;
    @ColumnInfo(name = "major")
    public String major;
    @ColumnInfo(name = "graduation_time")
    public String graduationTime;
    @ColumnInfo(name = "experience")
    public String experience;
    @ColumnInfo(name = "company")
    public String company;
    @ColumnInfo(name = "position")
    public String position;
    // The column is spelled star_time, so raw SQL must use that name rather than start_time.
    @ColumnInfo(name = "star_time")
    public String startTime;
    @ColumnInfo(name = "end_time")
    public String endTime;
    @ColumnInfo(name = "expect_work")
    public String expectWork;
    @ColumnInfo(name = "email")
    public String email;
    @ColumnInfo(name = "school")
    public String school;

}
