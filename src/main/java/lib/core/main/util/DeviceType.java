package lib.core.main.util;

import android.content.res.Configuration;

import app.util.Preferences;

import common.core.app.util.DeviceUtil;

import core.common.app.AppContextHolder;

/**
 * The device's kind: a TV, a touch device (phone, tablet, or a screen found to be touched), or
 * neither (a box with a remote).
 */
public class DeviceType {

    public static boolean isTv() {
        int uiMode = AppContextHolder.context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isOtherType() {
        return DeviceUtil.isPhone() || DeviceUtil.isTablet()
                || new Preferences(AppContextHolder.context, "settings").getBoolean("touch_mode", false);
    }
}
