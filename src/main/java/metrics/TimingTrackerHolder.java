/*
 * Gives callers one shared RenderTimingTracker through an eagerly created singleton whose methods
 * forward to it. buildReport wraps the collected timings in a ContentStats.
 */
package metrics;

import java.util.ArrayList;

import qf.ContentRenderStat;
import qf.ContentStats;
import qf.TimingEvent;

public class TimingTrackerHolder {
    private static final TimingTrackerHolder INSTANCE;
    /**
     * Static, so every caller of getInstance works on this same tracker.
     */
    private static RenderTimingTracker tracker = new RenderTimingTracker();

    public ContentStats buildReport() {
        ArrayList<ContentRenderStat> list = null;
        // When no render has ended, the stats hold a null list rather than an empty one.
        if (!tracker.isIdle()) {
            list = tracker.collectTimings();
        }
        return new ContentStats(list);
    }

    private TimingTrackerHolder() {
    }

    public static TimingTrackerHolder getInstance() {
        return INSTANCE;
    }

    public void linkContent(long requestId, long contentId, String contentType) {
        tracker.linkContent(requestId, contentId, contentType);
    }

    public void handleEvent(TimingEvent event) {
        tracker.handleEvent(event);
    }

    public void reset() {
        tracker.reset();
    }

    static {
        INSTANCE = new TimingTrackerHolder();
    }
}
