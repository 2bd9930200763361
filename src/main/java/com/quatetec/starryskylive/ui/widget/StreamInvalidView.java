package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import api.live.Channel;

import app.channel.ChannelUtils;

import common.core.app.channel.ChannelState;

/**
 * Tells that the stream fails when playback has not started within 15 seconds.
 */
public class StreamInvalidView extends TextView {

    private Channel.PinDao lastChannel;
    /** The channel whose 15 seconds count, and whether they do now. */
    private Channel.PinDao channel;
    private boolean counting;

    private final Runnable showRunnable = () -> {
        counting = false;
        setText("信号中断，请稍后再试" + (lastChannel == null ? "" : "，或返回上一个频道 " + lastChannel.getPName()));
        setVisibility(VISIBLE);
    };

    public StreamInvalidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setLastChannel(Channel.PinDao channel) {
        lastChannel = channel;
    }

    /**
     * Playing hides the view. Otherwise the 15 seconds count from the channel's selection: a newly
     * selected channel takes the message down and starts them afresh, the buffering and errors of
     * the same channel don't restart them.
     */
    public void updateState(boolean playing) {
        boolean selected = !ChannelUtils.isSameChannel(ChannelState.current, channel);
        channel = ChannelState.current;
        if (playing || selected) {
            removeCallbacks(showRunnable);
            counting = false;
            setVisibility(GONE);
        }
        if (!playing && !counting && !isShowing()) {
            counting = true;
            postDelayed(showRunnable, 15000);
        }
    }
}
