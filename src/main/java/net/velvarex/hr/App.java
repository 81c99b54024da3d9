/*
 * Stores the Application in the static mContext and initialises TimberLog once per process.
 */
package net.velvarex.hr;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        TimberLog.init();
    }
}
