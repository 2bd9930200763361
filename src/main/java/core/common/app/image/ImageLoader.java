package core.common.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import core.common.app.net.HttpRequest;
import core.common.app.util.MainThreadExecutor;

/**
 * Loads an image from a url off the main thread into a view; the callback, if any, runs once it
 * is set.
 */
public class ImageLoader {

    public static void load(Context context, String url, final ImageView target, final Runnable loaded) {
        HttpRequest.WORKER.execute(() -> {
            byte[] body = HttpRequest.get(url, 5000, 5000, null);
            final Bitmap bitmap = body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
            MainThreadExecutor.getInstance().post(() -> {
                target.setImageBitmap(bitmap);
                if (loaded != null) {
                    loaded.run();
                }
            });
        });
    }
}
