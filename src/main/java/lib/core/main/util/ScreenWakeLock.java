/*
 * Creates one wake lock lazily on first use, then acquires or releases it. Because it is not
 * reference counted, several enables are undone by a single disable.
 */
package lib.core.main.util;

import android.content.Context;
import android.os.PowerManager;

import core.common.app.AppContextHolder;

/**
 * Keeps the screen on while enabled.
 */
public class ScreenWakeLock {

    private static PowerManager.WakeLock lock;

    @SuppressWarnings("deprecation")
    public static synchronized void setEnabled(boolean enabled) {
        if (lock == null) {
            PowerManager power = (PowerManager) AppContextHolder.context.getSystemService(Context.POWER_SERVICE);
            lock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "live:screen");
            // With reference counting, each acquire would need its own release before the screen
            // could dim.
            lock.setReferenceCounted(false);
        }
        if (enabled) {
            lock.acquire();
        } else {
            lock.release();
        }
    }
}
