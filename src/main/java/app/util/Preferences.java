/*
 * Wraps one private SharedPreferences file. Reads return the given default for a missing key, and
 * writes go through apply(), which changes memory at once and writes to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, by name.
 */
public class Preferences {

    private final SharedPreferences prefs;

    public Preferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
