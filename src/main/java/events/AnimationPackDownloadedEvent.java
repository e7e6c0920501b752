package events;

/** Posted on the EventBus once a GIF pack from the store has been downloaded. */
public class AnimationPackDownloadedEvent {
    private final long packId;

    public AnimationPackDownloadedEvent(long packId) {
        this.packId = packId;
    }

    public long getPackId() {
        return packId;
    }
}
