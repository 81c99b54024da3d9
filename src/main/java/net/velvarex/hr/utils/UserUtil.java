/*
 * Reads and writes small user values in private SharedPreferences files, each getter paired with a
 * saver that uses the same file name and key. The files are "users" for userId and isVip, "Level"
 * for level, and "mobiles", "name" and "resume" for one value each. Savers call commit, which
 * writes synchronously and returns a success flag that is ignored here. Each call goes through the
 * application context, so any Context reaches the same files.
 */
package net.velvarex.hr.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserUtil {

    /**
     * Returns null until an id is saved. RestfulClient calls this for every request and adds the
     * userId header only when the result is non-empty.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("users", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userId", null);
    }

    /**
     * Passing null removes the key, so the next getUserId returns null and requests stop carrying
     * the header.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("users", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userId", userId);
        edit.commit();
    }

    /**
     * Uses its own "Level" file, separate from "users"; returns null until a level is saved.
     */
    public static String getUserLevel(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("Level", Context.MODE_PRIVATE);
        return sharedPreferences.getString("level", null);
    }

    public static void saveUserLevel(Context context, String level) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("Level", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("level", level);
        edit.commit();
    }

    /**
     * Returns the single stored string as is, or null when nothing is saved; any list format
     * inside it is left to callers.
     */
    public static String getMobiles(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("mobiles", Context.MODE_PRIVATE);
        return sharedPreferences.getString("mobiles", null);
    }

    /**
     * Replaces any earlier value; passing null removes the key.
     */
    public static void saveMobiles(Context context, String mobiles) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("mobiles", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("mobiles", mobiles);
        edit.commit();
    }

    /**
     * Stored in the "name" file under "userName"; returns null until saved.
     */
    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("name", Context.MODE_PRIVATE);
        return sharedPreferences.getString("userName", null);
    }

    /**
     * Replaces any earlier name; passing null removes the key.
     */
    public static void saveUserName(Context context, String userName) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userName", userName);
        edit.commit();
    }

    /**
     * Shares the "users" file with userId but uses its own key, so saving one never changes the
     * other; returns false until saved.
     */
    public static boolean getVip(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("users", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isVip", false);
    }

    /**
     * Writes the flag synchronously; clearing the user id does not reset it.
     */
    public static void saveVip(Context context, boolean isVip) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("users", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isVip", isVip);
        edit.commit();
    }

    /**
     * Falls back to "1" when nothing is stored. For example, after saveResumeId(context, null)
     * removes the key, this returns "1", not null.
     */
    public static String getResumeId(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("resume", Context.MODE_PRIVATE);
        return sharedPreferences.getString("resume", "1");
    }


    /**
     * Key and file are both named "resume"; passing null removes the key, and the getter then
     * returns its "1" default.
     */
    public static void saveResumeId(Context context, String resumeId) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("resume", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("resume", resumeId);
        edit.commit();
    }
}
