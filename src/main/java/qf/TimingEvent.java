package qf;

/**
 * One timed step handed to TimingTrackerHolder: which step, for which content, of which request,
 * and when. The render flag tells whether a render end came from the cache.
 */
public class TimingEvent {
    private final EventType type;
    private final ContentType2 contentType;
    private final long requestId;
    private final long contentId;
    private final long timestamp;
    private final boolean renderFlag;

    public TimingEvent(EventType type, ContentType2 contentType, long requestId, long contentId, long timestamp) {
        this(type, contentType, requestId, contentId, timestamp, false);
    }

    public TimingEvent(EventType type, ContentType2 contentType, long requestId, long contentId, long timestamp, boolean renderFlag) {
        this.type = type;
        this.contentType = contentType;
        this.requestId = requestId;
        this.contentId = contentId;
        this.timestamp = timestamp;
        this.renderFlag = renderFlag;
    }

    public EventType getType() {
        return type;
    }

    public ContentType2 getContentType() {
        return contentType;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getContentId() {
        return contentId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getRenderFlag() {
        return renderFlag;
    }
}
