/*
 * setChannel shows the number and name at once, then looks up the current program on
 * HttpRequest.WORKER. It appends that program on the UI thread, but only if the same channel is
 * still set. update rewrites the text and restarts the five-second hide timer, and hide cancels
 * the timer.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import api.live.Channel;
import api.live.ProgramOuterClass;

import common.core.app.time.TimeManager;
import common.core.app.util.ProgramUtil;

import core.common.app.net.HttpRequest;

/**
 * The play bill: the channel's number and name and the program on now, shown for five seconds.
 */
public class PlayBillView extends TextView {

    private final Runnable hideRunnable = this::hide;
    private Channel.PinDao channel;
    private ProgramOuterClass.Program program;

    public PlayBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannel(final Channel.PinDao channel) {
        this.channel = channel;
        // Clears the program so that update does not show the previous channel's program.
        program = null;
        update();
        HttpRequest.WORKER.execute(() -> {
            // Milliseconds become seconds, so now is compared with program start and end in
            // seconds.
            long now = TimeManager.getInstance().getServerTime() / 1000;
            for (ProgramOuterClass.Program candidate : ProgramUtil.loadPrograms(channel.getPid())) {
                // The start counts and the end does not, so a program ending exactly now is
                // skipped; the first match wins.
                if (now >= candidate.getStart() && now < candidate.getEnd()) {
                    post(() -> {
                        // The identity check drops a result for a channel that was replaced during
                        // the lookup.
                        if (this.channel == channel) {
                            program = candidate;
                            // The text is appended instead of calling update, so the lookup does
                            // not restart the hide timer.
                            setText(getText() + "\n正在播放: " + candidate.getName());
                        }
                    });
                    break;
                }
            }
        });
    }

    public void update() {
        if (channel == null) {
            return;
        }
        setText(channel.getPNumber() + "  " + channel.getPName() + (program == null ? "" : "\n正在播放: " + program.getName()));
        setVisibility(VISIBLE);
        // Removing before posting leaves one pending hide, so repeated updates hide five seconds
        // after the last one.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }
}
