package lib.core.main.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

import api.live.Channel;

import app.channel.ChannelRepository;
import app.channel.ChannelUtils;
import app.util.Preferences;

import common.core.app.channel.ChannelState;

import core.common.app.util.MainThreadExecutor;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays channels in a container: the current, last and selected channel, the group switched in,
 * and the time-shift (0 is live). The listeners are set before anything plays.
 */
public class PlayerController {

    public interface PlayerStateListener {
        void onPlaybackStarted();

        void onPlaybackStopped();

        void onBuffering();

        void onStreamError();

        void onPlayFinished();

        /** The channel is (re)opened. */
        void onPlayRefresh();

        void onTimerTick(int seconds);

        /** Whether the screen already tells that the stream fails; then no retry follows. */
        boolean isStreamInvalid();
    }

    public interface PlayerChannelListener {
        /** The new channel plays. */
        void onChannelChanged();

        void onChannelLoaded(Channel.PinDao channel, boolean changed);

        void onChannelSelected(Channel.PinDao channel);

        /** The same channel is opened again, by a retry or a replay. */
        void onPlayerRefresh();

        void onDismissRequested();
    }

    public interface PlayerOfflineListener {
        void setOfflineVisible(Channel.PinDao channel, boolean offline);
    }

    public interface SwitchCallback {
        void onSwitched(boolean switched);
    }

    /** The extra of a launch intent naming the channel to play. */
    public static final String EXTRA_CHANNEL_ID = "PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY";

    private final Context context;
    private final ViewGroup container;
    private final Preferences prefs;
    private final Runnable retryRunnable = this::retry;
    private PlayerStateListener stateListener;
    private PlayerChannelListener channelListener;
    private PlayerOfflineListener offlineListener;
    private IjkMediaPlayer player;
    private Channel.PinDao current;
    private Channel.PinDao last;
    private Channel.PinDao selected;
    private Channel.PGroup group;
    private long shiftTime;

    public PlayerController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        prefs = new Preferences(context, "player");
    }

    public void setStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    public void setChannelListener(PlayerChannelListener listener) {
        channelListener = listener;
    }

    public void setOfflineListener(PlayerOfflineListener listener) {
        offlineListener = listener;
    }

    public Channel.PinDao getCurrentChannel() {
        return current;
    }

    public Channel.PinDao getLastChannel() {
        return last;
    }

    public Channel.PinDao getSelectedChannel() {
        return selected;
    }

    public Channel.PGroup getCurrentGroup() {
        return group;
    }

    /** The start of the replay in milliseconds; 0 while live. */
    public long getShiftTime() {
        return shiftTime;
    }

    public boolean isLive() {
        return shiftTime == 0;
    }

    /**
     * Plays the intent's channel, else the one played last, else the first of the list; with no
     * channel at all the offline view shows.
     */
    public void playFromIntent(Intent intent) {
        ChannelRepository repository = ChannelRepository.getInstance();
        Channel.PinDao channel = intent == null ? null : repository.findById(intent.getStringExtra(EXTRA_CHANNEL_ID));
        if (channel == null) {
            channel = repository.findById(prefs.getString("last_pid", ""));
        }
        if (channel == null && !repository.getAllChannels().isEmpty()) {
            channel = repository.getAllChannels().get(0);
        }
        if (channel == null) {
            offlineListener.setOfflineVisible(null, true);
            return;
        }
        playChannel(channel, null);
    }

    public void playChannel(Channel.PinDao channel, Channel.PGroup group) {
        play(channel, group, 0);
    }

    private void play(Channel.PinDao channel, Channel.PGroup group, long shiftTime) {
        if (channel == null) {
            return;
        }
        boolean changed = !ChannelUtils.isSameChannel(channel, current);
        if (changed && current != null) {
            last = current;
        }
        current = channel;
        selected = channel;
        if (group != null || changed) {
            this.group = group != null ? group : ChannelRepository.getInstance().getGroup(channel);
        }
        this.shiftTime = shiftTime;
        ChannelState.current = channel;
        prefs.putString("last_pid", channel.getPid());
        channelListener.onChannelSelected(channel);
        channelListener.onChannelLoaded(channel, changed);
        open();
    }

    private void open() {
        release();
        boolean offline = TextUtils.isEmpty(current.getUrl());
        offlineListener.setOfflineVisible(current, offline);
        stateListener.onPlayRefresh();
        if (offline) {
            return;
        }
        stateListener.onBuffering();
        player = new IjkMediaPlayer();
        SurfaceView surface = new SurfaceView(context);
        container.addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player.setDisplay(surface.getHolder());
        player.setOnPreparedListener(mp -> {
            mp.start();
            channelListener.onChannelChanged();
            stateListener.onPlaybackStarted();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stateListener.onStreamError();
            if (!stateListener.isStreamInvalid()) {
                MainThreadExecutor.getInstance().postDelayed(retryRunnable, 5000);
            }
            return true;
        });
        player.setOnCompletionListener(mp -> stateListener.onPlayFinished());
        String url = current.getUrl();
        player.setDataSource(shiftTime > 0 ? url + (url.contains("?") ? "&" : "?") + "shift=" + shiftTime / 1000 : url);
        player.prepareAsync();
    }

    private void release() {
        MainThreadExecutor.getInstance().cancel(retryRunnable);
        if (player != null) {
            player.release();
            player = null;
            container.removeAllViews();
            stateListener.onPlaybackStopped();
        }
    }

    /**
     * Moves to the next or previous channel of the current group, round the end; the callback
     * hears whether it moved.
     */
    public void switchChannel(boolean next, SwitchCallback callback) {
        List<Channel.PinDao> channels = ChannelRepository.getInstance().getChannels(group);
        int index = -1;
        for (int i = 0; i < channels.size() && current != null; i++) {
            if (TextUtils.equals(channels.get(i).getPid(), current.getPid())) {
                index = i;
            }
        }
        if (index < 0 || channels.size() < 2) {
            callback.onSwitched(false);
            return;
        }
        playChannel(channels.get((index + (next ? 1 : channels.size() - 1)) % channels.size()), group);
        callback.onSwitched(true);
    }

    /**
     * Plays a channel from a time in milliseconds; 0 is live.
     */
    public void replay(Channel.PinDao channel, long shiftTime) {
        play(channel, null, shiftTime);
        channelListener.onPlayerRefresh();
    }

    public void retry() {
        if (current != null) {
            channelListener.onPlayerRefresh();
            open();
        }
    }

    /**
     * Back returns from a replay to live; it is not taken while live.
     */
    public boolean handleBack() {
        if (isLive()) {
            return false;
        }
        replay(current, 0);
        return true;
    }

    /**
     * Shows the current channel's bar, or asks for the channel bars to close.
     */
    public void showChannelBar(boolean show) {
        if (!show) {
            channelListener.onDismissRequested();
        } else if (current != null) {
            channelListener.onChannelLoaded(current, false);
        }
    }
}
