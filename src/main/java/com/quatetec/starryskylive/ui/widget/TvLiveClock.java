package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import common.core.app.time.TimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A clock that ticks each second while started: the time now, or during a replay the time of the
 * replayed stream.
 */
public class TvLiveClock extends TextView {

    private boolean shifted;
    private long shiftTime;
    private long shiftStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long time = shifted ? shiftTime + SystemClock.elapsedRealtime() - shiftStart : TimeManager.getInstance().getServerTime();
            setText((shifted ? "回看 " : "") + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time)));
            postDelayed(this, 1000);
        }
    };

    public TvLiveClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** shiftTime: where the replay began, in milliseconds. */
    public void showTime(boolean shifted, long shiftTime) {
        this.shifted = shifted;
        this.shiftTime = shiftTime;
        shiftStart = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
        start();
    }

    public void start() {
        removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }
}
