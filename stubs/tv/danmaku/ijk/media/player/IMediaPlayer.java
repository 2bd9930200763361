/*
 * Declares the player calls and its prepared, completion and error callback interfaces.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

/**
 * Stand-in for the renderer's player interface (see IjkMediaPlayer).
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    void setDataSource(String path);

    void setDisplay(SurfaceHolder holder);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void prepareAsync();

    void start();

    void release();
}
