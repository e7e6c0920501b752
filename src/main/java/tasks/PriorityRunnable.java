package tasks;

import java.util.concurrent.atomic.AtomicInteger;

import com.androidnetworking.common.Priority;

/**
 * A task with a priority for PriorityThreadPoolExecutor; sequence numbers keep tasks of one
 * priority in the order they were made.
 */
public abstract class PriorityRunnable implements Runnable {
    private static final AtomicInteger SEQUENCE_GENERATOR = new AtomicInteger();

    public final int sequence = SEQUENCE_GENERATOR.incrementAndGet();
    private final Priority priority;

    protected PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }
}
