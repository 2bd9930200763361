package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the video renderer, which no registry serves. It draws nothing: preparing opens
 * the data source (prepared, or an error when it can't be opened), and playing reads the source
 * to its end, then reports completion. An error that no error listener takes is reported as a
 * completion. Listeners are called on the main thread.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private volatile InputStream stream;
    private volatile boolean released;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // nothing is drawn
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void prepareAsync() {
        new Thread(() -> {
            try {
                stream = new URL(path).openStream();
                report(() -> preparedListener.onPrepared(this), preparedListener);
            } catch (Exception e) {
                fail();
            }
        }).start();
    }

    @Override
    public void start() {
        final InputStream in = stream;
        new Thread(() -> {
            try {
                while (in.read(new byte[8192]) >= 0) {
                    // playing
                }
                in.close();
                report(() -> completionListener.onCompletion(this), completionListener);
            } catch (Exception e) {
                fail();
            }
        }).start();
    }

    @Override
    public void release() {
        released = true;
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void fail() {
        report(() -> {
            if ((errorListener == null || !errorListener.onError(this, 1, 0)) && completionListener != null) {
                completionListener.onCompletion(this);
            }
        }, this);
    }

    private void report(Runnable call, Object listener) {
        main.post(() -> {
            if (!released && listener != null) {
                call.run();
            }
        });
    }
}
