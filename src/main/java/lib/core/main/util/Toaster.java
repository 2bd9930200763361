/*
 * Thin wrappers over Toast. showMessage shows a long toast at the default position; showHint shows
 * a short one centred by gravity with zero offsets.
 */
package lib.core.main.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** A short hint in the middle of the screen. */
    public static void showHint(Context context, String hint) {
        Toast toast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
