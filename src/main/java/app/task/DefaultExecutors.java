/*
 * Builds one instance of each pool that ExecutorProvider exposes and returns the same instances on
 * every call. The three typed pools and the common pool share one factory that lowers their
 * threads to background priority; the primary and common pools get one thread per available
 * processor, the secondary and tertiary pools two each. The single executor uses the default
 * factory, so its thread keeps normal priority, and the main-thread executor posts to the UI
 * looper.
 */
package app.task;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Default executor provider.
 */
public class DefaultExecutors implements ExecutorProvider {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private final PrimaryTaskPool primaryPool;
    private final SecondaryTaskPool secondaryPool;
    private final TertiaryTaskPool tertiaryPool;
    private final Executor mainThreadExecutor;
    private final SafeThreadPool commonPool;
    private final ExecutorService singleExecutor;

    public DefaultExecutors() {
        PriorityThreadFactory2 threadFactory = new PriorityThreadFactory2(Process.THREAD_PRIORITY_BACKGROUND);
        primaryPool = new PrimaryTaskPool(cpuCount, threadFactory);
        secondaryPool = new SecondaryTaskPool(2, threadFactory);
        tertiaryPool = new TertiaryTaskPool(2, threadFactory);
        mainThreadExecutor = new MainThreadExecutor();
        commonPool = new SafeThreadPool(cpuCount, threadFactory);
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public PrimaryTaskPool getPrimaryPool() {
        return primaryPool;
    }

    @Override
    public SecondaryTaskPool getSecondaryPool() {
        return secondaryPool;
    }

    @Override
    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    @Override
    public TertiaryTaskPool getTertiaryPool() {
        return tertiaryPool;
    }

    @Override
    public SafeThreadPool forCommonThreadTasks() {
        return commonPool;
    }

    @Override
    public Executor forMainThreadTasks() {
        return mainThreadExecutor;
    }
}
