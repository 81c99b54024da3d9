/*
 * Reads the version code for the app's own package from the package manager.
 */
package net.velvarex.hr.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find the app's own package.
            return 0;
        }
    }
}
