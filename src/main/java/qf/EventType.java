package qf;

/** The steps of a content request that RenderTimingTracker times: the packed download, then each item's render. */
public enum EventType {
    COMBINED_DOWNLOAD_START,
    COMBINED_DOWNLOAD_END,
    RENDER_START,
    RENDER_END
}
