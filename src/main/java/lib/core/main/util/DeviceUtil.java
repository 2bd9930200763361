package lib.core.main.util;

/**
 * Whether the home screen is in front and playing.
 */
public class DeviceUtil {

    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
