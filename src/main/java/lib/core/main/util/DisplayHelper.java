package lib.core.main.util;

import android.content.Context;

import app.util.Preferences;

/**
 * The display mode: once applied, touch mode gives the touch layouts (DeviceType.isOtherType).
 */
public class DisplayHelper {

    private static final DisplayHelper INSTANCE = new DisplayHelper();

    private boolean touchMode;

    public static DisplayHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public void apply(Context context) {
        new Preferences(context, "settings").putBoolean("touch_mode", touchMode);
    }
}
