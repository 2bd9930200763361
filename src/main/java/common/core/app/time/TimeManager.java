/*
 * One shared instance gives the time. getServerTime reads the device clock, so it follows any
 * change to the device's time setting.
 */
package common.core.app.time;

public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current time in milliseconds.
     */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
