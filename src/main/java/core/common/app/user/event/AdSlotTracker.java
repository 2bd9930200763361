/*
 * Uploads an "ad_slot" event whose single parameter is the slot name, using the context held by
 * AppContextHolder; callers share one eager instance.
 */
package core.common.app.user.event;

import com.norrovex.base.data.DataUploader;

import core.common.app.AppContextHolder;

import java.util.Collections;

public class AdSlotTracker {

    private static final AdSlotTracker INSTANCE = new AdSlotTracker();

    public static AdSlotTracker getInstance() {
        return INSTANCE;
    }

    public void track(String name) {
        DataUploader.uploadUm(AppContextHolder.context, "ad_slot", Collections.<String, Object>singletonMap("name", name));
    }
}
