package qf;

import java.util.ArrayList;

/** The render timings reported when the keyboard closes; null when nothing was rendered. */
public class ContentStats {
    private final ArrayList<ContentRenderStat> renderStats;

    public ContentStats(ArrayList<ContentRenderStat> renderStats) {
        this.renderStats = renderStats;
    }

    public ArrayList<ContentRenderStat> getRenderStats() {
        return renderStats;
    }
}
