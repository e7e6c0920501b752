package qf;

/** The timings of one rendered content item: its request's download time and its own render time. */
public class ContentRenderStat {
    private final long downloadTime;
    private final long renderTime;
    private final long id;
    private final ContentType2 contentType;
    private final boolean optimized;

    public ContentRenderStat(long downloadTime, long renderTime, long id, ContentType2 contentType, boolean optimized) {
        this.downloadTime = downloadTime;
        this.renderTime = renderTime;
        this.id = id;
        this.contentType = contentType;
        this.optimized = optimized;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public long getId() {
        return id;
    }

    public ContentType2 getContentType() {
        return contentType;
    }

    public boolean isOptimized() {
        return optimized;
    }
}
