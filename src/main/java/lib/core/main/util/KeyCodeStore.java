package lib.core.main.util;

import android.view.KeyEvent;

import com.norrovex.base.SSBaseActivity;

/**
 * Key codes that other apps send ("com.ss.ACTION_KeyCode") go to the screen that takes them.
 */
public class KeyCodeStore {

    public static SSBaseActivity target;

    public static void setKeyCode(int keyCode) {
        if (target != null) {
            target.onRemoteKey(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }
}
