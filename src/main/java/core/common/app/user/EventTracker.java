/*
 * Reports a named event to DataUploader's uploadUm as an "event" entry whose one field is the
 * name, using the application context.
 */
package core.common.app.user;

import com.norrovex.base.data.DataUploader;

import core.common.app.AppContextHolder;

import java.util.Collections;

public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void log(String name) {
        DataUploader.uploadUm(AppContextHolder.context, "event", Collections.<String, Object>singletonMap("name", name));
    }
}
