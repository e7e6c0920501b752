/*
 * A fixed-size thread pool whose work queue is a PriorityBlockingQueue, so waiting tasks are taken
 * by priority instead of arrival order. submit wraps each PriorityRunnable in a comparable future
 * task, and the queue orders tasks with compareTo.
 */
package executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.PriorityRunnable;

import com.androidnetworking.common.Priority;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    private static final class PriorityFutureTask extends FutureTask<PriorityRunnable>
            implements Comparable<PriorityFutureTask> {

        private final PriorityRunnable runnable;

        public PriorityFutureTask(PriorityRunnable r) {
            super(r, null);
            runnable = r;
        }

        @Override
        public int compareTo(PriorityFutureTask other) {
            Priority lPriority = runnable.getPriority();
            Priority rPriority = other.runnable.getPriority();
            // The Priority with the larger ordinal sorts first. Among equal priorities, the lower
            // sequence sorts first; for example, sequence 3 comes before sequence 7 because 3 − 7
            // is negative.
            return lPriority == rPriority ? runnable.sequence - other.runnable.sequence :
                    rPriority.ordinal() - lPriority.ordinal();
        }
    }

    PriorityThreadPoolExecutor(int maxTasks, ThreadFactory threadFactory) {
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows
        // beyond maxTasks and extra tasks wait in priority order.
        super(maxTasks, maxTasks, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // The argument must be a PriorityRunnable; any other Runnable fails this cast with a
        // ClassCastException.
        PriorityFutureTask ftask = new PriorityFutureTask((PriorityRunnable) runnable);
        execute(ftask);
        return ftask;
    }
}
