/*
 * A singleton for reading and writing boolean settings and for reading the server clock. Each call
 * opens a fresh Preferences on the app context, so nothing is cached between calls.
 */
package lib.core.main.prefs;

import app.util.Preferences;

import common.core.app.time.TimeManager;

import core.common.app.AppContextHolder;

/**
 * The user's settings, in the "settings" preferences.
 */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private static Preferences prefs() {
        return new Preferences(AppContextHolder.context, "settings");
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    /**
     * The time comes from TimeManager's server time, not the device clock.
     */
    public long getCurrentTime() {
        return TimeManager.getInstance().getServerTime();
    }
}
