/*
 * Measures download speed by sampling the device's total received bytes once a second on the main
 * thread and passing the difference, in KB/s, to the listener; start and stop manage one
 * self-reposting tick.
 */
package lib.app.home.speed;

import android.net.TrafficStats;

import core.common.app.util.MainThreadExecutor;

/**
 * Reports the download speed each second while started.
 */
public class SpeedTipHelper {

    public interface SpeedListener {
        void onSpeedText(String text);
    }

    private final SpeedListener listener;
    private boolean running;
    /**
     * -1 means no sample yet, so the first tick after a start reports 0KB/s.
     */
    private long lastBytes = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            // A counter that went backwards also reports 0; samples of 1,048,576 then 1,150,976
            // bytes give 102,400 / 1024 = 100KB/s.
            listener.onSpeedText((lastBytes < 0 || bytes < lastBytes ? 0 : (bytes - lastBytes) / 1024) + "KB/s");
            lastBytes = bytes;
            MainThreadExecutor.getInstance().postDelayed(this, 1000);
        }
    };

    public SpeedTipHelper(SpeedListener listener) {
        this.listener = listener;
    }

    /**
     * A running measurement goes on unless restart is asked for.
     */
    public void start(boolean restart) {
        if (running && !restart) {
            return;
        }
        // Stopping first cancels any queued tick, so a restart does not leave two loops running.
        stop();
        running = true;
        // The first sample is taken at once instead of a second later.
        tick.run();
    }

    public void stop() {
        running = false;
        lastBytes = -1;
        MainThreadExecutor.getInstance().cancel(tick);
    }
}
