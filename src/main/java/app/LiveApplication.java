/*
 * Publishes the application object as AppContextHolder.context on start, for code that needs a
 * context but gets none passed.
 */
package app;

import android.app.Application;

import core.common.app.AppContextHolder;

public class LiveApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
    }
}
