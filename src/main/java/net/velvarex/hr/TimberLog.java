/*
 * init plants Timber's DebugTree; this tree's own log override discards every message it receives.
 */
package net.velvarex.hr;

import android.support.annotation.NonNull;

import timber.log.Timber;

public class TimberLog extends Timber.Tree {
    static void init() {
        Timber.plant(new Timber.DebugTree());
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
    }
}
