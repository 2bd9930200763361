package core.common.app;

import android.content.Context;
import android.content.Intent;

/**
 * The application context, set by LiveApplication before anything else runs.
 */
public class AppContextHolder {

    public static Context context;

    /** A broadcast to the app's own receivers. */
    public static void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
