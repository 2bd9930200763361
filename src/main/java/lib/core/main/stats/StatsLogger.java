package lib.core.main.stats;

import com.norrovex.base.data.DataUploader;

import core.common.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the channel changes by what caused them (number keys, up/down keys, voice, gestures) and
 * reports the counts when flushed.
 */
public class StatsLogger {

    private static final Map<String, Object> changes = new HashMap<>();

    public static synchronized void setChangeSource(String source) {
        Integer count = (Integer) changes.get(source);
        changes.put(source, count == null ? 1 : count + 1);
    }

    public static synchronized void flush() {
        if (!changes.isEmpty()) {
            DataUploader.uploadUm(AppContextHolder.context, "channel_change", new HashMap<>(changes));
            changes.clear();
        }
    }
}
