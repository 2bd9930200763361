package com.norrovex.base.data;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics: every event of the app ends here, in the log, as no analytics server is set up.
 */
public class DataUploader {

    public static void uploadUm(Context context, String event, Map<String, Object> params) {
        Log.i("DataUploader", event + " " + params);
    }
}
