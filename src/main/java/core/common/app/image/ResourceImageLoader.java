/*
 * Sets a drawable resource into an image view at once and then runs the optional callback.
 */
package core.common.app.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets a drawable resource into a view; 0 clears it.
 */
public class ResourceImageLoader {

    public static void load(Context context, int resId, ImageView target, Runnable loaded) {
        // Resource id 0 is never valid on Android, so it serves as the empty case.
        if (resId == 0) {
            target.setImageDrawable(null);
        } else {
            target.setImageResource(resId);
        }
        if (loaded != null) {
            loaded.run();
        }
    }
}
