/*
 * Room database holding the resumes table, reached through a process-wide singleton that lazily
 * builds hr.db on first use and hands out the ResumeDao.
 */
package net.velvarex.hr.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * Version 1 with no exported schema; changing Resume's columns means raising this version and
 * handling the migration.
 */
@Database(entities = {Resume.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase{

    // Volatile so the double-checked lock below publishes the fully built database to other
    // threads.
    private static volatile AppDatabase INSTANCE;

    public abstract ResumeDao resumeDao();

    public static AppDatabase getInstance(Context context){
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton does not keep the caller's
                    // short-lived context alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "hr.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
