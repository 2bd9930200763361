/*
 * Keeps at most one IjkMediaPlayer alive: each play releases the previous player, adds a full-size
 * SurfaceView to the container when one is given, then prepares the url asynchronously and starts
 * playback once prepared. Listeners set beforehand are attached at the next play call.
 */
package core.common.app.util;

import android.view.SurfaceView;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one media url at a time; a video draws into a surface added to its container.
 */
public class VideoPlayer {

    private static final VideoPlayer INSTANCE = new VideoPlayer();

    private IjkMediaPlayer player;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    public static VideoPlayer getInstance() {
        return INSTANCE;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Without a container only the sound plays.
     */
    public void play(ViewGroup container, String url) {
        stop();
        player = new IjkMediaPlayer();
        if (container != null) {
            SurfaceView surface = new SurfaceView(container.getContext());
            container.addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player.setDisplay(surface.getHolder());
        }
        // Playback starts before the caller's listener runs, so that listener sees a player
        // already playing.
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        // The field is read at play time, so a listener set later applies only from the next play.
        player.setOnCompletionListener(completionListener);
        player.setDataSource(url);
        player.prepareAsync();
    }

    public void stop() {
        if (player != null) {
            player.release();
            // Clearing the field makes a second stop do nothing.
            player = null;
        }
    }
}
