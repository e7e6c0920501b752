/*
 * Creates three executors once per instance: a background priority pool sized from the CPU count,
 * a two-thread priority pool for disk work, and an executor that posts to the main thread. Both
 * pools share one thread factory, which drops each new thread to background priority.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public class DefaultTaskExecutor implements TaskExecutor {

    /**
     * Twice the processor count plus one; for example, 4 cores give 9 threads.
     */
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    private final Executor mainThreadExecutor;
    private final PriorityThreadPoolExecutor backgroundExecutor;
    private final PriorityThreadPoolExecutor diskExecutor;

    public DefaultTaskExecutor() {
        ThreadFactory factory = new PriorityThreadFactory2(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        backgroundExecutor = new PriorityThreadPoolExecutor(POOL_SIZE, factory);
        diskExecutor = new PriorityThreadPoolExecutor(2, factory);
        mainThreadExecutor = new MainThreadExecutor();
    }

    @Override
    public PriorityThreadPoolExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @Override
    public PriorityThreadPoolExecutor getDiskExecutor() {
        return diskExecutor;
    }

    @Override
    public Executor forMainThreadTasks() {
        return mainThreadExecutor;
    }
}
