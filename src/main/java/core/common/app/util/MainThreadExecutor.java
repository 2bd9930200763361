/*
 * Wraps one Handler bound to the main looper, so work from any thread can be posted, delayed or
 * cancelled on the main thread; it also serves as a plain Executor.
 */
package core.common.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread.
 */
public class MainThreadExecutor implements Executor {

    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void execute(Runnable runnable) {
        post(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes every pending post of this same Runnable instance, so a caller must keep the
     * instance it posted in order to cancel it.
     */
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
