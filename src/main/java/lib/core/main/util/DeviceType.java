package lib.core.main.util;

import android.content.res.Configuration;

import core.common.app.AppContextHolder;

public class DeviceType {

    public static boolean isTv() {
        int uiMode = AppContextHolder.context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
