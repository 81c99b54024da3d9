// Stand-in for Umeng share (com.umeng.socialize.utils.ContextUtil), written from how this app calls it.
package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Holds the application context the share API was given. When nothing handed one over yet, the
 * running Application is used.
 */
public final class ContextUtil {
    private static Context sContext;

    private ContextUtil() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    private static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return sContext;
    }
}
