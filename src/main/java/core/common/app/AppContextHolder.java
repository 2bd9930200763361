package core.common.app;

import android.content.Context;

/**
 * The application context, set by LiveApplication before anything else runs.
 */
public class AppContextHolder {

    public static Context context;
}
