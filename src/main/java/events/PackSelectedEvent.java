package events;

/** A GIF pack to select in the GIF tab, posted on the EventBus. */
public class PackSelectedEvent {
    private final long packId;

    public PackSelectedEvent(long packId) {
        this.packId = packId;
    }

    public long getPackId() {
        return packId;
    }
}
