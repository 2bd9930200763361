package common.core.app.util;

import com.joy.happy.R;

public class ThemeManager {

    /**
     * The theme's colour resource.
     */
    public static int getThemeColor() {
        return R.color.color_theme;
    }
}
