/*
 * Data holder for a named event with enabled and synced flags, a timestamp list and an index, all
 * set once in the constructor and read only through getters.
 */
package analytics2;

import java.util.List;

public class PendingEvent {
    private String name;
    private boolean enabled;
    private boolean synced;
    private int index;
    private List<Long> timestamps;

    /**
     * The arguments run enabled, synced, name, timestamps, index, and the list reference is kept
     * as passed.
     */
    public PendingEvent(boolean enabled, boolean synced, String name, List<Long> timestamps,int index) {
        this.index = index;
        this.enabled = enabled;
        this.synced = synced;
        this.name = name;
        this.timestamps = timestamps;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSynced() {
        return synced;
    }
}
