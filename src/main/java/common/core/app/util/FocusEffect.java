package common.core.app.util;

import android.view.View;

public class FocusEffect {

    /**
     * A focused view grows a little; it shrinks back when it loses the focus.
     */
    public static void apply(View view, boolean focused) {
        float scale = focused ? 1.1f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
