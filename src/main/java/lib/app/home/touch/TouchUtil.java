package lib.app.home.touch;

import android.content.Context;

public class TouchUtil {

    /**
     * The right quarter of the screen is the menu's.
     */
    public static boolean isMenuArea(Context context, float x) {
        return x >= context.getResources().getDisplayMetrics().widthPixels * 3 / 4f;
    }
}
