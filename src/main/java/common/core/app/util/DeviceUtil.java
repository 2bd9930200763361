/*
 * Both checks share isTouchDevice, so a TV or a device without a touchscreen is neither phone nor
 * tablet. For the rest, exactly one holds.
 */
package common.core.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import core.common.app.AppContextHolder;

import lib.core.main.util.DeviceType;

/**
 * Touch devices other than TVs: phones below 600dp of smallest width, tablets from it.
 */
public class DeviceUtil {

    private static boolean isTouchDevice() {
        Context context = AppContextHolder.context;
        return !DeviceType.isTv() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static boolean isPhone() {
        // The smallest width is in dp: 411 gives a phone, 800 a tablet. AppContextHolder.context
        // must be set first.
        return isTouchDevice() && AppContextHolder.context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isTablet() {
        return isTouchDevice() && AppContextHolder.context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
