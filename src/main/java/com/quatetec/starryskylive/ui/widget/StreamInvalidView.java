package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import api.live.Channel;

/**
 * Tells that the stream fails when playback has not started within 15 seconds.
 */
public class StreamInvalidView extends TextView {

    private Channel.PinDao lastChannel;

    private final Runnable showRunnable = () -> {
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
     * Playing hides the view; otherwise the 15 seconds start again.
     */
    public void updateState(boolean playing) {
        removeCallbacks(showRunnable);
        if (playing) {
            setVisibility(GONE);
        } else if (!isShowing()) {
            postDelayed(showRunnable, 15000);
        }
    }
}
