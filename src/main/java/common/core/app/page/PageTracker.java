package common.core.app.page;

import lib.core.main.stats.StatsLogger;

/**
 * Leaving a page reports the statistics gathered so far.
 */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void flush() {
        StatsLogger.flush();
    }
}
